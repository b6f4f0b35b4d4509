package com.lanridex.qqhuanletao.app.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.culiu.core.utils.common.ActivityUtils;
import com.culiu.core.utils.common.DeviceUtils;
import com.culiu.core.utils.debug.DebugLog;
import com.lanridex.qqhuanletao.APP;
import com.lanridex.qqhuanletao.CuliuApplication;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.model.Settings;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.net.URL;

/**
 * Class it's not thread safe.
 */
public class CuliuImageLoader {
	/**
	 * Created eagerly. The cached option objects below are filled lazily without locking.
	 */
	private static final CuliuImageLoader INSTANCE = new CuliuImageLoader();

	/**
	 * Tiers returned by getAppMemeryLevel, selecting both the loader configuration and the
	 * per-image options.
	 */
	public static final int LOW_MEMERY = 1;
	public static final int MIDDLE_MEMERY = 2;
	public static final int HIGHT_MEMERY = 3;

	/**
	 * Sentinel for no placeholder drawable. It also selects the shared default options.
	 */
	public static final int INVALID_RES_ID = -1;
	private DisplayImageOptions bannerImageOptions;
	private DisplayImageOptions productImageOptions;
	private DisplayImageOptions defaultImageOptions;

	private CuliuImageLoader() {
	}

	/**
	 * Use getInstance to get an instance of this class.
	 *  @return instance
	 */
	public static CuliuImageLoader getInstance() {
		return INSTANCE;
	}

	/**
	 * Every display overload calls this, so callers never need to initialise ImageLoader
	 * themselves.
	 */
	private void init() {
		if (!ImageLoader.getInstance().isInited()) {
			initImageLoader();
		}
	}

