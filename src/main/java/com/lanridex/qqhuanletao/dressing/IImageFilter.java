/*
 * Single-method contract that takes and returns an Image, so callers can swap one filter for
 * another.
 */
package com.lanridex.qqhuanletao.dressing;

/**
 * A filter that changes the pixels of an image and returns it.
 */
public interface IImageFilter {

    Image process(Image imageIn);
}
