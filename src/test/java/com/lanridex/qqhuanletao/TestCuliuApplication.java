/*
 * Snapshots the non-final static fields of the listed classes the first time an application is
 * created in the sandbox. Every onCreate, the first one included, writes that snapshot back before
 * the real start-up in super.onCreate runs, so each test starts from the static state a fresh
 * process has.
 */
package com.lanridex.qqhuanletao;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Robolectric starts this in place of CuliuApplication in every test, as it does any application
 * class named Test + the manifest's. Each test gets a new application, files and preferences, but
 * the app's static singletons live on in the shared sandbox with the last test's database,
 * context, host switch and event subscribers. This puts them back as a new process finds them.
 */
public class TestCuliuApplication extends CuliuApplication {

    /**
     * A class missing from the classpath makes every onCreate throw. Listing a class here is what
     * brings its static fields into the reset.
     */
    private static final String[] PROCESS_STATE = {"com.lanridex.qqhuanletao.APP",
            "com.lanridex.qqhuanletao.app.http.URL", "com.lanridex.qqhuanletao.app.http.SwitchHostManager",
            "com.lanridex.qqhuanletao.app.storage.db.DBUtils", "com.lanridex.qqhuanletao.app.storage.sp.SPOrderCache",
            "com.lanridex.qqhuanletao.app.storage.sp.CuliuConfiguration", "com.lanridex.qqhuanletao.app.utils.AddressUtil",
            "com.lanridex.qqhuanletao.thirdparty.ThirdPartyManager", "com.lanridex.qqhuanletao.dressing.ShareActivity",
            "com.lanridex.qqhuanletao.dressing.DetailSelectActivity", "com.lanridex.qqhuanletao.dressing.PictureSelectActivity",
            "com.lanridex.qqhuanletao.dressing.Constants", "com.culiu.core.download.Downloader",
            "com.umeng.update.UmengUpdateAgent", "de.greenrobot.event.EventBus"};

    /**
     * Filled once and kept for the sandbox. The order follows the list and then field declaration
     * order. The values are references as first read, so objects reached through them are not
     * copied.
     */
    private static Map<Field, Object> sNewProcess;

    @Override
    public void onCreate() {
        try {
            if (sNewProcess == null) {
                sNewProcess = new LinkedHashMap<Field, Object>();
                for (String name : PROCESS_STATE) {
                    for (Field field : Class.forName(name).getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        // Final statics are skipped because Field.set cannot write them back.
                        if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                            field.setAccessible(true);
                            // Class.forName initialises the class, so each value is the one left
                            // right after static initialisation, read before the first
                            // super.onCreate runs.
                            sNewProcess.put(field, field.get(null));
                        }
                    }
                }
            }
            for (Map.Entry<Field, Object> entry : sNewProcess.entrySet()) {
                // On the first run this writes back the values just read, which changes nothing.
                entry.getKey().set(null, entry.getValue());
            }
        } catch (Exception e) {
            // Any reflection failure stops the application's creation, so the test fails at
            // start-up.
            throw new IllegalStateException(e);
        }
        // The image loader is a singleton outside the reset list. Destroying it makes the new
        // application's start-up set it up again instead of finding it set up by the previous
        // test.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        // Runs last so that the real start-up sees the restored values.
        super.onCreate();
    }
}
