/*
 * Copies a bitmap's pixels once, at construction, into a row-major int array. The channel getters
 * and setPixelColor all index that array, and getImage writes the whole array back in one
 * setPixels call. Edits stay in the array until getImage is called.
 */
package com.lanridex.qqhuanletao.dressing;

import android.graphics.Bitmap;

/**
 * A bitmap's pixels held as ARGB ints so filters can read and write single colour channels;
 * getImage() writes them back into a bitmap.
 */
public class Image {

    private Bitmap image;
    private int width;
    private int height;
    /**
     * Holds width * height entries with a stride equal to width, so row y starts at y * width. For
     * example, on an image 720 pixels wide, pixel (3, 2) is index 1443.
     */
    private int[] colorArray;

    public Image(Bitmap img) {
        image = img;
        width = img.getWidth();
        height = img.getHeight();
        colorArray = new int[width * height];
        img.getPixels(colorArray, 0, width, 0, 0, width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRComponent(int x, int y) {
        return (colorArray[y * width + x] >> 16) & 0xFF;
    }

    public int getGComponent(int x, int y) {
        return (colorArray[y * width + x] >> 8) & 0xFF;
    }

    public int getBComponent(int x, int y) {
        return colorArray[y * width + x] & 0xFF;
    }

    /** Keeps the pixel's alpha. */
    public void setPixelColor(int x, int y, int r, int g, int b) {
        int index = y * width + x;
        // r, g and b are not masked, so they must be in 0..255; a larger value would spill into
        // the neighbouring channel's bits.
        colorArray[index] = (colorArray[index] & 0xFF000000) | (r << 16) | (g << 8) | b;
    }

    /** The filtered picture: the wrapped bitmap when mutable, otherwise a mutable copy. */
    public Bitmap getImage() {
        if (!image.isMutable()) {
            // setPixels fails on an immutable bitmap, hence the ARGB_8888 copy. The copy replaces
            // the field, so later calls write straight into it.
            image = image.copy(Bitmap.Config.ARGB_8888, true);
        }
        image.setPixels(colorArray, 0, width, 0, 0, width, height);
        return image;
    }
}