	/**
	 * Inits the image loader.
	 */
	public void initImageLoader() {
		// Configuration per memory tier, applied once per ImageLoader init. LOW uses 2 threads at
		// minimum priority and a 30 MB / 100-file disk cache, and shrinks images to 480x320 before
		// writing them to disk. MIDDLE uses 3 threads and a 2 MB memory cache. HIGH uses 5 threads
		// and a 50 MB / 150-file disk cache. LIFO loads the newest request first, so rows just
		// scrolled into view win over older ones.
		int level = getAppMemeryLevel();
		ImageLoaderConfiguration config = null;

		if (LOW_MEMERY == level) {

			config = new ImageLoaderConfiguration.Builder(CuliuApplication.getContext()).defaultDisplayImageOptions(getImageOptions(INVALID_RES_ID)).threadPriority(Thread.MIN_PRIORITY)
					.threadPoolSize(2).diskCacheSize(30 * 1024 * 1024) // 30 Mb
					.diskCacheFileCount(100).diskCacheFileNameGenerator(new HashCodeFileNameGenerator()).diskCacheExtraOptions(480, 320, null)
					.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		} else if (MIDDLE_MEMERY == level) {
			config = new ImageLoaderConfiguration.Builder(CuliuApplication.getContext()).defaultDisplayImageOptions(getImageOptions(INVALID_RES_ID)).threadPriority(3)
					.threadPoolSize(3).memoryCacheSize(1024 * 1024 * 2).diskCacheSize(30 * 1024 * 1024) // 30 Mb
					.diskCacheFileCount(100).diskCacheFileNameGenerator(new HashCodeFileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
		} else {
			// Memory cache starts at an eighth of max heap, for example 256 MB giving 32 MB. The
			// later memoryCacheSizePercentage(20) call sets the size again, to 20% of max heap.
			final long max_memery = Runtime.getRuntime().maxMemory();

			config = new ImageLoaderConfiguration.Builder(CuliuApplication.getContext()).defaultDisplayImageOptions(getImageOptions(INVALID_RES_ID)).threadPriority(Thread.NORM_PRIORITY)
					.threadPoolSize(5).memoryCacheSize((int) (max_memery / 8)).memoryCacheSizePercentage(20).diskCacheSize(50 * 1024 * 1024) // 50 Mb
					.diskCacheFileCount(150).diskCacheFileNameGenerator(new HashCodeFileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
		}

		ImageLoader.getInstance().init(config);
		// Switches ImageLoader to its slow-network downloader.
		ImageLoader.getInstance().handleSlowNetwork(true);
	}
	
	private String getRealUri(String uri, final int w, final int h){
		if (uri == null)
			return uri;
		Settings mSettings = APP.getInstance().getSettings();
		if (mSettings == null || !mSettings.needOptimizePicture()) {
			return uri;
		}
		try {
			URL url = new URL(uri);
			String host = url.getHost();
			if (host.endsWith(".qiniudn.com")
					|| host.endsWith(".qiniucdn.com")
					|| host.endsWith(".clouddn.com")
					|| "ads-cdn.storefront.example".equals(host)
					|| "shopcdn.storefront.example".equals(host)
					) {
				if (uri.contains("?")) {
					uri = uri.substring(0, uri.indexOf("?"));
				}
				uri = uri + "?imageView2/0/w/" + w + "/h/" + h;
			}
		} catch (Exception e) {
			DebugLog.i(e.getMessage());
		}
		return uri;
	}

	/**
	 * Uri for image from drawable resource. <br />
	 * The same for all drawables with the same <i>imageRes</i>.
	 *
	 * @param imageRes Image resource ID
	 */
	public void display(ImageView imageView, int imageRes) {
		if (!ImageLoader.getInstance().isInited()) {
			init();
		}
		// Resource images skip both memory and disk cache and decode as RGB_565. New options are
		// built on every call.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(false).cacheOnDisk(false)
						.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		ImageLoader.getInstance().displayImage("drawable://" + imageRes, imageView, options);
	}

	/**
	 * Display an image from a drawable resource with the given options.
	 * 
	 * @param imageView
	 * @param imageRes Image resource ID
	 * @param options
	 */
	public void display(ImageView imageView, int imageRes,
			DisplayImageOptions options) {
		if (!ImageLoader.getInstance().isInited()) {
			init();
		}
		ImageLoader.getInstance().displayImage("drawable://" + imageRes, imageView, options);
	}

	/**
	 * Display the image with the image url and default way.
	 * this method will load image asynchronous,so this way
	 * can not guarantee that the image will display in imageView,
	 * so try not to use this way in the code where you want to use the image
	 * immediately.
	 *
	 * @param imageView
	 * @param imgUrl the url of image
	 */
	public void display(ImageView imageView, String imgUrl) {
		display(imageView, imgUrl, INVALID_RES_ID, true, this.getImageOptions(INVALID_RES_ID), null);
	}

	/**
	 * Display the image with the image url and given resource id.
	 * this method will load image asynchronous,so this way
	 * can not guarantee that the image will display in imageView,
	 * so try not to use this way in the code where you want to use the image
	 * immediately.
	 * @param imageView
	 * @param imgUrl the url of image
	 * @param resId the resource id of the drawable which will used as the
	 *              image is in loading and loading failed.
	 */
	public void display(ImageView imageView, String imgUrl, int resId) {
		display(imageView, imgUrl, resId, true, this.getImageOptions(resId), null);
	}

	public void display(ImageView imageView, String imgUrl, int width, int height) {
		display(imageView, imgUrl, INVALID_RES_ID, width, height, true, this.getImageOptions(INVALID_RES_ID), null);
	}

	/**
	 * 按指定宽高展示图片
	 * @param imageView
	 * @param imgUrl
	 * @param resId
	 * @param diameter 图片宽度
	 * @param diameterHeight 图片高度
	 */
	public void display(ImageView imageView, String imgUrl, int resId, int diameter ,int diameterHeight) {
		display(imageView, imgUrl,resId,diameter, diameterHeight, true, this.getImageOptions(resId), null);
	}
	/**
	 * Square display whose side is screen width divided by screenDivisor, for example a 1080 px
	 * screen with screenDivisor = 3 giving 360 x 360. The view's earlier layout params, including
	 * rules and margins, are replaced by new RelativeLayout params.
	 */
	public void display(int resId,ImageView imageView, String imgUrl,float screenDivisor) {
		int[] wh=ActivityUtils.getScreenSize(CuliuApplication.getContext());
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams((int)(wh[0]/screenDivisor),(int)(wh[0]/screenDivisor));
		imageView.setLayoutParams(lp);
		display(imageView, imgUrl,resId,(int)(wh[0]/screenDivisor), (int)(wh[0]/screenDivisor), true, this.getImageOptions(resId), null);
	}
	
	/**
	 * Display the image with the image url and given whether scale to fit the
	 * view or not.
	 * this method will load image asynchronous,so this way
	 * can not guarantee that the image will display in imageView,
	 * so try not to use this way in the code where you want to use the image
	 * immediately.
	 * @param imageView
	 * @param imgUrl the url of image
	 * @param isFit
	 */
	public void display(ImageView imageView, String imgUrl, boolean isFit) {
		display(imageView, imgUrl, INVALID_RES_ID, isFit, this.getImageOptions(INVALID_RES_ID), null);
	}
	/**
	 * Display the image with the image url, the given resource id and whether
	 * scale to fit the view or not.
	 * this method will load image asynchronous,so this way
	 * can not guarantee that the image will display in imageView,
	 * so try not to use this way in the code where you want to use the image
	 * immediately.
	 * @param imageView
	 * @param imgUrl the url of image
	 * @param resId the resource id of the drawable which will used as the
	 *              image is in loading and loading failed.
	 * @param isFit
	 */
    public void display(ImageView imageView, String imgUrl, int resId, boolean isFit) {
		display(imageView, imgUrl, resId, isFit, this.getImageOptions(resId), null);
	}

	/**
	 * Display the image with the image url, the given DisplayImageOptions and
     * whether scale to fit the view or not.
	 * this method will load image asynchronous,so this way
	 * can not guarantee that the image will display in imageView,
	 * so try not to use this way in the code where you want to use the image
	 * immediately.
	 * @param imageView
	 * @param imgUrl the url of image
	 * @param isFit
	 * @param displayOptions the DisplayImageOptions used for the image which
	 *                       will load and display in the imageview
	 */
	public void display(ImageView imageView, String imgUrl, boolean isFit, DisplayImageOptions displayOptions) {
		display(imageView, imgUrl, INVALID_RES_ID, isFit, displayOptions, null);
	}

    /**
     * Display the image with the image url, the given DisplayImageOptions and
     * whether scale to fit the view or not.
     * this method will load image asynchronous,so this way
     * can not guarantee that the image will display in imageView,
     * so try not to use this way in the code where you want to use the image
     * immediately.
     * @param imageView
     * @param imgUrl the url of image
     * @param isFit
     * @param displayOptions the DisplayImageOptions used for the image which
     *                       will load and display in the imageview
     */
    public void display(ImageView imageView, String imgUrl, int resId, boolean isFit,
                        DisplayImageOptions displayOptions) {
        display(imageView, imgUrl, resId, isFit, displayOptions, null);
    }

    /**
	 * Display the image with the image url, the given DisplayImageOptions and
     * whether scale to fit the view or not.
	 * this method will load image asynchronous,so this way
	 * can not guarantee that the image will display in imageView,
	 * so try not to use this way in the code where you want to use the image
	 * immediately.
	 * @param imageView
	 * @param imgUrl the url of image
	 * @param isFit
	 * @param displayOptions the DisplayImageOptions used for the image which
	 *                       will load and display in the imageView
     * @param imageLoadingListener
	 */
	public void display(ImageView imageView, String imgUrl, boolean isFit, DisplayImageOptions displayOptions, ImageLoadingListener imageLoadingListener) {
		//判断传进来的imageView是否为空
        if(imageView == null){
        	return;
        }
        // A null view returns before anything is loaded.
        display(imageView, imgUrl, INVALID_RES_ID, imageView.getWidth(), imageView.getHeight(), isFit, displayOptions, imageLoadingListener);
	}

    /**
     * Display the image with the image url, the given DisplayImageOptions and
     * whether scale to fit the view or not.
     * this method will load image asynchronous,so this way
     * can not guarantee that the image will display in imageView,
     * so try not to use this way in the code where you want to use the image
     * immediately.
     * @param imageView
     * @param imgUrl the url of image
     * @param isFit
     * @param displayOptions the DisplayImageOptions used for the image which
     *                       will load and display in the imageView
     * @param imageLoadingListener
     */
    public void display(ImageView imageView, String imgUrl, int resId, boolean isFit, DisplayImageOptions displayOptions, ImageLoadingListener imageLoadingListener) {
        //判断传进来的imageView是否为空
        if(imageView == null){
            return;
        }
        display(imageView, imgUrl,resId, imageView.getWidth(), imageView.getHeight(), isFit, displayOptions, imageLoadingListener);
    }

    /**
	 * Display the image with the image url, the given width, height,
	 * DisplayImageOptions and ImageLoadingListener.
	 * this method will load image asynchronous,so this way
	 * can not guarantee that the image will display in imageView,
	 * so try not to use this way in the code where you want to use the image
	 * immediately.
	 * @param imageView
	 * @param imgUrl the url of image which will be displayed in imageView
	 * @param displayOptions the DisplayImageOptions will be used to display
     *                       the image
	 * @param imageLoadingListener
	 */
	public void display(ImageView imageView, String imgUrl, int width, int height,
                        DisplayImageOptions displayOptions, ImageLoadingListener imageLoadingListener) {
		display(imageView, imgUrl, INVALID_RES_ID, width, height, true, displayOptions, imageLoadingListener);
	}

    /**
     * Display the image with the image url, the given width, height,
     * DisplayImageOptions and ImageLoadingListener.
     * this method will load image asynchronous,so this way
     * can not guarantee that the image will display in imageView,
     * so try not to use this way in the code where you want to use the image
     * immediately.
     * @param imageView
     * @param imgUrl the url of image which will be displayed in imageView
     * @param resId the resource id of the drawable which will used as the
     *              image is in loading and loading failed.
     * @param displayOptions the DisplayImageOptions will be used to display
     *                       the image
     * @param imageLoadingListener
     */
    public void display(ImageView imageView, String imgUrl, int resId, int width,
                        int height, DisplayImageOptions displayOptions, ImageLoadingListener imageLoadingListener) {
        display(imageView, imgUrl, resId, width, height, true, displayOptions, imageLoadingListener);
    }

    /**
	 * Display the image with the image url, the given width, height,
	 * DisplayImageOptions and ImageLoadingListener.
	 * this method will load image asynchronous,so this way
	 * can not guarantee that the image will display in imageView,
	 * so try not to use this way in the code where you want to use the image
	 * immediately.
	 * @param imageView
	 * @param imgUrl the url of image which will be displayed in imageView
	 * @param isFit
     * @param displayOptions the DisplayImageOptions will be used to display
	 *                       the image
     * @param imageLoadingListener
	 */
    public void display(ImageView imageView, String imgUrl, int resId, int width, int height, boolean isFit,
			DisplayImageOptions displayOptions, ImageLoadingListener imageLoadingListener) {
		// All URL overloads end here. A null view is silently ignored, and null options fall back
		// to the options for resId.
		imgUrl = getRealUri(imgUrl, width, height);
		if (!ImageLoader.getInstance().isInited()) {
			init();
		}
        if (imageView != null) {
            DisplayImageOptions options = displayOptions;
            if (null == options) {
                options = this.getImageOptions(resId);
            }
            // With false, ImageViewAware takes the target size from layout params rather than from
            // the measured view size.
            ImageAware viewAware = new ImageViewAware(imageView, false);
            if (null == imageLoadingListener) {
                ImageLoader.getInstance().displayImage(imgUrl, viewAware, options);
            } else {
                ImageLoader.getInstance().displayImage(imgUrl, viewAware, options, imageLoadingListener);
            }
        }
	}

	/**
	 * 得到一组DisplayImageOptions，以资源ID作为key，可以减少内存开销.
	 *
	 * @param resId
	 * @return DisplayImageOptions
	 */
	private DisplayImageOptions getImageOptions(int resId) {
		// Only the product and banner placeholders and the default are cached. Any other resId
		// builds fresh options on every call. Cached options keep the memory tier that applied
		// when they were first built.
		switch (resId) {
			case R.drawable.loading_product:
				if (productImageOptions == null) {
					productImageOptions = this.getOptionsBuilder(resId).build();
				}
				return productImageOptions;

			case R.drawable.loading_banner:
				if (bannerImageOptions == null) {
					bannerImageOptions = this.getOptionsBuilder(resId).build();
				}
				return bannerImageOptions;

			//默认值
			case INVALID_RES_ID:
				if (defaultImageOptions == null) {
					defaultImageOptions = this.getOptionsBuilder(INVALID_RES_ID).build();
				}
				return defaultImageOptions;
			default:
				return this.getOptionsBuilder(resId).build();
		}
	}
	
	/**
	 * Disk caching is on in every tier, and placeholders for loading, failure and empty URI are
	 * set only when a resId is given. LOW has no memory cache, scales EXACTLY and decodes RGB_565.
	 * MIDDLE caches in memory, samples by powers of two and decodes RGB_565. HIGH caches in
	 * memory, samples by integer factor and decodes ARGB_8888. resetViewBeforeLoading clears a
	 * recycled view so its previous image does not show while loading.
	 */
	public DisplayImageOptions.Builder getOptionsBuilder(int resId) {
		DisplayImageOptions.Builder builder = null;
		// Queries ActivityManager and system memory on every call.
		int level = getAppMemeryLevel();
		
		builder = new DisplayImageOptions.Builder().cacheOnDisk(true);
		if (resId != INVALID_RES_ID) {
			builder.showImageOnLoading(resId);
			builder.showImageOnFail(resId);
			builder.showImageForEmptyUri(resId);
		}

		if (LOW_MEMERY == level) {
			return builder.imageScaleType(ImageScaleType.EXACTLY)
					.resetViewBeforeLoading(true)
					.bitmapConfig(Bitmap.Config.RGB_565);
		} else if (MIDDLE_MEMERY == level ) {
			return builder.cacheInMemory(true)
					.resetViewBeforeLoading(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.bitmapConfig(Bitmap.Config.RGB_565);
		} else {
			return builder.cacheInMemory(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.resetViewBeforeLoading(true)
					.bitmapConfig(Bitmap.Config.ARGB_8888);
		}
		
	}

    /**
     * 获取Round Rect 的DisplayImageOptions
     * @param resId
     * @return
     */
    public DisplayImageOptions getRoundedOptions(int resId) {
        // Without a resId the placeholders are explicitly null. Corners are rounded with radius 10
        // px, and RGB_565 replaces the tier's bitmap config, including ARGB_8888 on HIGH.
        if (resId  == INVALID_RES_ID) {
            return getOptionsBuilder(resId).showImageOnLoading(null)
                    .showImageForEmptyUri(null)
                    .showImageOnFail(null)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new RoundedBitmapDisplayer(10))
                    .build();
        }

        return getOptionsBuilder(resId)
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();
    }

    /**
	 *
	 * @param bitmap
	 * @param screenRadio 屏幕比例 如/2 即screenRadio=2;
	 */

	public static float[] getBitmapConfiguration(Bitmap bitmap, ImageView imageView, float screenRadio) {

		// Returns {width, height}. Width is screen width divided by screenRadio, and height keeps
		// the bitmap's aspect ratio; for example a 1080 px screen, screenRadio 2 and a 400x600
		// bitmap give 540 x 810. A null bitmap gives a square. An image taller than 10 times its
		// width is centred rather than stretched.
		float fixScreenWidth = 0;
		float fixImageHeight = 0;

		int[] screenWidth= ActivityUtils.getScreenSize(CuliuApplication.getContext());
		// 图片宽度
		if (bitmap == null) {
			fixScreenWidth = screenWidth[0] / screenRadio;
			fixImageHeight = fixScreenWidth;
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			if ((float) bitmap.getHeight() > 10.0f * (float) bitmap.getWidth()) {
				// 如果高度超过宽度的10倍，表示长图
				imageView.setScaleType(ImageView.ScaleType.CENTER);
			} else {
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			float hwRatio = (float) bitmap.getHeight() / (float) bitmap.getWidth();
			fixScreenWidth = screenWidth[0] / screenRadio;
			fixImageHeight = hwRatio * fixScreenWidth;
		}
		return new float[]{fixScreenWidth,fixImageHeight};
	}
	
	/**
	 * 设置自定义图片集合展示
	 * @param img
	 * @param img_url
	 * @param default_img
	 * @param width
	 * @param radiu 屏幕宽度的等分数
	 * @param wBh 高宽比
	 */
	public void display(final ImageView img, String img_url, int default_img, int width, int radiu , float wBh ) {
		// Width is screen width minus the dp margin converted to px, split into radiu parts;
		// height is width times wBh. For example a 1080 px screen, 60 px margin and radiu 3 give
		// 340, and wBh 1.5 makes it 510.
		float  scale_value = 0;
		int[] screen = ActivityUtils.getScreenSize(CuliuApplication.getContext());
		scale_value = (screen[0] - ActivityUtils.dip2px(CuliuApplication.getContext() , width )) / radiu;
		
		// The view must already have layout params, or this is null. The object is changed at once
		// but only applied through setLayoutParams in the callbacks, which request a new layout.
		final ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
		layoutParams.width = (int)scale_value;
		layoutParams.height = (int)( scale_value * wBh );		
		
		getInstance().display(img,img_url, default_img , (int)scale_value , (int) (scale_value * wBh ) , getImageOptions(default_img), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete( String imageUri , View view ,Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				img.setLayoutParams(layoutParams);
			}
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				super.onLoadingStarted(imageUri, view);
				
				img.setLayoutParams(layoutParams);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				img.setLayoutParams(layoutParams);
			}
		});
	}
	/**
	 * Same sizing as the overload above, but with the caller's options. Null options fall back to
	 * the options for default_img.
	 */
	public void display(final ImageView img, String img_url, int default_img, int width, int radiu , float wBh, DisplayImageOptions options ) {
		float  scale_value = 0;
		int[] screen = ActivityUtils.getScreenSize(CuliuApplication.getContext());
		scale_value = (screen[0] - ActivityUtils.dip2px(CuliuApplication.getContext() , width )) / radiu;
		
		final ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
		layoutParams.width = (int)scale_value;
		layoutParams.height = (int)( scale_value * wBh );		
		
		getInstance().display(img,img_url, default_img , (int)scale_value , (int) (scale_value * wBh ) , options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete( String imageUri , View view ,Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				img.setLayoutParams(layoutParams);
			}
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				super.onLoadingStarted(imageUri, view);
				
				img.setLayoutParams(layoutParams);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				img.setLayoutParams(layoutParams);
			}
		});
	}
	/**
	 * 判断当前应用占用系统内存的级别
	 */
	@SuppressLint("NewApi")
	public int getAppMemeryLevel() {
		// LOW needs all three: app heap class above a third of available system memory, under 512
		// MB available, and heap class under 96 MB. HIGH needs the reverse of all three. Anything
		// else, including exactly 512 or 96, is MIDDLE. For example a 64 MB heap with 150 MB
		// available (ratio 0.43) is LOW, and 192 MB with 1200 MB available (0.16) is HIGH.
		ActivityManager activityManager = (ActivityManager) CuliuApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		int avaialbeMemory;
		int level;
		avaialbeMemory = activityManager.getMemoryClass();
		long avaialbeMemorySize = activityManager.getMemoryClass() * 1024L * 1024L;
		long systemAvaialbeMemorySize = DeviceUtils.getSystemAvaialbeMemory(CuliuApplication.getInstance());
		long systemAvaialbeMemory = systemAvaialbeMemorySize / (1024 * 1024);
		float ratio = (float) avaialbeMemorySize / (float) systemAvaialbeMemorySize;
		float proportion = 1.0f / 3.0f;
		Log.d("MEMORY", "memorySize::" + avaialbeMemory + "  systemAvaialbeMemorySize::" + systemAvaialbeMemory + "  ratio::" + ratio);
		if (ratio > proportion && systemAvaialbeMemory < 512 && avaialbeMemory < 96) {
			Log.d("MEMORY", "LOW_MEMERY");
			level = LOW_MEMERY;
		} else if (ratio <= proportion && systemAvaialbeMemory > 512 && avaialbeMemory > 96) {
			Log.d("MEMORY", "HIGHT_MEMERY");
			level = HIGHT_MEMERY;
		} else {
			Log.d("MEMORY", "MIDDLE_MEMERY");
			level = MIDDLE_MEMERY;
		}
		return level;
	}
}
