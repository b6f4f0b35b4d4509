/*
 * Shows a two-column grid of items fetched page by page from a server, with a tappable banner
 * above it. onCreate wires the views and listeners, then asks for page 1 through getData. getData
 * builds a JSON body and hands it to PostHandler. The reply arrives on main_post_handler, which
 * appends the page to getdatalist, fills the banner once, and creates or refreshes ImageAdapter.
 * An idle scroll at the bottom raises current_page and requests again, isloading blocks
 * overlapping requests, and tapping a cell opens DetailSelectActivity for that item.
 */
package com.lanridex.qqhuanletao.dressing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.culiu.core.utils.common.ActivityUtils;
import com.culiu.core.utils.net.NetworkUtils;
import com.culiu.core.utils.notification.ToastUtils;
import com.lanridex.qqhuanletao.CuliuApplication;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.storage.sp.CuliuConfiguration;
import com.lanridex.qqhuanletao.statistic.umengstat.UmengStat;
import com.lanridex.qqhuanletao.webview.MyWebViewActivity;
import com.lanridex.qqhuanletao.webview.component.WebViewParams;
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

public class PictureSelectActivity extends Activity {
	
	
	protected HeaderGridView listView;
	private ImageAdapter image_adapter;
	DisplayImageOptions options;
	String[] imageUrls=Constants.IMAGES;
	Div_Data getdata=null;
	List<Div_Data_List> getdatalist =null;
	
	/**
	 * 1-based page sent as the "page" parameter; raised before each scroll request and lowered
	 * again if that request fails.
	 */
	private int current_page;
	private boolean isloading;
	/**
	 * More pages are requested only while this holds "1"; it starts as "1" and then takes the
	 * string form of each reply's getIslast().
	 */
	private  String is_last_page_flag;
	TextView tip_content;
	RelativeLayout tip_user;
	/**
	 * Empty until the first reply with a menu list. The banner is filled only while this is empty,
	 * so its text and win state come from that first reply alone.
	 */
	String ad_url;
	
	private ImageView iv_shiyi_win_tip;
	
	RelativeLayout topbar_back;
	TextView tv_title;
	//防止频繁点击
    private static long  lastClicktime =0;
    Context context;
	    
