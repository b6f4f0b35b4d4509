/*
 * Walks the dressing feature end to end against the test server. The outfit list in
 * PictureSelectActivity pages in on idle scroll. The item grid in DetailSelectActivity locks items
 * until a share to WeChat Moments unlocks them on the server. This package's MainActivity places a
 * gallery or camera photo in the face region and applies smoothing and whitening. ShareActivity
 * saves the composed shot and hands off to WXEntryActivity. Helpers route through the real main
 * screen, poll adapter counts, reset each screen's click guard by reflection, and measure
 * red-channel mean and spread over a rectangle.
 */
package com.lanridex.qqhuanletao.dressing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lanridex.qqhuanletao.APP;
import com.lanridex.qqhuanletao.AppTestSupport;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.template.TemplateUtils;
import com.lanridex.qqhuanletao.webview.MyWebViewActivity;
import com.lanridex.qqhuanletao.webview.component.WebViewParams;
import com.lanridex.qqhuanletao.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

/** Each test starts with fresh preferences, so a new device id: a new user with nothing unlocked. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TryOnTest {
    /** Face region of 韩版连衣裙 in the 720x900 frame (try.json). */
    private static final int X = 280, Y = 40, W = 160, H = 200;

    @Before
    public void setUp() throws Exception {
        // Each test begins served; the first test breaks the network for one step and calls this
        // again to restore it.
        AppTestSupport.server();
    }

    @Test
    public void dressingBannerListsOutfitsThenTriesOnAndSharesThePhoto() throws Exception {
        // Opened the way a main-screen banner opens it; the cast also proves the template's target
        // class.
        PictureSelectActivity list = (PictureSelectActivity) AppTestSupport.open(template("DRESSING", "{}"));
        // The first page holds four outfits; the scroll below adds the next two.
        AdapterView<?> grid = awaitItems(list, 4);
        List<String> texts = AppTestSupport.visibleTexts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("示例商城·虚拟试衣", "晒出试衣照，每周抽取幸运用户送新款",
                "韩版连衣裙", "牛仔系列")) && !texts.contains("针织毛衣"));
        // Hidden for a new user, who has not yet won; after the share it becomes visible.
        assertEquals(View.GONE, list.findViewById(R.id.iv_shiyi_win_tip).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Reads AbsListView's private listener field so the test can fire the idle-scroll paging
        // directly, without laying out or scrolling the grid.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(grid, "mOnScrollListener");
        // a page that failed is asked for again at the next scroll to the bottom
        AppTestSupport.breakNetwork();
        try {
            // The idle callback asks for the next page, which fails while the network is broken
            // and shows the retry toast.
            scroll.onScrollStateChanged((AbsListView) grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            assertTrue(AppTestSupport.idleUntil(() -> "数据获取失败，请重试。".equals(ShadowToast.getTextOfLatestToast()), 10000));
        } finally {
            // Restored in finally, so a failed wait does not leave the network broken for later
            // steps.
            AppTestSupport.server();
        }
        // The same page is asked for again and succeeds, taking the grid from 4 to 6 items.
        scroll.onScrollStateChanged((AbsListView) grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        awaitItems(list, 6);

        click(list.findViewById(R.id.rl_shiyi_tip_user));
        WebViewParams web = (WebViewParams) AppTestSupport.next(list, MyWebViewActivity.class).getSerializableExtra("params");
        assertEquals("试衣有礼|http://m.sample-shop.example/try/activity.html", web.getTitle() + "|" + web.getUrl());
        clickItem(grid, 0);
        Intent detailIntent = AppTestSupport.next(list, DetailSelectActivity.class);
        // The grid's first outfit has type id 1, and its name is passed as the title.
        assertEquals("1 韩版连衣裙", detailIntent.getIntExtra("type_id", 0) + " " + detailIntent.getStringExtra("title"));

        DetailSelectActivity detail = (DetailSelectActivity) AppTestSupport.open(detailIntent);
        AdapterView<?> items = awaitItems(detail, 3);
        assertEquals(View.VISIBLE, lockIcon(items, 2));
        clickItem(items, 0);
        Intent tryIntent = AppTestSupport.next(detail, MainActivity.class);
        // This MainActivity is the try-on screen in this package. The id and Type_Id are strings,
        // the module is the outfit title, and X and width repeat the face region's X and W.
        assertEquals("101 1 韩版连衣裙 " + X + " " + W, tryIntent.getStringExtra("id") + " " + tryIntent.getStringExtra("Type_Id")
                + " " + tryIntent.getStringExtra("module") + " " + tryIntent.getIntExtra("X", 0) + " " + tryIntent.getIntExtra("width", 0));

        // The try-on screen: outfit loaded, a photo from the gallery placed at the face region.
        MainActivity tryOn = (MainActivity) AppTestSupport.open(tryIntent);
        ImageView outfitView = (ImageView) tryOn.findViewById(R.id.shiyi_outfit);
        // The outfit image loads asynchronously, so the test waits up to 10 s for a bitmap
        // drawable.
        assertTrue(AppTestSupport.idleUntil(() -> outfitView.getDrawable() instanceof BitmapDrawable, 10000));
        click(tryOn.findViewById(R.id.shiyi_btn_photo));
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_image_photo).performClick();
        // A null class accepts any target, since ACTION_PICK names no component.
        Intent pick = AppTestSupport.next(tryOn, null);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 200x250 photo whose red channel averages 150 is saved to the cache and returned as a
        // file Uri.
        File photo = save(noisy(200, 250, 150, 120, 100), new File(tryOn.getCacheDir(), "me.png"));
        shadowOf(tryOn).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Bitmap layer = bitmap(tryOn.findViewById(R.id.shiyi_face_layer));
        // Five pixels left of the region is fully transparent, so the photo is placed only inside
        // the face rectangle.
        assertEquals(0, Color.alpha(layer.getPixel(X - 5, Y + 5)));
        double[] before = stats(layer, X, Y, W, H);
        // A mean red of 150 within 4 shows the photo placed with its tone unchanged.
        assertEquals(150, before[0], 4);

        click(tryOn.findViewById(R.id.shiyi_btn_mopi));
        // Smoothing runs off the main thread and shows the busy view until done; the wait is up to
        // 20 s.
        assertTrue(AppTestSupport.idleUntil(() -> tryOn.findViewById(R.id.shiyi_busy).getVisibility() == View.GONE, 20000));
        // 磨皮 smooths the face region, keeps its tone and leaves the frame around it as it was.
        Bitmap smoothed = bitmap(tryOn.findViewById(R.id.shiyi_face_layer));
        double[] smooth = stats(smoothed, X, Y, W, H);
        // The red spread must drop below half. The source spread is about 4.24, so the result must
        // fall under about 2.12.
        assertTrue(before[1] + " -> " + smooth[1], smooth[1] < before[1] / 2);
        assertEquals(before[0], smooth[0], 8);
        // The first pixel is one column left of the region and the second is at row Y+H, the first
        // row below it; both alphas must stay zero, so their sum is zero.
        assertEquals(0, Color.alpha(smoothed.getPixel(X - 1, Y + 30)) + Color.alpha(smoothed.getPixel(X + 30, Y + H)));
        click(tryOn.findViewById(R.id.shiyi_btn_meibai));
        layer = bitmap(tryOn.findViewById(R.id.shiyi_face_layer));
        // Whitening raises the mean red by about 63, within 3: for a smoothed mean of 150 the
        // result is near 213.
        assertEquals(smooth[0] + 63, stats(layer, X, Y, W, H)[0], 3);

        // Sharing saves the composed shot and passes its path as img_path.
        click(tryOn.findViewById(R.id.shiyi_btn_shaitu));
        Intent shareIntent = AppTestSupport.next(tryOn, ShareActivity.class);
        assertEquals("1 韩版连衣裙 看看我的试衣新造型", shareIntent.getStringExtra("Type_Id") + " "
                + shareIntent.getStringExtra("module") + " " + shareIntent.getStringExtra("ShaiTu_Title"));
        Bitmap shot = BitmapFactory.decodeFile(shareIntent.getStringExtra("img_path"));
        // (360,140) lies inside the face region of x 280..439 and y 40..239, and matches the layer
        // within 12. The shot therefore uses the same 720x900 coordinates as the layer.
        assertEquals(Color.red(layer.getPixel(360, 140)), Color.red(shot.getPixel(360, 140)), 12);
        // The outfit bitmap's pixel (10,200) turns up at (40,800) in the shot, so the outfit is
        // drawn into the frame at its own position and scale.
        assertEquals(Color.red(bitmap(outfitView).getPixel(10, 200)), Color.red(shot.getPixel(40, 800)), 12);

        // Share: texts, upload, share_success, Moments; WeChat's answer reports real_share_success.
        installWeChat();
        ShareActivity share = (ShareActivity) AppTestSupport.open(shareIntent);
        // Opening the share screen starts the WeChat entry at once, before any click.
        Intent wx = AppTestSupport.next(share, WXEntryActivity.class);
        assertTrue(AppTestSupport.visibleTexts(share).containsAll(List.of("晒图", "晒出你的试衣照", "每周五公布中奖名单")));
        // Integer division runs first: on a 480-pixel-wide screen, 480 / 4 * 3 gives 360.
        assertEquals(share.getResources().getDisplayMetrics().widthPixels / 4 * 3,
                share.findViewById(R.id.shiyi_share_pic).getLayoutParams().width);
        AppTestSupport.open(wx);
        // Only delivering the WeChat answer sets this flag; the third test shows an answer with
        // share type 0 leaving it false.
        assertTrue(Constants.shaitu_success_flag);
        // Gives the share's requests time to finish before the screens are refreshed below.
        AppTestSupport.idleFor(1500);

        // Returning from try-on makes the detail screen reload its items, and item 2 is now
        // unlocked.
        shadowOf(detail).receiveResult(tryIntent, Activity.RESULT_CANCELED, null);
        assertTrue(AppTestSupport.idleUntil(() -> lockIcon(items, 2) == View.GONE, 1000));
        PictureSelectActivity again = (PictureSelectActivity) AppTestSupport.open(new Intent(list, PictureSelectActivity.class));
        awaitItems(again, 4);
        assertTrue(AppTestSupport.visibleTexts(again).contains("恭喜您中奖了！点击查看领奖方式"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_shiyi_win_tip).getVisibility());
    }

    @Test
    public void lockedItemShowsMaskAndSharingToMomentsUnlocksAll() throws Exception {
        DetailSelectActivity detail = (DetailSelectActivity) AppTestSupport.open(
                template("DRESSING_DETAIL", "{\"typeId\":2,\"title\":\"休闲卫衣\"}"));
        AdapterView<?> items = awaitItems(detail, 2);
        assertTrue(AppTestSupport.visibleTexts(detail).contains("休闲卫衣"));
        // Item 1 of type 2 starts locked, and unlocks once the Moments share is answered.
        assertEquals(View.VISIBLE, lockIcon(items, 1));
        View mask = detail.findViewById(R.id.shiyi_tiaozheng_mengban_rl);
        clickItem(items, 1);
        assertEquals(View.VISIBLE, mask.getVisibility());
        // Clicking a locked item only shows the mask; no activity starts.
        assertNull(shadowOf(detail).getNextStartedActivity());
        click(detail.findViewById(R.id.rl_shiyi_lock_btn));
        assertEquals("您没有安装微信", ShadowToast.getTextOfLatestToast());
        // Without WeChat installed, the lock button toasts and hides the mask again.
        assertEquals(View.GONE, mask.getVisibility());

        installWeChat();
        click(detail.findViewById(R.id.rl_shiyi_lock_btn));
        AppTestSupport.open(AppTestSupport.next(detail, WXEntryActivity.class));
        // The unlock reaches the server asynchronously, and the redrawn row loses its lock icon
        // within 5 s.
        assertTrue(AppTestSupport.idleUntil(() -> lockIcon(items, 1) == View.GONE, 5000));
        // Opened from the banner: the module is the title shown; 拍照 places the camera's photo.
        clickItem(items, 0);
        Intent tryIntent = AppTestSupport.next(detail, MainActivity.class);
        assertEquals("休闲卫衣", tryIntent.getStringExtra("module"));
        MainActivity tryOn = (MainActivity) AppTestSupport.open(tryIntent);
        click(tryOn.findViewById(R.id.shiyi_btn_photo));
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_image_camera).performClick();
        Intent camera = AppTestSupport.next(tryOn, null);
        // The camera intent names its output Uri, so the test writes a 90x105 photo there before
        // returning RESULT_OK with no data.
        try (OutputStream out = tryOn.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            noisy(90, 105, 150, 120, 100).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(tryOn).receiveResult(camera, Activity.RESULT_OK, null);
        // Mean red 150 within 4 over the 180x210 rectangle at (270,60) shows the camera photo
        // placed there.
        assertEquals(150, stats(bitmap(tryOn.findViewById(R.id.shiyi_face_layer)), 270, 60, 180, 210)[0], 4);
        // The server keeps the unlock for this user.
        Intent reopen = new Intent(detail, DetailSelectActivity.class).putExtra("type_id", 2).putExtra("title", "休闲卫衣");
        // A new screen for the same type shows item 1 unlocked, so the unlock comes from the
        // server rather than from memory.
        assertEquals(View.GONE, lockIcon(awaitItems(AppTestSupport.open(reopen), 2), 1));

        detail.onBackPressed();
        // Back from a detail screen that a banner opened starts the outfit list.
        AppTestSupport.next(detail, PictureSelectActivity.class);
    }

    @Test
    public void errorsShowTheirToastsAndOtherWeChatAnswersOnlyClose() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PictureSelectActivity list = (PictureSelectActivity) AppTestSupport.open(new Intent(app, PictureSelectActivity.class));
        AdapterView<?> grid = awaitItems(list, 4);
        // Clearing the active network makes the connection check fail before any request is made.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        clickItem(grid, 1);
        assertEquals("提示请检查网络连接。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        // No upload token for a module that is not an outfit type.
        File pic = save(noisy(72, 90, 200, 180, 160), new File(app.getFilesDir(), "shot.png"));
        AppTestSupport.open(new Intent(app, ShareActivity.class).putExtra("img_path", pic.getPath())
                .putExtra("Type_Id", "1").putExtra("module", "未知"));
        // The failure toast comes after the upload attempt, so the wait is up to 10 s.
        assertTrue(AppTestSupport.idleUntil(() -> "图片上传失败，请重试。".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // Reset so that a true value afterwards could only come from the answer below.
        Constants.shaitu_success_flag = false;
        APP.getInstance().setShareType(0);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        Bundle extras = new Bundle();
        // Writes a default response into extras in the form WXEntryActivity reads from its intent.
        resp.toBundle(extras);
        Activity wx = AppTestSupport.open(new Intent(app, WXEntryActivity.class).putExtras(extras));
        assertTrue(wx.isFinishing());
        assertFalse(Constants.shaitu_success_flag);
    }

    /** As a banner of the main screen does. */
    private static Intent template(String name, String query) throws Exception {
        // Fully qualified, because in this file the simple name MainActivity means the try-on
        // screen in this package.
        Activity main = Robolectric.buildActivity(com.lanridex.qqhuanletao.main.MainActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("template", name);
        bundle.putString("query", query);
        // The result is returned unopened, so a caller can check its extras before opening it.
        TemplateUtils.startTemplate(main, -1, bundle);
        return shadowOf(main).getNextStartedActivity();
    }

    private static AdapterView<?> awaitItems(Activity activity, int count) throws Exception {
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.grid);
        // Waits up to 10 s for an exact count; an adapter that is still null does not count.
        assertTrue(AppTestSupport.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count, 10000));
        return grid;
    }

    private static int lockIcon(AdapterView<?> grid, int position) {
        // Renders the row afresh with no view to reuse, so the result reflects the adapter's
        // current data rather than the row on screen.
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.iv_lock).getVisibility();
    }

    /** A click made long after the screen's last one, past its double-click guard. */
    private static void click(View view) {
        unguard(view);
        view.performClick();
    }

    private static void clickItem(AdapterView<?> grid, int position) {
        unguard(grid);
        grid.performItemClick(null, position, position);
    }

    private static void unguard(View view) {
        if (!(view.getContext() instanceof MainActivity)) {
            // The guard is a static field, so resetting it on the class covers every instance; the
            // try-on screen in this package is left as it is.
            ReflectionHelpers.setStaticField(view.getContext().getClass(), "lastClicktime", 0L);
        }
    }

    private static void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // The shadow package manager reports this package as installed, so later checks for it
        // succeed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    private static Bitmap bitmap(View view) {
        // Assumes an ImageView holding a BitmapDrawable; anything else throws ClassCastException.
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    /** Skin-like, with noise within the filter's photometric range. */
    private static Bitmap noisy(int w, int h, int r, int g, int b) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // (x*7 + y*13) % 5 gives 0..4, so d is -6, -3, 0, 3 or 6. At x=1, y=1, 20 % 5 is 0
                // and d is -6. Each channel then averages its base value with a spread of
                // sqrt(18), about 4.24.
                int d = (x * 7 + y * 13) % 5 * 3 - 6;
                bitmap.setPixel(x, y, Color.rgb(r + d, g + d, b + d));
            }
        }
        return bitmap;
    }

    private static File save(Bitmap bitmap, File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless and ignores the quality argument, so the pixel values survive the round
        // trip exactly.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Mean and standard deviation of the red channel over the rectangle. */
    private static double[] stats(Bitmap bitmap, int x, int y, int w, int h) {
        double sum = 0, sq = 0;
        for (int j = y; j < y + h; j++) {
            for (int i = x; i < x + w; i++) {
                int red = Color.red(bitmap.getPixel(i, j));
                sum += red;
                sq += red * red;
            }
        }
        double mean = sum / (w * h);
        // Variance is taken as the mean of squares minus the square of the mean, then
        // square-rooted; w*h is int arithmetic, which is plenty for these rectangles.
        return new double[] {mean, Math.sqrt(sq / (w * h) - mean * mean)};
    }

}
