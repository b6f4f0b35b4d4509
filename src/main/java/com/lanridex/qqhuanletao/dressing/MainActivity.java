/*
 * The item's region and skin tone come from the launch extras. A photo from the camera or the
 * gallery returns through onActivityResult, is decoded, cropped and drawn into layer. The 磨皮
 * button runs Shiyi_MoPi on a background thread whose result comes back through mopiHandler. The
 * 美白 button filters the region on the main thread. 晒图 draws layer under the loaded outfit and
 * hands the saved file to ShareActivity. busy being visible acts as the lock that keeps other
 * buttons off layer while 磨皮 runs.
 */
package com.lanridex.qqhuanletao.dressing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.culiu.core.utils.common.ActivityUtils;
import com.culiu.core.utils.notification.ToastUtils;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.view.UploadImageDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The try-on screen: the outfit picture (ori_img_noface) over the user's photo, both in a 720x900
 * frame where the photo fills the item's X, Y, width and height. 磨皮 and 美白 work on that region,
 * 晒图 saves the composite and opens ShareActivity.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * The working frame's size in bitmap pixels. The region extras use these coordinates, and the
	 * on-screen frame is scaled to the same ratio.
	 */
	private static final int FRAME_W = 720;
	private static final int FRAME_H = 900;
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_PHOTO = 2;

	private int x, y, width, height;
	/**
	 * Three channel values from parseSkin, passed to Shiyi_MoPi as r, g and b.
	 */
	private int[] skin;
	/** The user's photo placed in the 720x900 frame, transparent elsewhere. */
	private Bitmap layer;
	private Bitmap outfit;
	private ImageView layerView;
	private View busy;
	private UploadImageDialog dialog;
	private File cameraFile;

	/**
	 * Created on the main thread, so handleMessage runs there and may update views. It takes
	 * msg.obj as the new layer and hides busy, which frees the other buttons again.
	 */
	private Handler mopiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			layer = (Bitmap) msg.obj;
			layerView.setImageBitmap(layer);
			busy.setVisibility(View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DetailSelectActivity.initImageLoader(getApplicationContext());
		setContentView(R.layout.dressing_main);
		// getExtras is used without a null check; any int extra that is absent reads as 0.
		Bundle extras = getIntent().getExtras();
		x = extras.getInt("X");
		y = extras.getInt("Y");
		width = extras.getInt("width");
		height = extras.getInt("height");
		skin = parseSkin(extras.getString("skin"));
		// Every capture reuses this one path, so each new shot overwrites the last.
		cameraFile = new File(getFilesDir(), "camera.jpg");

		((TextView) findViewById(R.id.tv_shiyi_top_bar_tilte)).setText(extras.getString("title"));
		findViewById(R.id.rl_shiyi_top_back).setOnClickListener(this);
		findViewById(R.id.shiyi_btn_photo).setOnClickListener(this);
		findViewById(R.id.shiyi_btn_mopi).setOnClickListener(this);
		findViewById(R.id.shiyi_btn_meibai).setOnClickListener(this);
		findViewById(R.id.shiyi_btn_shaitu).setOnClickListener(this);
		layerView = (ImageView) findViewById(R.id.shiyi_face_layer);
		busy = findViewById(R.id.shiyi_busy);

		// The frame keeps the 720x900 ratio inside the screen, below the top bar and above the tools.
		int[] screen = ActivityUtils.getScreenSize(this);
		// Example: with screen[0] 1080, screen[1] 1920 and dip2px returning 360, the sizes are
		// 1080*900/720 = 1350 and 1920-360 = 1560. The frame takes 1350 high and 1350*720/900 =
		// 1080 wide.
		int frameH = Math.min(screen[0] * FRAME_H / FRAME_W, screen[1] - ActivityUtils.dip2px(this, 120));
		View frame = findViewById(R.id.shiyi_frame);
		ViewGroup.LayoutParams lp = frame.getLayoutParams();
		lp.height = frameH;
		lp.width = frameH * FRAME_W / FRAME_H;
		frame.setLayoutParams(lp);

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shiyi_default_pic).showImageOnFail(R.drawable.shiyi_default_pic)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
		// outfit stays null until loading completes, and stays null if loading fails, in which
		// case the placeholder shows; shaitu will not run while it is null.
		ImageLoader.getInstance().displayImage(extras.getString("ori_img_noface"),
				(ImageView) findViewById(R.id.shiyi_outfit), options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						outfit = loadedImage;
					}
				});
	}

	/** "r,g,b" of the skin tone; white when absent. */
	private static int[] parseSkin(String value) {
		// Example: "200,180" gives {200, 180, 255}. Parts after the third are ignored, and a part
		// that is not a number throws NumberFormatException.
		int[] rgb = {255, 255, 255};
		String[] parts = value == null ? new String[0] : value.split(",");
		for (int i = 0; i < parts.length && i < 3; i++) {
			rgb[i] = Integer.parseInt(parts[i].trim());
		}
		return rgb;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The order of checks matters. Back always works. While busy shows, every other button is
		// ignored. Choosing a photo is allowed before a layer exists, and the tools below need
		// one.
		if (id == R.id.rl_shiyi_top_back) {
			finish();
		} else if (busy.getVisibility() == View.VISIBLE) {
			// 磨皮 is still working on the layer; its result would replace a newly chosen photo.
			return;
		} else if (id == R.id.shiyi_btn_photo) {
			choosePhoto();
		} else if (layer == null) {
			ToastUtils.showShort(this, "请先选择照片");
		} else if (id == R.id.shiyi_btn_mopi) {
			busy.setVisibility(View.VISIBLE);
			// Until mopiHandler hides busy, onClick ignores every button except back.
			new Thread(new Shiyi_MoPi(layer, mopiHandler, skin[0], skin[1], skin[2], x, y, width, height)).start();
		} else if (id == R.id.shiyi_btn_meibai) {
			// Only the region is filtered: createBitmap copies it out, the filter works on that
			// copy, and the result is drawn back at x, y over the same area of layer, on the main
			// thread.
			Image image = new BrightContrastFilter().process(new Image(Bitmap.createBitmap(layer, x, y, width, height)));
			new Canvas(layer).drawBitmap(image.getImage(), x, y, null);
			layerView.setImageBitmap(layer);
		} else if (id == R.id.shiyi_btn_shaitu) {
			shaitu();
		}
	}

	private void choosePhoto() {
		if (dialog == null) {
			dialog = new UploadImageDialog(this);
			dialog.setOnButtonClick(new UploadImageDialog.OnButtonClick() {
				@Override
				public void onCameraButtonClick() {
					dialog.dismiss();
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes through a content URI that FileProvider grants it (res/xml/file_paths).
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", cameraFile));
					startActivityForResult(intent, REQUEST_CAMERA);
				}

				@Override
				public void onPhotoButtonClick() {
					dialog.dismiss();
					startActivityForResult(new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PHOTO);
				}

				@Override
				public void onCancelButtonClick() {
					dialog.dismiss();
				}
			});
		}
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera result needs no data Uri because the shot went to cameraFile; a gallery result
		// without one is dropped.
		if (resultCode != RESULT_OK || (requestCode == REQUEST_PHOTO && (data == null || data.getData() == null))) {
			return;
		}
		Bitmap photo = decode(requestCode == REQUEST_CAMERA ? Uri.fromFile(cameraFile) : data.getData());
		if (photo == null) {
			ToastUtils.showShort(this, "照片读取失败");
			return;
		}
		// Center-crops the photo to the region's ratio and puts it at X, Y of the frame.
		float scale = Math.max((float) width / photo.getWidth(), (float) height / photo.getHeight());
		int sw = (int) (width / scale);
		int sh = (int) (height / scale);
		int sx = (photo.getWidth() - sw) / 2;
		int sy = (photo.getHeight() - sh) / 2;
		// A fresh layer each time, so earlier 磨皮 and 美白 edits go away with the old photo.
		layer = Bitmap.createBitmap(FRAME_W, FRAME_H, Bitmap.Config.ARGB_8888);
		new Canvas(layer).drawBitmap(photo, new Rect(sx, sy, sx + sw, sy + sh),
				new Rect(x, y, x + width, y + height), null);
		layerView.setImageBitmap(layer);
	}

	/** Decodes the photo, sampled down to about the region's size. */
	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opt);
			in.close();
			opt.inJustDecodeBounds = false;
			// Example: a 4000x3000 photo and a 300x400 region give min(13, 7) = 7. The decoder
			// rounds this down to a power of two, 4, so the bitmap is 1000x750, still no smaller
			// than the region on either side.
			opt.inSampleSize = Math.max(1, Math.min(opt.outWidth / width, opt.outHeight / height));
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, opt);
			in.close();
			return bitmap;
		} catch (IOException e) {
			// A failed open gives null, which onActivityResult turns into a toast; decodeStream
			// returning null ends up the same way.
			return null;
		}
	}

	/** Saves the composite as a JPEG in the app's files and opens the share screen with it. */
	private void shaitu() {
		// Shows a please-wait toast while the outfit picture is still loading.
		if (outfit == null) {
			ToastUtils.showShort(this, "图片加载中，请稍候");
			return;
		}
		Bitmap result = Bitmap.createBitmap(FRAME_W, FRAME_H, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		// The white fill means transparent parts of both layers come out white in the JPEG, which
		// has no alpha.
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(layer, 0, 0, null);
		// The outfit is stretched to the whole frame and drawn last, so it covers the photo
		// wherever it is opaque.
		canvas.drawBitmap(outfit, null, new Rect(0, 0, FRAME_W, FRAME_H), null);
		Bundle extras = getIntent().getExtras();
		// One file per item id, so saving again for the same item overwrites the earlier file.
		File file = new File(getFilesDir(), "shaitu_" + extras.getString("id") + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			result.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			ToastUtils.showShort(this, "图片保存失败");
			return;
		}
		Intent intent = new Intent(this, ShareActivity.class);
		// Apart from the file path, the share extras are passed on unchanged from this activity's
		// own intent.
		intent.putExtra("img_path", file.getAbsolutePath());
		intent.putExtra("Type_Id", extras.getString("Type_Id"));
		intent.putExtra("ShaiTu_Title", extras.getString("ShaiTu_Title"));
		intent.putExtra("module", extras.getString("module"));
		intent.putExtra("shaitu_photo_url", extras.getString("shaitu_photo_url"));
		startActivity(intent);
	}
}
