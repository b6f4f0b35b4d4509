/*
 * Checks CuliuImageLoader's display paths, with the test class itself acting as the loading
 * listener. Each finished load appends "uri WxH", or "uri failed", to loads. load() clears that
 * list, requests a 40x30 display and waits for the first entry. With picture optimisation turned
 * on in the app settings, a URL on the pic.qiniudn.com host has its query replaced by an
 * imageView2 size suffix and arrives at that size, while other hosts load unchanged. A failed load
 * leaves the given placeholder resource in the view.
 */
package com.lanridex.qqhuanletao.app.utils;

import static com.lanridex.qqhuanletao.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lanridex.qqhuanletao.*;
import com.lanridex.qqhuanletao.app.model.Settings;
import com.lanridex.qqhuanletao.app.storage.sp.DefaultSettings;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class CuliuImageLoaderTest extends SimpleImageLoadingListener {

    /**
     * A Vector, whose methods are synchronized, holds one entry per finished load; it is cleared
     * before each request.
     */
    private final List<String> loads = new Vector<String>();

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        // Records the decoded size, so a test can tell whether the requested width and height
        // reached the server.
        loads.add(uri + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    @Override
    public void onLoadingFailed(String uri, View view, FailReason reason) {
        loads.add(uri + " failed");
    }

    /**
     * The 40 and 30 are the requested width and height. The result is the list's toString, for
     * example "[uri 40x30]", built from whatever was recorded once the first callback arrived or
     * 8000 ms passed.
     */
    private String load(ImageView view, String url, int placeholder) throws Exception {
        loads.clear();
        CuliuImageLoader.getInstance().display(view, url, placeholder, 40, 30, null, this);
        idleUntil(() -> !loads.isEmpty(), 8000);
        return loads.toString();
    }

    @Test
    public void showsServerImagesOptimisesQiniuUrlsAndFallsBackToPlaceholder() throws Exception {
        server();
        ImageView view = new ImageView(CuliuApplication.getContext());
        // The short overload gets no listener, so the test polls the view's drawable instead.
        CuliuImageLoader.getInstance().display(view, "http://img.shop.example/test/plain.png");
        assertTrue(idleUntil(() -> view.getDrawable() instanceof BitmapDrawable, 8000));
        // 96 is the test server image's natural width, since this path asks for no resizing.
        assertEquals(96, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

        Settings settings = new DefaultSettings();
        settings.setNeedOptimizePicture(true);
        // The settings live on the APP singleton, so the finally block restores defaults for later
        // tests even if an assertion fails.
        APP.getInstance().setSettings(settings);
        try {
            // "?v=2" is dropped and "?imageView2/0/w/40/h/30" put in its place, and the decoded
            // bitmap is 40x30.
            assertEquals("[http://pic.qiniudn.com/q.png?imageView2/0/w/40/h/30 40x30]", load(view, "http://pic.qiniudn.com/q.png?v=2", -1));
            // A host other than pic.qiniudn.com is left alone, so the full 96x96 image arrives
            // even with optimisation on.
            assertEquals("[http://img.shop.example/o.png 96x96]", load(view, "http://img.shop.example/o.png", -1));
            loads.clear();
            CuliuImageLoader.getInstance().display(view, "http://pic.qiniudn.com/z.png", -1, 0, 0, null, this);
            // Zero sizes still produce the suffix, as w/0/h/0, and the server then returns the
            // natural 96x96 image.
            assertTrue(idleUntil(() -> loads.equals(List.of("http://pic.qiniudn.com/z.png?imageView2/0/w/0/h/0 96x96")), 8000));
        } finally {
            APP.getInstance().setSettings(new DefaultSettings());
        }
        // An unreachable host triggers onLoadingFailed, after which the view shows the placeholder
        // passed in, as the next line checks by its resource id.
        assertEquals("[http://nowhere.shop.example/x.png failed]", load(view, "http://nowhere.shop.example/x.png", R.drawable.loading_product));
        assertEquals(R.drawable.loading_product, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
