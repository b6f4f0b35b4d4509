/*
 * Lists the outfit choices for one dressing category in a grid and lets the user unlock locked
 * items by sharing to WeChat Moments. onCreate reads the category id and title from the intent,
 * wires the click handlers and calls getData. The server reply reaches main_post_handler, which
 * fills getdata, getdatalist and the share-photo fields and then attaches a new ImageAdapter. The
 * share flow registers main_post_handler with APP; a message with what 9 posts a share-success
 * request whose reply goes to share_success_handler. That handler unlocks every item. Returning
 * from MainActivity with Constants.shaitu_success_flag set does the same.
 */
package com.lanridex.qqhuanletao.dressing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.culiu.core.utils.common.ApkUtils;
import com.culiu.core.utils.common.DeviceUtils;
import com.culiu.core.utils.debug.DebugLog;
import com.culiu.core.utils.net.NetworkUtils;
import com.culiu.core.utils.notification.ToastUtils;
import com.lanridex.qqhuanletao.APP;
import com.lanridex.qqhuanletao.CuliuApplication;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.SystemConstants;
import com.lanridex.qqhuanletao.app.storage.sp.CuliuConfiguration;
import com.lanridex.qqhuanletao.statistic.umengstat.UmengStat;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DetailSelectActivity extends Activity implements
		PlatformActionListener {

	String[] imageUrls = Constants.IMAGES;
	/**
	 * Stays null until the first successful reply, and the click listeners and
	 * getDataForShareCallBack dereference it, so they rely on the grid being filled first.
	 */
	Detail_Data getdata = null;
	List<Detail_Data_List_Item> getdatalist = null;
	protected AbsListView listView;
	protected ImageAdapter adapter;
	DisplayImageOptions options;
	Context context;
	TextView topbar_title;
	RelativeLayout topbar_back;
	RelativeLayout shiyi_tiaozheng_mengban_rl;
	private RelativeLayout rl_share;
	/**
	 * Raw DressingQuery JSON from the launching intent; when it is non-null, leaving this screen
	 * also reopens PictureSelectActivity.
	 */
	private String query = null;
	private int Type_Id;
	private String shaitu_title;
	private String shaitu_desc;
	private String shaitu_photo_url;
	/**
	 * Built with the no-argument Handler constructor, so it runs on the thread that creates the
	 * activity, the main thread, and may touch views directly.
	 */
	Handler main_post_handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// The -1 code falls through to 1, so both codes are treated alike; only a String[]
			// payload counts as success, and anything else shows the failure toast.
			case -1:
			case 1: {
				if (msg.obj instanceof String[]) {
					String[] result = (String[]) msg.obj;
					// Element 1 of the payload is taken as the JSON body and element 0 is not read
					// here.
					getdata = JSON.parseObject(result[1], Detail_Data.class);
					getdatalist = getdata.getItemList();
					shaitu_title = getdata.getShare_photo_title();
					shaitu_desc = getdata.getShare_photo_desc();
					shaitu_photo_url = getdata.getShare_photo_url();
					// The adapter is only created once getdatalist exists, because getCount calls
					// getdatalist.size().
					adapter = new ImageAdapter();
					((GridView) listView).setAdapter(adapter);
					DebugLog.i("share", "share callback2");
				} else {
					Toast.makeText(context, "数据获取失败，请重试。", Toast.LENGTH_SHORT)
							.show();
				}
				
				
			}
			break;
			// Code 9 is sent to this handler through the share handler registered with APP in
			// share(), and it starts the server call that records the share.
			case 9:
				getDataForShareCallBack();
				DebugLog.i("share", "share callback1");
				break;
			}
		}
	};
	/**
	 * Receives the share-success reply, and also a local what=1 message from onActivityResult;
	 * either one clears the lock on all items at once.
	 */
	Handler share_success_handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				// Setting lock to 0 on every item both hides the lock icons in getView and lets
				// onItemClick open any item.
				for (Detail_Data_List_Item item : getdatalist){
					item.setLock(0);
				}
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	private boolean back_from_share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initImageLoader(getApplicationContext());

		setContentView(R.layout.detail_select);
		// Cleared on each creation so that a stale success flag from an earlier screen cannot
		// unlock this grid in onActivityResult.
		Constants.shaitu_success_flag = false;

		context = this;
		// Every grid cell shares these options: one placeholder for loading, empty and failed
		// states, memory and disk caching, and RGB_565 bitmaps.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shiyi_default_pic)
				.showImageForEmptyUri(R.drawable.shiyi_default_pic)
				.showImageOnFail(R.drawable.shiyi_default_pic)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		listView = (GridView) findViewById(R.id.grid);
		topbar_title = (TextView) findViewById(R.id.tv_shiyi_top_bar_tilte);
		topbar_back = (RelativeLayout) findViewById(R.id.rl_shiyi_top_back);
		shiyi_tiaozheng_mengban_rl = (RelativeLayout) findViewById(R.id.shiyi_tiaozheng_mengban_rl);
		shiyi_tiaozheng_mengban_rl.setVisibility(View.GONE);
		back_from_share = false;

		((GridView) listView)
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Locked items are not opened; instead the overlay holding the share
						// button is shown, and tapping the overlay hides it again.
						if (!isFastDoubleClick()) {
							if (getdatalist.get(position).getLock() == 0) {
								startImagePagerActivity(getdatalist.get(position));
							} else {
								shiyi_tiaozheng_mengban_rl
										.setVisibility(View.VISIBLE);
								back_from_share = true;
							}
						}
					}
				});

		// A query extra takes priority; otherwise the plain extras type_id and title are used, so
		// one of the two must be present.
		query = getIntent().getStringExtra("query");
		if (query != null) {
			DressingQuery dress = JSON.parseObject(query, DressingQuery.class);
			if (dress != null) {
				Type_Id = dress.getTypeId();
				topbar_title.setText(dress.getTitle());
			}
		} else {
			Type_Id = getIntent().getExtras().getInt("type_id");
			Log.i("Type_Id", Type_Id + "");
			topbar_title.setText(getIntent().getExtras().getString("title"));
		}
		topbar_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish() is called before startActivity, so the list screen opens as a new
				// activity only for launches that came with a query.
				DetailSelectActivity.this.finish();
				if (query != null) {
					Intent intent = new Intent();
					intent.setClass(DetailSelectActivity.this,
							PictureSelectActivity.class);
					startActivity(intent);
				}
			}
		});
		shiyi_tiaozheng_mengban_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
			}
		});

		rl_share = (RelativeLayout) findViewById(R.id.rl_shiyi_lock_btn);
		rl_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isFastDoubleClick()) {
					DebugLog.i("share", "share click");
					UmengStat.onEvent(CuliuApplication.getContext(),
							"shiyi_unlocked");
					shiyi_tiaozheng_mengban_rl.setVisibility(View.GONE);
					// shareList is the share text from the last reply; without it the click only
					// logs.
					if (getdata.getShareList() != null) {
						share(getdata.getShareList());

					} else {
						DebugLog.i("share", "data is null");
					}
				}
			}
		});
		// Runs after all listeners are set, so the reply can set the adapter on a fully wired
		// grid.
		getData();

	}

	/**
	 * Static, so the one-second window is shared by every instance of this activity and by both
	 * the grid and share-button clicks.
	 */
	private static long lastClicktime = 0;

	public boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timed = time - lastClicktime;
		// Example: a click at 5000 ms passes and is stored; a click at 5600 gives 600 and is
		// rejected, without updating the stored time; a click at 6100 gives 1100 and passes.
		if (0 < timed && timed < 1000) {
			return true;
		}
		lastClicktime = time;
		return false;
	}

	private void share(Share_Text data){
		// 网络是否可用判断
		if (NetworkUtils.isConnected(context)) {
			// 安装判断
			if (ApkUtils.isPackageExists(context, "com.tencent.mm")) {
				// Hands main_post_handler and the share type to the app object so the share result
				// can come back as a message with what 9.
				APP.getInstance().setShareHandler(main_post_handler);
				APP.getInstance().setShareType(SystemConstants.SHARE_TYPE_SHIYI);
						ShareSDK.initSDK(context);
						Platform WechatMomentPlat = ShareSDK.getPlatform(
								context, "WechatMoments");
						if (WechatMomentPlat != null)
							shareToWechat(WechatMomentPlat, data);
			} else {
				ToastUtils.showLong(this, "您没有安装微信");
			}
		} else {
			ToastUtils.showLong(this, "网络无连接");
		}
	}
	
	private void shareToWechat(Platform plat, Share_Text data){
		if(plat.getName().equals("WechatMoments")){
			WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
			sp.title = data.getTitle();
			sp.text = data.getDesc();
			sp.shareType = 1;
			sp.shareType = 4;
			sp.url = data.getShare_url();
			sp.imageUrl = data .getImg_url();
			// This activity receives the platform callbacks, but its onComplete, onError and
			// onCancel do nothing.
			plat.setPlatformActionListener(this);
			plat.share(sp);
		}
	}
	

	protected void startImagePagerActivity(Detail_Data_List_Item item) {
	
		// Without a connection only a toast is shown and nothing is opened.
		if(NetworkUtils.isConnected(context)){
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("id", item.getId());
			intent.putExtra("title", item.getTitle());
			intent.putExtra("lock", item.getLock());
			intent.putExtra("ori_img", item.getOri_img());
			intent.putExtra("ori_img_noface", item.getOri_img_noface());
			intent.putExtra("thumb_img", item.getThumb_img());
			intent.putExtra("local_img", item.getLocal_img());
			intent.putExtra("local_img_no", item.getLocal_img_no());
			intent.putExtra("X", item.getX());
			intent.putExtra("Y", item.getY());
			intent.putExtra("width", item.getWidth());
			intent.putExtra("height", item.getHeight());
			intent.putExtra("share_url", item.getShare_url());
			// Type_Id is sent as a String extra, unlike the int it is stored as here.
			intent.putExtra("Type_Id", Type_Id+"");
			intent.putExtra("ShaiTu_Title", shaitu_title);
			intent.putExtra("shaiTu_Desc", shaitu_desc);
			intent.putExtra("shaitu_photo_url", shaitu_photo_url);
			intent.putExtra("module", topbar_title.getText().toString());
			intent.putExtra("skin", item.getSkin());
			// Request code 202 is the one checked in onActivityResult.
			startActivityForResult(intent, 202);
		}else{
			Toast.makeText(this, "提示请检查网络连接。", Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * Configures the process-wide ImageLoader singleton: thread priority NORM_PRIORITY - 2 (which
	 * is 3), MD5-named disk cache files, a 50 × 1024 × 1024 = 52,428,800-byte disk cache, and LIFO
	 * ordering so the most recently requested images load first. It is called again on each
	 * onCreate.
	 */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024) // 50 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Binds getdatalist to the grid cells. Positions map straight to list indexes, getItem is
	 * unused by this code and returns null, and the item id is the position.
	 */
	public class ImageAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		ImageAdapter() {

			inflater = LayoutInflater.from(DetailSelectActivity.this);

		}

		@Override
		public int getCount() {
			return getdatalist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			final ViewHolder holder;
			// Cells are inflated once and then reused; the ViewHolder stored in the tag saves
			// repeated findViewById calls.
			if (view == null) {
				view = inflater.inflate(R.layout.detail_grid_item, parent,
						false);
				holder = new ViewHolder();
				assert view != null;
				holder.imageView = (ImageView) view.findViewById(R.id.image);
				holder.tv_image_comment = (TextView) view
						.findViewById(R.id.tv_image_comment);
				holder.lock_pic = (ImageView) view.findViewById(R.id.iv_lock);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// The loading and progress listeners are empty; failures are handled only by the
			// showImageOnFail placeholder in options.
			ImageLoader.getInstance().displayImage(
					getdatalist.get(position).getImgUrl(), holder.imageView,
					options, new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
						
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {

						}
					});
			holder.tv_image_comment.setText(getdatalist.get(position)
					.getTitle());
			// The lock icon is reset on every bind, because a recycled cell may still show the
			// state of a different item.
			if (getdatalist.get(position).getLock() == 0) {
				holder.lock_pic.setVisibility(View.GONE);
			} else {
				holder.lock_pic.setVisibility(View.VISIBLE);
			}
			return view;
		}
	}

	/**
	 * Cached child views of one grid cell, kept in the cell's tag.
	 */
	static class ViewHolder {
		TextView tv_image_comment;
		ImageView imageView;
		ImageView lock_pic;
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}

	/**
	 * Asks for the item list of the current Type_Id for this device's id, and the reply goes to
	 * main_post_handler.
	 */
	public void getData() {
		PostHandler post_data = new PostHandler(context, 0);
		String url = "http://api.dressing.example/mapp/try.php?";
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("act", "info");
		paramMap.put("typeid", Type_Id + "");
		paramMap.put("userId",
				CuliuConfiguration.getInstance().getDeviceId(context));
		String param = post_parameter_builder(paramMap);
		Log.i("input_json_str", param);
		post_data.post_run(url, param, main_post_handler, "post");

	}

	/**
	 * Reports a finished share for the shareList type; it needs getdata to be loaded, and its
	 * reply goes to share_success_handler.
	 */
	public void getDataForShareCallBack() {
		PostHandler post_data = new PostHandler(context, 0);
		String url = "http://api.dressing.example/mapp/try.php?";
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("act", "share_success");
		paramMap.put("typeId", getdata.getShareList().getTypeId());
		paramMap.put("userId",
				CuliuConfiguration.getInstance().getDeviceId(context));
		paramMap.put("imei", DeviceUtils.getImei(context));
		paramMap.put("ref", "Android");
		String param = post_parameter_builder(paramMap);
		Log.i("input_json_str", param);
		post_data.post_run(url, param, share_success_handler, "post");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A success flag set while MainActivity was open unlocks the grid the same way a reported
		// share does.
		if (requestCode == 202) {
			if (Constants.shaitu_success_flag) {
				Message msg = new Message();
				msg.what = 1;
				share_success_handler.sendMessage(msg);
			}


		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Turns a string map into a JSON object text, with values in quotes unless the key contains
	 * "(int)". Example: act=info and typeid=3 give {"act":"info","typeid":"3"}, in HashMap
	 * iteration order. An empty map gives {}. Keys and values are inserted without escaping.
	 */
	@SuppressLint("NewApi")
	public static String post_parameter_builder(HashMap<String, String> post_map) {
		String total = "{";
		Iterator iter = post_map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			// The text still being "{" marks the first entry, which takes no leading comma.
			if (total.equals("{")) {

				if (key.contains("(int)")) {
					total = total + "\"" + key + "\"" + ":" + value;
				} else {
					total = total + "\"" + key + "\"" + ":" + "\"" + value
							+ "\"";
				}
			} else {
				if (key.contains("(int)")) {
					total = total + "," + "\"" + key + "\"" + ":" + value;
				} else {
					total = total + "," + "\"" + key + "\"" + ":" + "\"" + value
							+ "\"";
				}
			}
		}
		total = total + "}";
		return total;
	}
	
	@Override
	public void onBackPressed(){
		// As with the top-bar back button, this screen closes first and PictureSelectActivity is
		// reopened only when a query was passed in.
		super.onBackPressed();
		if (query != null) {
			Intent intent = new Intent();
			intent.setClass(DetailSelectActivity.this,
					PictureSelectActivity.class);
			startActivity(intent);
		}
	}
}
