/*
 * A single Robolectric test used as a runner rather than a check. It builds MainActivity with
 * local backup hosts, idles a fixed time for start-up requests, and dumps the texts and a
 * screenshot through show(). The optional second step uses main as the launching activity and
 * opens whatever the template started.
 */
package com.lanridex.qqhuanletao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanridex.qqhuanletao.app.template.TemplateUtils;
import com.lanridex.qqhuanletao.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: `mvn -q test -Dtest=Launch [-Dtemplate=NAME [-Dquery=JSON]]`. Starts the stand-in shop
 * server, points the proxy setting at it, starts the app in Robolectric, prints the main screen's
 * texts and writes target/screens/main.png; with -Dtemplate it then opens that template from the
 * main screen, prints it and writes target/screens/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        // This calls server() internally, so the proxy is in place before MainActivity sends
        // anything.
        AppTestSupport.useLocalBackupHosts();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait is a fixed 3 s rather than a condition, so answers slower than that are missing
        // from the dump.
        AppTestSupport.idleFor(3000);
        show("main", main);

        // An empty default skips the second screen; query likewise defaults to an empty string.
        String template = System.getProperty("template", "");
        if (template.length() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("template", template);
            bundle.putString("query", System.getProperty("query", ""));
            TemplateUtils.startTemplate(main, -1, bundle);
            // Only the first started activity is taken, and open() needs it to name its component.
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next == null) {
                throw new AssertionError("template " + template + " opened nothing");
            }
            Activity screen = AppTestSupport.open(next);
            AppTestSupport.idleFor(3000);
            show(template, screen);
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ") ==");
        for (String text : AppTestSupport.visibleTexts(activity)) {
            System.out.println(text);
        }
        // The path is relative to the working folder, which under Maven is the project folder.
        File png = new File("target/screens/" + name + ".png");
        AppTestSupport.screenshot(activity, png);
        System.out.println("screenshot: " + png.getPath());
    }
}
