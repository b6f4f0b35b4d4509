/*
 * Holds shared static data: a build-time switch, intent-extra keys, one mutable process-wide flag,
 * four URL arrays and a list of zoom layouts. The arrays line up by index: each has ten entries,
 * and IMAGES and PREVIEW_PICS reuse the same file name at most positions.
 */
package com.lanridex.qqhuanletao.dressing;

/**
 * Class contains the constants.
 */
public class Constants {
    /**
     * Applications configurations
     */
    public static class Config {
        /**
         * As a compile-time constant false, code guarded by this flag can be dropped by javac.
         */
        public static final boolean DEVELOPER_MODE = false;
    }
    /**
     * Intent extras
     */
    public static class Extra {
        /**
         * Keys are plain strings; sender and receiver must use these exact values for the extras
         * to match.
         */
        public static final String FRAGMENT_INDEX = "com.nostra13.example.universalimageloader.FRAGMENT_INDEX";
        public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
    }
    
    /**
     * Public, mutable and neither final nor volatile, so any class can flip it; the value lasts
     * only as long as the process.
     */
    public static boolean shaitu_success_flag = false;
        
    /**
     * Ten entries, positionally paired with the other arrays and with INI_ZOOM_LIST.
     */
    public static final String[] IMAGES = new String[] {
        "http://image.shopcdn.example/images/cms/app/1408607868328_360x_50__.jpg",
    	"http://image.shopcdn.example/images/cms/app/1409133938765_360x_50__.JPG",                    	
        "http://image.shopcdn.example/images/cms/app/1410940429949_360x_50__.jpg",
        "http://image.shopcdn.example/images/cms/app/1409112445219_360x_50__.jpg",
        "http://image.shopcdn.example/images/cms/app/1413359831673_360x_50__.jpg",
        "http://image.shopcdn.example/images/cms/app/1413013020949_360x_50__.jpg",
        "http://image.shopcdn.example/images/cms/app/1413343416283_360x_50__.jpg",
        "http://image.shopcdn.example/images/cms/app/1413015270369_360x_50__.jpg",
        "http://image.shopcdn.example/images/cms/app/1410336214891_360x_50__.jpg",
        "http://image.shopcdn.example/images/cms/app/1412749213041_360x_50__.jpg"
    };
    
    /**
     * Ten entries; index 1 comes from a different host from the rest.
     */
    public static final String[] FRONT_IMAGES = new String[] {
        "http://image6.shopcdn.example/images/cms/app/1409658921725.png",
        "http://t2.qpic.cn/mblogpic/c6fc0b8e28c774e3d282/2000",        
        "http://image3.shopcdn.example/images/cms/app/1410940523223.png",
        "http://image5.shopcdn.example/images/cms/app/1409112487756.png",
        "http://image6.shopcdn.example/images/cms/app/1413359906303.png",
        "http://image2.shopcdn.example/images/cms/app/1413013081734.png",
        "http://image5.shopcdn.example/images/cms/app/1413343502861.png",
        "http://image6.shopcdn.example/images/cms/app/1413015313117.png",
        "http://image2.shopcdn.example/images/cms/app/1410336250356.png",
        "http://image6.shopcdn.example/images/cms/app/1412749254746.png"
    };
    
    /**
     * Ten entries with the same layout as FRONT_IMAGES, including a different host at index 1.
     */
    public static final String[] FINAL_IMAGES = new String[] {
        "http://image5.shopcdn.example/images/cms/app/1408607894245.png",
        "http://t2.qpic.cn/mblogpic/2a164d7bc207e81adeba/2000",                
        "http://image2.shopcdn.example/images/cms/app/1410940509082.png",
        "http://image2.shopcdn.example/images/cms/app/1409112472533.png",
        "http://image3.shopcdn.example/images/cms/app/1413359865635.png",
        "http://image2.shopcdn.example/images/cms/app/1413013063606.png",
        "http://image5.shopcdn.example/images/cms/app/1413343484309.png",
        "http://image2.shopcdn.example/images/cms/app/1413015299666.png",
        "http://image2.shopcdn.example/images/cms/app/1410336235934.png",
        "http://image4.shopcdn.example/images/cms/app/1412749239734.png"
    };
    
    
    /**
     * Ten entries; most share their file name with the IMAGES entry at the same index.
     */
    public static final String[] PREVIEW_PICS = new String[] {
        "http://image.shopcdn.example/images/cms/app/1408607868328.jpg",
        "http://appAPP_ID.imgcache.qzoneapp.com/appAPP_ID/try/1.png",                
        "http://image5.shopcdn.example/images/cms/app/1410940429949.jpg",
        "http://image.shopcdn.example/images/cms/app/1409112445219.jpg",
        "http://image6.shopcdn.example/images/cms/app/1413359831673.jpg",
        "http://image.shopcdn.example/images/cms/app/1413013020949.jpg",
        "http://image.shopcdn.example/images/cms/app/1413343416283.jpg",
        "http://image.shopcdn.example/images/cms/app/1413015270369.jpg",
        "http://image.shopcdn.example/images/cms/app/1410336214891.jpg",
        "http://image4.shopcdn.example/images/cms/app/1412749213041.jpg"
    };
    
    /**
     * Arguments follow the constructor order width, height, left, top. For example, the first
     * entry is width 296, height 370, left 142, top 40.
     */
    public static final Ini_zoom[] INI_ZOOM_LIST = {    	
    	new Ini_zoom(296,370,142,40),
    	new Ini_zoom(360,450,161,0),
    	new Ini_zoom(384,480,159,153),
        new Ini_zoom(256,320,119,31),
        new Ini_zoom(272,340,123,72),
        new Ini_zoom(260,325,83,34),
        new Ini_zoom(312,390,102,55),
        new Ini_zoom(304,380,108,42),
        new Ini_zoom(312,390,90,84),
        new Ini_zoom(304,380,65,128)    	
    };
    
    /**
     * Its fields are public and non-final, so entries in the final INI_ZOOM_LIST array can still
     * be modified by callers.
     */
    public static class Ini_zoom{
    	public int bgImgWidth;
    	public int bgImgHeight;
    	public int bgImgTop;
    	public int bgImgLeft;
    	/**
    	 * The parameter order (left before top) differs from the field declaration order; the
    	 * assignments below map each one by name.
    	 */
    	public Ini_zoom(int bgImgWidth,int bgImgHeight,int bgImgLeft,int bgImgTop){
    		this.bgImgWidth = bgImgWidth;
    		this.bgImgHeight = bgImgHeight;
    		this.bgImgTop = bgImgTop;
    		this.bgImgLeft = bgImgLeft;
    	}
    }
    
    
    /**
     * The private constructor blocks instantiation, leaving only the static members for use.
     */
    private Constants() {
    }
}
