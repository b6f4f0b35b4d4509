/*
 * Shows the user's photo, fetches the page texts, uploads the picture and shares a link to it on
 * WeChat Moments. The flow is a chain of handler callbacks, each starting the next request:
 * onCreate calls getdata, main_post_handler fills the texts and asks for an upload token,
 * get_handler stores it and calls upload_image, and the upload callback posts share_success.
 * share_success_handler then builds the link and calls share. A message with what 9 on
 * main_post_handler reports the finished share with the share_id saved earlier.
 */
package com.lanridex.qqhuanletao.dressing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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
import com.culiu.core.utils.net.NetworkUtils;
import com.culiu.core.utils.notification.ToastUtils;
import com.lanridex.qqhuanletao.APP;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.SystemConstants;
import com.lanridex.qqhuanletao.app.storage.sp.CuliuConfiguration;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends Activity implements PlatformActionListener{
	private String img_path;
	private TextView first_content ;
	private TextView secong_content;
	private TextView third_content;
	private TextView fourth_content;
	private RelativeLayout rl_loading;
	private RelativeLayout rl_shiyi_top_back ;
	private RelativeLayout rl_shiyi_right_btn ;
	private TextView top_bar_title;
	private TextView shiyi_share_bottom_text1;
	private TextView shiyi_share_bottom_text2;
	private TextView shiyi_share_bottom_text3;
	private TextView shiyi_share_second_content2;
	private TextView shiyi_share_middle_text2;
	private TextView tv_shiyi_loading_tip;
	/**
	 * Screen size in pixels, set in onCreate before readBitMap uses MAX_WIDTH. It is static, so
	 * every instance shares and overwrites it.
	 */
	public static int MAX_WIDTH= 0,MAX_HEIGHT=0;
	private Boolean share_ok_flag = false ;
	private ImageView share_pic ;
	public String share_pic_Url ;
	private Share_Data getdata ;
	private Share_detail_Data getdetaildata ;
	private Share_Text sharetext ;
	private Share_Text_Data sharetextdata ;
	/**
	 * Static, so the one-second guard is shared by all instances of this activity, not kept per
	 * screen.
	 */
	private static long lastClicktime = 0;
	private String Type_Id ;
	/**
	 * Static upload token: get_handler writes it and upload_image reads it, so an upload started
	 * before any token arrives uses whatever value is already here.
	 */
	public static String qiniu_token;
	private String share_id ;
	private String shaitu_title ;
	private String module ;
	private String new_share_img_url ;
	private Context context ;
	/**
	 * Gets the reply to getdata with what 1 or -1, and is also given to APP in share(); both codes
	 * run the same steps, and what 9 marks a finished share.
	 */
	Handler main_post_handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Needs share_id, which share_success_handler sets before share() runs, or the report
			// goes out with no id.
			case 9:
				getDataForShareCallBack();
				share_ok_flag = true ;				
				break ;
			// On success it fills the texts from the reply, then asks for an upload token with a
			// GET whose reply goes to get_handler.
			case 1:
				if (msg.obj instanceof String[]) {
					rl_loading.setVisibility(View.GONE);
					// Element 1 of the String[] is read as the JSON body; element 0 is not used
					// here.
					String temp_data_str = ((String[]) msg.obj)[1];				
					getdata = JSON.parseObject(temp_data_str,Share_Data.class);	
					getdetaildata = getdata.getActivity_text();
					first_content.setText(getdetaildata.getTop_title());
					top_bar_title.setText(getdetaildata.getTitle());
					secong_content.setText(getdetaildata.getSubtitle_title_1());
					shiyi_share_second_content2.setText(getdetaildata.getSubtitle_title_2());
					shiyi_share_bottom_text1.setText(getdetaildata.getSuptitle_title_1());
					shiyi_share_bottom_text2.setText(getdetaildata.getSuptitle_title_2());
					shiyi_share_bottom_text3.setText(getdetaildata.getSuptitle_title_3());
					shiyi_share_middle_text2.setText(getdetaildata.getPoint());
					Log.i("shiyi_share_",getdetaildata.getSubtitle_title_1());					
					Log.i("shiyi_share_",getdetaildata.getSubtitle_title_2());
					Log.i("shiyi_share_",getdetaildata.getSuptitle_title_1());
					Log.i("shiyi_share_",getdetaildata.getSuptitle_title_2());
					Log.i("shiyi_share_",getdetaildata.getSuptitle_title_3());
					// Started only after the texts arrive, so the upload never starts before the
					// page data is shown.
					PostHandler post_data = new PostHandler(context, 0);
					String url = "http://res.sample-shop.example/tools/upload/qiniu_token.php?module=" + Uri.encode(module) +
							"&uid=" + CuliuConfiguration.getInstance().getDeviceId(context) +
							"&imei=" + DeviceUtils.getImei(context);
					post_data.post_run(url, null, get_handler, "get");
				} else {
					Toast.makeText(context, "数据获取失败，请重试。", Toast.LENGTH_SHORT).show();
				}
				break;
				// Same steps as case 1, so a reply with what -1 still fills the texts and goes on
				// to the upload.
				case -1:
					if (msg.obj instanceof String[]) {
					rl_loading.setVisibility(View.GONE);					
					String temp_data_str = ((String[]) msg.obj)[1];				
					getdata = JSON.parseObject(temp_data_str,Share_Data.class);	
					getdetaildata = getdata.getActivity_text();
					first_content.setText(getdetaildata.getTop_title());
					top_bar_title.setText(getdetaildata.getTitle());
					secong_content.setText(getdetaildata.getSubtitle_title_1());
					shiyi_share_second_content2.setText(getdetaildata.getSubtitle_title_2());
					shiyi_share_bottom_text1.setText(getdetaildata.getSuptitle_title_1());
					shiyi_share_bottom_text2.setText(getdetaildata.getSuptitle_title_2());
					shiyi_share_bottom_text3.setText(getdetaildata.getSuptitle_title_3());
					shiyi_share_middle_text2.setText(getdetaildata.getPoint());
					Log.i("shiyi_share_",getdetaildata.getSubtitle_title_1());					
					Log.i("shiyi_share_",getdetaildata.getSubtitle_title_2());
					Log.i("shiyi_share_",getdetaildata.getSuptitle_title_1());
					Log.i("shiyi_share_",getdetaildata.getSuptitle_title_2());
					Log.i("shiyi_share_",getdetaildata.getSuptitle_title_3());
					PostHandler post_data = new PostHandler(context, 0);
					String url = "http://res.sample-shop.example/tools/upload/qiniu_token.php?module=" + Uri.encode(module) +
							"&uid=" + CuliuConfiguration.getInstance().getDeviceId(context) +
							"&imei=" + DeviceUtils.getImei(context);
					post_data.post_run(url, null, get_handler, "get");
				} else {
					Toast.makeText(context, "数据获取失败，请重试。", Toast.LENGTH_SHORT).show();
				}
				break;				
			}
		}		
	};
	/**
	 * Element 1 of the reply is stored as the token; any other obj stops the chain with a failure
	 * toast and nothing is uploaded.
	 */
	Handler get_handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj instanceof String[]){
				qiniu_token = ((String[]) msg.obj)[1] ;
				rl_loading.setVisibility(View.VISIBLE);
				tv_shiyi_loading_tip.setText("图片上传中...");
				upload_image(img_path);
			} else {
				Toast.makeText(context, "图片上传失败，请重试。", Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * Reads msg.obj as String[] with no type check, takes the new record's id and builds the
	 * ShareData that share() sends.
	 */
	Handler share_success_handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);		
			String temp_data_str = ((String[]) msg.obj)[1];		
			sharetextdata =  JSON.parseObject(temp_data_str,Share_Text_Data.class);
			ShareData new_data = new ShareData();
			new_data.setTypeId(Type_Id);
			new_data.setDesc("");
			new_data.setImg_url(share_pic_Url);
			// Kept in a field because the server report for a finished share (case 9) runs later
			// and needs it.
			share_id = sharetextdata.getId();
			// The link is the base URL from the intent plus query values; with base ".../show" and
			// id 42 it becomes ".../show?id=42&userid=<device id>&typeid=<Type_Id>".
			new_data.setShare_url(new_share_img_url + "?id=" + sharetextdata.getId() + "&userid="
					+ CuliuConfiguration.getInstance().getDeviceId(context) + "&typeid=" + Type_Id);
			new_data.setTitile(shaitu_title);
			share(new_data);					
		}
	};
	
	Handler share_success_flag_handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
			case 1:
				break ;
			case -1:
				break ;
			default:
				break ;
			}						
		}
	};
	/**
	 * Reads the intent extras, binds the views, shows the photo and starts the chain with
	 * getdata().
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_share);
		context = this ;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Must be set before readBitMap below, which sizes the picture from MAX_WIDTH.
		MAX_WIDTH = dm.widthPixels;
		MAX_HEIGHT = dm.heightPixels;
		// The intent must carry extras; if getExtras() returns null, these reads throw before any
		// view is bound.
		img_path = getIntent().getExtras().getString("img_path");
		Type_Id = getIntent().getExtras().getString("Type_Id");
		shaitu_title = getIntent().getExtras().getString("ShaiTu_Title");
		module = getIntent().getExtras().getString("module");
		new_share_img_url = getIntent().getExtras().getString("shaitu_photo_url");
		Log.i("Type_Id",Type_Id+"");
		rl_shiyi_top_back = (RelativeLayout) findViewById(R.id.rl_shiyi_top_back);
		rl_shiyi_right_btn = (RelativeLayout) findViewById(R.id.rl_shiyi_right_btn);
		top_bar_title = (TextView) findViewById(R.id.tv_shiyi_top_bar_tilte);
		rl_loading = (RelativeLayout) findViewById(R.id.rl_shiyi_loading);
		share_pic = (ImageView) findViewById(R.id.shiyi_share_pic);
		first_content = (TextView) findViewById(R.id.shiyi_share_first_content);
		secong_content = (TextView) findViewById(R.id.shiyi_share_second_content);
		fourth_content = (TextView) findViewById(R.id.shiyi_share_fourth_content);	
		tv_shiyi_loading_tip = (TextView) findViewById(R.id.tv_shiyi_loading_tip);
		shiyi_share_bottom_text1 = (TextView) findViewById(R.id.shiyi_share_bottom_text1);
		shiyi_share_bottom_text2 = (TextView) findViewById(R.id.shiyi_share_bottom_text2);
		shiyi_share_bottom_text3 = (TextView) findViewById(R.id.shiyi_share_bottom_text3);
		shiyi_share_second_content2= (TextView) findViewById(R.id.shiyi_share_second_content2);
		shiyi_share_middle_text2 = (TextView) findViewById(R.id.shiyi_share_middle_text2);
		rl_shiyi_top_back.setVisibility(View.VISIBLE);
		rl_shiyi_right_btn.setVisibility(View.GONE);	
		Html.ImageGetter imgGetter = new Html.ImageGetter() {   
		   @Override
		   public Drawable getDrawable(String source) {     	   
		         int ID = Integer.parseInt(source);
		         Drawable drawable = context.getResources().getDrawable(ID);
			     drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			     return drawable;  
		   } 
		};
		fourth_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		// Must come after share_pic is bound, since readBitMap changes its layout params.
		share_pic.setImageBitmap(readBitMap(context, img_path));
		rl_shiyi_top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The injected back key reaches onKeyDown, which finishes the activity.
				simulateKey(KeyEvent.KEYCODE_BACK);
			}
		});
		
		rl_shiyi_right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isFastDoubleClick()) {
					getdata();				
				}
			}
		});

		// Replaces the empty listener set earlier on the same view; it uploads again with the
		// token already held, without fetching a new one.
		fourth_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isFastDoubleClick()) {
					rl_loading.setVisibility(View.VISIBLE);
					tv_shiyi_loading_tip.setText("图片上传中...");
					upload_image(img_path);
				}
			}
		});
		// First request of the chain; everything else runs from the handler replies.
		getdata();
		
	}	
/* 防连击1秒 */
	public boolean isFastDoubleClick() {
	    // A click is rejected if it comes within 1000 ms after the last accepted one: accepted at
	    // 5000, then 5600 gives 600 and is rejected, and lastClicktime stays at 5000.
	    long time = System.currentTimeMillis();   
	    long timed = time - lastClicktime;
	    // A zero or negative gap (same millisecond, or the clock moved back) counts as a new click
	    // and resets the stamp.
	    if ( timed > 0 && timed < 1000) {   
	        return true;   
	    }   
	    lastClicktime = time;   
	    return false;   
	}
	/**
	 * Asks for the activity_text record with the device id; the reply goes to main_post_handler.
	 */
	public void getdata(){
		PostHandler post_data = new PostHandler(context, 0);
		String url = "http://api.sample-shop.example/mapp/try.php?";
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("act", "activity_text");
		paramMap.put("userId", CuliuConfiguration.getInstance().getDeviceId(context));
		String param = post_parameter_builder(paramMap);
		Log.i("input_json_str", param);
		post_data.post_run(url, param, main_post_handler,"post");

	}

	/**
	 * Builds a JSON object as text by joining entries in the map's iteration order, so key order
	 * is not fixed. An empty map gives "{}". A null value is written as the quoted text null.
	 */
	@SuppressLint("NewApi")
	public static String post_parameter_builder(HashMap<String,String> post_map) {
		String total = "{" ;
		Set<Map.Entry<String, String>> entrySet = post_map.entrySet();
		Iterator<Map.Entry<String, String>> iter = entrySet.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			String key = entry.getKey();
			String value = entry.getValue();
			// A comma goes only before the second and later entries; the first is found by the
			// text still being just "{".
			if (total.equals("{")) {				
				// Keys containing "(int)" get the bare value, so {"n(int)": "5"} becomes
				// "n(int)":5, while other values are put in quotes.
				if(key.contains("(int)")) {
					total = total + "\"" + key + "\":" + value ;
				} else {
					total = total + "\"" + key + "\":" + "\"" + value + "\"" ;
				}
			} else {
				if(key.contains("(int)")) {
					total = total + ",\"" + key + "\":" + value ;
				} else {
					total = total + ",\"" + key + "\":" + "\"" + value + "\"" ;
				}

			}
		}
		total = total + "}";
		return total ;
	}	

	/**
	 * Reports a share the platform has finished, sending the stored share_id; the reply goes to
	 * share_success_flag_handler, whose cases all do nothing.
	 */
	public void getDataForShareCallBack() {
		PostHandler post_data = new PostHandler(context, 0);
		String url = "http://api.sample-shop.example/mapp/try.php?";
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("act", "real_share_success");
		paramMap.put("userId", CuliuConfiguration.getInstance().getDeviceId(context));
		paramMap.put("id", share_id);
		String param = post_parameter_builder(paramMap);
		Log.i("input_json_str", param);
		post_data.post_run(url, param, share_success_flag_handler,"post");
	}

	/**
	 * Decodes bounds first to get the photo size, then sizes share_pic to three quarters of the
	 * screen width with the photo's aspect ratio, and decodes the full image as RGB_565.
	 */
	public Bitmap readBitMap(Context context, String pathName) {
	    BitmapFactory.Options opt = new BitmapFactory.Options();
	    opt.inJustDecodeBounds = true ;
	    BitmapFactory.decodeFile(pathName,opt);
	    
	    int image_width = opt.outWidth ;
	    int image_height= opt.outHeight;
	    
	    opt.inJustDecodeBounds = false ;
	    RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) share_pic.getLayoutParams() ;
	    // Integer division comes first: a 1080 px screen gives 1080/4*3 = 810. A 1200x1600 photo
	    // then gets height 1600*(810/1200) = 1080.
	    rl.width = (MAX_WIDTH/4*3);
	    rl.height = (int) (image_height*((float)(MAX_WIDTH/4*3)/image_width));
	    Log.i("picsize_",image_width+","+image_height+","+
	    rl.width+","+rl.height);
	    share_pic.setLayoutParams(rl) ;
	    opt.inPreferredConfig = Bitmap.Config.RGB_565;
	    opt.inPurgeable = true;
	    opt.inInputShareable = true;
	    return  BitmapFactory.decodeFile(pathName,opt) ;
	}
	/**
	 * Shrinks the photo by sampling, then by lowering JPEG quality until it is about 100 KB or
	 * less, and uploads it under its file name with qiniu_token. On success it posts
	 * share_success, whose reply goes to share_success_handler.
	 */
	public void upload_image(String filepath){
		UploadManager uploadManager = new UploadManager();
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filepath,newOpts);
		newOpts.inJustDecodeBounds = false ;
		int  w  = newOpts.outWidth ;
		int  h  = newOpts.outHeight ;
		float hh = 400f;
		float ww = 300f;
		int be = 1 ;
		// Landscape wider than 300 divides by 300, portrait taller than 400 by 400, and a square
		// photo keeps 1: 4000x3000 gives 4000/300 = 13.
		if(w >h && w >ww )  {
			be  = (int) (newOpts.outWidth / ww);
		} else if (w <h && h >hh ){
			be  = (int) (newOpts.outHeight/hh);
		}
		// A photo smaller than the limit gives 0 from the division, so the rate is raised to 1.
		if(be  <= 0 ){
			be = 1;
		}
		newOpts.inSampleSize = be ;//设置采样率
		Bitmap bitmap = BitmapFactory.decodeFile(filepath,newOpts);
		try{
			int options = 50 ;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			 //质量压缩的主要方法
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			// The size in KB is an integer, so the loop ends once the data is below 101*1024 =
			// 103424 bytes.
			while(out.toByteArray().length/1024 > 100) {
				out.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, options, out);  
				// Qualities go 100, 50, 40, 30, 20, 10, then 9 down to 1, then 0; after the pass
				// at 0 the loop stops whatever the size.
				if(options > 10){
					options = options -10 ;
				} else if(options <= 0) {
					break;
				} else {
					options = options -1 ;
				}
			}	
			// The upload key is the text after the last "/" in the path, the file name.
			uploadManager.put(out.toByteArray(), filepath.split("/")[filepath.split("/").length - 1], qiniu_token,
			new UpCompletionHandler() {
				@Override
				public void complete(String key, ResponseInfo info, JSONObject response) {
					rl_loading.setVisibility(View.GONE);
					Log.i("qiniu", info.toString());
					Log.i("qiniu_key", key);
					// A null response means the upload failed; if the key cannot be read, img_key
					// stays empty and no share_success request is sent.
					if (response != null) {
						Log.i("qiniu_response", response.toString());
						String img_key = "";
						try {
							img_key = response.getString("key");
							share_pic_Url = "http://img.sample-shop.example/" + img_key ;
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (!"".equals(img_key)) {
							PostHandler post_data = new PostHandler(context, 0);
							String url = "http://api.sample-shop.example/mapp/try.php?";
							HashMap<String, String> paramMap = new HashMap<String, String>();
							paramMap.put("act", "share_success");
							paramMap.put("userId", CuliuConfiguration.getInstance().getDeviceId(context));
							paramMap.put("module", module);
							paramMap.put("typeId", Type_Id);
							paramMap.put("imei", DeviceUtils.getImei(context));
							paramMap.put("ref", "Android");
							paramMap.put("picUrl", "http://img.sample-shop.example/" + img_key);
							String param = post_parameter_builder(paramMap);
							Log.i("input_json_str", param);
							post_data.post_run(url, param, share_success_handler,"post");
						}
					} else {
						Toast.makeText(context, "图片上传失败，请重试。", Toast.LENGTH_SHORT).show();
					}
				}
			}, null);	
		} catch (Exception e) {
			// Catches any failure during compression or upload setup, for example a photo that
			// decodes to null.
			Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
		}	
	}
	
	
	/**
	 * Needs a connection and the WeChat package installed; otherwise it only shows a toast and
	 * nothing is shared.
	 */
	private void share(ShareData data) {
		// 当前网络是否连接
		if (NetworkUtils.isConnected(context)) {
			if (ApkUtils.isPackageExists(context, "com.tencent.mm")) {
				// Gives APP this activity's handler and share type before the SDK share starts.
				APP.getInstance().setShareHandler(main_post_handler);
				APP.getInstance().setShareType(SystemConstants.SHARE_TYPE_SHIYI);
				ShareSDK.initSDK(context);
				Platform WechatMomentPlat = ShareSDK.getPlatform(context, "WechatMoments");
				shareToWechat(WechatMomentPlat, data);
			} else {
				ToastUtils.showLong(this, "您没有安装微信");
			}
		} else {
			ToastUtils.showLong(this, "网络无连接");
		}
	}
	private void shareToWechat(Platform plat, ShareData data) {
		
		// Any other platform is ignored, so nothing is shared and no listener is set.
		if (plat.getName().equals("WechatMoments")) {
			WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
			sp.title = data.getTitile();
			sp.text = data.getDesc();
			// share as a web page link
			sp.shareType = 4;
			sp.url = data.getShare_url();
			sp.imageUrl = data.getImg_url();
			// The result comes back to this activity's onCancel, onComplete and onError, which all
			// do nothing.
			plat.setPlatformActionListener(this);
			plat.share(sp);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key, even after finish(), so the key event is never consumed
		// here.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
	    }
		    return false;
		}

	 /**
	  * Injects a full key press on a new thread, since sendKeyDownUpSync blocks until the event is
	  * handled. Failures are only logged.
	  */
	 public static void simulateKey(final int KeyCode){
		    new Thread(){
		        @Override
		        public void run() {
		            try{
		            	//设置一个Instrumentation对象
		                Instrumentation inst = new Instrumentation();
		                //调用Instrumentation的sendKeyDownUpSync方法用来模拟按键事件，传入的参数是keyCode
		                inst.sendKeyDownUpSync(KeyCode);
		            }catch (Exception e){
		                Log.e("Exception when sendKeyDownUpSync", e.toString());
		            }
		        }
		    }.start();
		}
}
