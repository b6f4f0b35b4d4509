/*
 * Helpers shared by the test suites. server() starts the local ShopServer once and routes the
 * JVM's HTTP traffic through it as a proxy, breakNetwork() moves that proxy to a server that
 * answers nothing, and useLocalBackupHosts() keeps host switching on this machine. The idle
 * helpers run the main looper in a loop with 20 ms sleeps, so results that background requests
 * post to the main thread get delivered. next and open follow the activities an activity started,
 * and visibleTexts and screenshot read its window.
 */
package com.lanridex.qqhuanletao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import com.lanridex.qqhuanletao.app.model.Settings;
import com.lanridex.qqhuanletao.app.storage.sp.DefaultSettings;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.ShopServer;

/**
 * Joins the app to the stand-in shop server through the JVM proxy setting, and drives the main
 * looper while the app's background requests run.
 */
public final class AppTestSupport {

    /**
     * Started on the first server() call and reused by every later call.
     */
    private static ShopServer server;

    /**
     * Created by the first breakNetwork call and reused afterwards; nothing here stops it.
     */
    private static HttpServer broken;

    private AppTestSupport() {
    }

    /** Starts the stand-in server once and points the JVM's HTTP proxy setting at it. */
    public static synchronized ShopServer server() throws Exception {
        if (server == null) {
            server = ShopServer.start();
        }
        // Both properties are set on every call, not only the first, so calling server() after
        // breakNetwork points the port back at the shop server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Settings whose backup host lists point at this machine, so host switching never leaves it. */
    public static void useLocalBackupHosts() throws Exception {
        Settings settings = new DefaultSettings();
        settings.setIpList(new ArrayList<String>(Arrays.asList("127.0.0.1:" + server().port())));
        settings.setChuchuIpList(settings.getIpList());
        APP.getInstance().setSettings(settings);
    }

    /**
     * Points the proxy setting at a local server that drops every request, as when the network
     * fails; server() points it back at the stand-in server.
     */
    public static void breakNetwork() throws Exception {
        if (broken == null) {
            // Port 0 lets the system pick a free port, which is read back below through
            // getAddress.
            broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            broken.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) {
                    // Closing the exchange without sending response headers leaves the client with
                    // no HTTP answer, so the request fails.
                    exchange.close();
                }
            });
            broken.start();
        }
        // Only the port changes and the host is kept, so server() must have set http.proxyHost
        // first.
        System.setProperty("http.proxyPort", String.valueOf(broken.getAddress().getPort()));
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean idleUntil(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        // The deadline is wall-clock time, so sleeping and looper work both count against the
        // timeout.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // The looper runs before each check. A timeout of 0 still gives one pass of pending
            // main-thread work and one check, and the check after the last pass can succeed even
            // past the deadline.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // The pause lets background threads make progress between passes.
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the activity shows the text; returns whether it does. */
    public static boolean showsText(final Activity activity, final String text) throws Exception {
        return idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Matches whole trimmed texts exactly, not substrings.
                return visibleTexts(activity).contains(text);
            }
        }, 10000);
    }

    /** Runs the main looper for the given time. */
    public static void idleFor(long millis) throws Exception {
        // The condition is never true, so the loop runs for the full time and the result is
        // dropped.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, millis);
    }

    /**
     * Runs the main looper until the activity has started one of the type (any when the type is null),
     * passing over the others it started; fails after 10 s.
     */
    public static Intent next(final Activity from, final Class<?> type) throws Exception {
        // A one-element array lets the lambda store its find, since a captured local variable
        // cannot be reassigned.
        final Intent[] found = new Intent[1];
        idleUntil(() -> {
            // Each intent popped here is consumed, so intents of other types are dropped for good
            // and a later next() will not see them. The loop stops at the first match or when the
            // queue is empty.
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null;) {
                // && binds tighter than ||. An intent without a component, such as an implicit
                // one, matches only when type is null.
                found[0] = type == null || i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())
                        ? i : null;
            }
            return found[0] != null;
        }, 10000);
        if (found[0] == null) {
            throw new AssertionError("nothing started: " + type);
        }
        return found[0];
    }

    /** Builds, starts and shows the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        // The intent must name its component explicitly, because the class is loaded by that name.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes its window
        // visible, so views are laid out before any reads.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of every shown TextView in the activity's window, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any of its ancestors is hidden, so a hidden group's
        // whole subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are skipped, and the stored texts are trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The walk is depth-first, a parent before its children, and children in index order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Zero width or height is raised to 1 so that createBitmap gets valid sizes even before
        // the window is laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the folders, such as target/screens; the file must have a parent folder.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // Closing in finally releases the file even when compress throws.
            out.close();
        }
    }
}