    /**
     * Created on the main thread without an explicit Looper, so messages sent from PostHandler's
     * worker thread are handled on the UI thread, where views may be touched.
     */
    Handler main_post_handler = new Handler(){

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
        
            // PostHandler sends a String[] on success and a plain String on failure, so the type
            // of obj selects the branch; what is never read.
            if (msg.obj instanceof String[]) {
                // Element 1 of the response array is the JSON body parsed here.
                getdata=(JSON.parseObject(((String[]) msg.obj)[1], Div_Data.class));
                Log.i("output_str",getdata.getIslast()+"");
               // A reply without a menu list adds nothing and leaves current_page as it was
               // raised.
               if(null==getdata.getMenuList()){
            	   isloading = false;
            	   return;
               }
               
               // The first page's list becomes getdatalist itself and later pages are appended, so
               // grid positions keep indexing this one list.
               if(null==getdatalist)
               {
            	   getdatalist = getdata.getMenuList(); 
               }
               else
               {
            	   getdatalist.addAll(getdata.getMenuList());
               }
               
               is_last_page_flag=getdata.getIslast()+"";
               
               
               
               if(ad_url.equals(""))
               {
            	   
            	   tip_content.setText(getdata.getTopInfo().getTitle());
	               // 为ListView设置广告栏的跳转地址
            	   ad_url = getdata.getTopInfo().getUrl();
            	   if(getdata.getTopInfo().getIs_win().equals("1"))
            	   {
            		   iv_shiyi_win_tip.setVisibility(View.VISIBLE);
            		   tip_user.setBackgroundResource(R.drawable.shiyi_tip_win_user_bg);
            	   }
            	   
            	   
               }
               // A new listener replaces the old one on every reply; it reads getdata and ad_url
               // only when tapped, so the page title comes from the latest reply.
               tip_user.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!isFastDoubleClick()) {
							Intent intent=new Intent(context, MyWebViewActivity.class);
							WebViewParams params=new WebViewParams();
							params.setTitle(getdata.getTopInfo().getTop_title());
							params.setUrl(ad_url);
							intent.putExtra("params", params);
							context.startActivity(intent);
						}
					}
				});
              
               
            	
               // The adapter is made only once data exists, because its getCount reads
               // getdatalist.size().
               if(image_adapter==null)
               {
            	   image_adapter=new ImageAdapter();
            	   listView.setAdapter(image_adapter);
               }
               else
               {
            	   image_adapter.notifyDataSetChanged();
               }
            	   
                
             } else {
                // The failed page is asked for again at the next scroll to the bottom.
                current_page--;
                Toast.makeText(context, "数据获取失败，请重试。", Toast.LENGTH_SHORT).show();
             }
            // Cleared on both paths so the next bottom scroll can request again.
            isloading = false;
        };
        
    };
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// The shared ImageLoader must be set up before any grid cell asks it for an image.
    	initImageLoader(getApplicationContext());
    	setContentView(R.layout.pic_select);
    	context = PictureSelectActivity.this;
    	  
    	 Log.i("产品型号：", Build.MODEL);
    	 Log.i("产品名称：", Build.MANUFACTURER);
     		
    
    	// Every cell shows the same placeholder while loading, for an empty URI and on failure;
    	// RGB_565 uses two bytes per pixel against four for ARGB_8888, at the cost of alpha.
    	options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.shiyi_default2_pic)
		.showImageForEmptyUri(R.drawable.shiyi_default2_pic)
		.showImageOnFail(R.drawable.shiyi_default2_pic).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
			
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
    	
    	tip_user = (RelativeLayout) findViewById(R.id.rl_shiyi_tip_user);
    	tip_content = (TextView) tip_user.findViewById(R.id.tv_shiyi_tip_content);
    	listView = (HeaderGridView) findViewById(R.id.grid);
    	tv_title = (TextView) findViewById(R.id.tv_shiyi_top_bar_tilte);
    	topbar_back = (RelativeLayout) findViewById(R.id.rl_shiyi_top_back);
    	iv_shiyi_win_tip = (ImageView) findViewById(R.id.iv_shiyi_win_tip);
    	tv_title.setText("示例商城·虚拟试衣");
    	
    	// Starting at "1" lets scroll loading work before the first reply arrives.
    	is_last_page_flag = "1";
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			if (!isFastDoubleClick()) {
    				// The fifth and tenth cells also send a statistics event before the item
    				// opens.
    				if(position ==4){
    					UmengStat.onEvent(CuliuApplication.getContext(), "shiyi_cilck_5");

    				}
					if(position ==9){
						UmengStat.onEvent(CuliuApplication.getContext(), "shiyi_click_10");
					}

    				// position indexes getdatalist directly; the adapter's getItem returns null
    				// and is not used.
    				startDetailActivity(	getdatalist.get(position).getTypeId(),	getdatalist.get(position).getTitle());
				}
    		}
    	});
    	listView.setOnScrollListener(new AbsListView.OnScrollListener() {
    		@Override
    		public void onScrollStateChanged(AbsListView view, int scrollState) {
    			switch (scrollState) {
    			// 当不滚动时
    			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
    				// 判断滚动到底部
    				if (listView != null && listView.getCount()>0) {
    					if(is_last_page_flag.equals("1")){
    						// 判断当前网络是否可用
    						if (NetworkUtils.isConnected(context) == false) {
    							ToastUtils.showShort(PictureSelectActivity.this,
    									"当前网络不可用,无法获取更多的应用信息");
    							return;
    						}
    						// Loads when the last visible position equals the item count or count
    						// minus one; with 10 items, showing position 9 requests the next page.
    						if (listView.getLastVisiblePosition() == (image_adapter
    								.getCount())
    								|| listView.getLastVisiblePosition() == (image_adapter
    										.getCount() - 1)) {
    							// Returning before current_page++ keeps the page number from
    							// running ahead while a request is still in flight.
    							if (isloading) {
    								return;
    							}
    							current_page++;
    							getData();
    						}
    					}
    				}
    				break;
    			default:
    				break;
    			}
    		}
    		@Override
    		public void onScroll(AbsListView view, int firstVisibleItem,
    				int visibleItemCount, int totalItemCount) {
 
    		}
    	});
    	topbar_back.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			finish();
    		}
    	});
    	
    	// Both are set before the first getData, so the request asks for page 1 and its reply
    	// fills the banner.
    	current_page = 1;
    	// 为ListView设置广告栏的跳转地址
    	ad_url = "";
    	getData();

    }
    protected void startDetailActivity(int typeid,String title) {
    	// Offline, only a toast is shown and no activity starts.
    	if ( NetworkUtils.isConnected(context))
		{
			Intent intent=new Intent(PictureSelectActivity.this, DetailSelectActivity.class);
			intent.putExtra("type_id", typeid);
			intent.putExtra("title", title);
			startActivity(intent);
		}
    	else
    	{
    		Toast.makeText(PictureSelectActivity.this, "提示请检查网络连接。", Toast.LENGTH_SHORT).show();
    	}
	}
    
    /**
     * Returns true for a call under 1000 ms after the last accepted one, without moving the stamp:
     * accepted at t, then t+500 is rejected and t+1200 accepted. A gap of exactly zero is
     * accepted.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClicktime;
        if ( 0 < timeD && timeD < 1000 ) {   
            return true;   
        }   
        lastClicktime = time;   
        return false;   
    } 
    
    /**
     * LIFO order serves the most recently requested images first, which are the cells just
     * scrolled into view; disk cache files are named by the MD5 of the URI and capped at 50 MB.
     */
    public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024) // 50 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
		
	}

    public class ImageAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		private int half_width;
		ImageAdapter() {
			inflater = LayoutInflater.from(PictureSelectActivity.this);
			int[] ScreenSize = ActivityUtils.getScreenSize(context);
			// Two columns share the screen width less 12 dp; on a 1080 px screen where 12 dp is 36
			// px, each cell is (1080-36)/2 = 522 px square.
			half_width = (ScreenSize[0]-ActivityUtils.dip2px(context, 12.0F))/2;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			final ViewHolder holder;
			// Cells are inflated once and then recycled; the holder caches the child views, and
			// the square size is set only at inflation.
			if (view == null) {
				view = inflater.inflate(R.layout.item_grid_image, parent, false);
				holder = new ViewHolder();
				assert view != null;
				holder.imageView = (ImageView) view.findViewById(R.id.image);
				holder.tv_image_comment = (TextView) view.findViewById(R.id.tv_image_comment);
				RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
				rl.width = half_width;
				rl.height = half_width;
				holder.imageView.setLayoutParams(rl);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			// A recycled view gets a fresh displayImage call for its current position, so it shows
			// that position's image; the listeners do nothing.
			ImageLoader.getInstance().displayImage(getdatalist.get(position).getTopImg(), holder.imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					
					

				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view, int current,
						int total) {
					
				}
			});
			
			holder.tv_image_comment.setText(getdatalist.get(position).getTitle());
			
			return view;
		}
	}
	
	static class ViewHolder {
		ImageView imageView;
		TextView tv_image_comment;
	}

	

	/**
	 * Requests current_page, so callers set it first; the reply arrives later on
	 * main_post_handler, not as a return value.
	 */
	public void getData()
	{
		PostHandler post_data = new PostHandler(PictureSelectActivity.this, 0);
		String url = "http://app.example/mapp/try.php?";
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("act", "list");
		paramMap.put("page", "" + current_page);
		paramMap.put("userId",CuliuConfiguration.getInstance().getDeviceId(context));
		
		
       // 调用整合json字符串方法
        String param = post_parameter_builder(paramMap);
        Log.i("input_json_str", param);
		// Set before the thread starts, so a scroll event cannot start a second request in the
		// meantime.
		isloading = true;
		post_data.post_run(url, param, main_post_handler, "post");
		}
	
	/**
	 * Builds a flat JSON object by string concatenation: keys containing "(int)" get unquoted
	 * values, all others quoted strings. {act=list, page=2} gives {"act":"list","page":"2"}, in
	 * HashMap order, which is not fixed; an empty map gives {}.
	 */
	@SuppressLint("NewApi")
	public static String post_parameter_builder(HashMap<String, String> post_map)
    {
         String total="{";
         Iterator<Map.Entry<String, String>> iter = post_map.entrySet().iterator();
         while (iter.hasNext()) {//有参数的情况下
        	 Map.Entry<String,String> entry = iter.next();
                 String key = entry.getKey();
                 String value = entry.getValue();
                 // Only the first pair is written without a leading comma.
                 if (total.equals("{"))
                 {
                	 if (key.contains("(int)")){
                         total += "\""+key+ "\":"+ value;
                     } else {
                     total += "\"" + key + "\":\"" + value + "\"";}
                   } else {  //多重参数的中段
                	   if (key.contains("(int)")){
                           total += ",\""+ key +"\":"+ value;
                       } else {
                           total += ",\"" + key + "\":\"" + value + "\"";}
                 }
         }//while语句结束
         return total + "}";
    }
}
