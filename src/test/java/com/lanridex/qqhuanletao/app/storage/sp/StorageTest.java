/*
 * Checks how settings and the daily order cache persist. readStored clears APP's cached settings
 * by reflection so that the next getSettings must load them from CuliuConfiguration. The order
 * test rewrites the cache's stored day to force it to forget its entries.
 */
package com.lanridex.qqhuanletao.app.storage.sp;

import static org.junit.Assert.*;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lanridex.qqhuanletao.*;
import com.lanridex.qqhuanletao.app.model.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /** Drops APP's in-memory settings, so the read comes from storage. */
    private static Settings readStored() throws Exception {
        // The test depends on the private field name mSettings.
        java.lang.reflect.Field field = APP.class.getDeclaredField("mSettings");
        field.setAccessible(true);
        field.set(APP.getInstance(), null);
        return APP.getInstance().getSettings();
    }

    @Test
    public void settingsAreStoredUrlEncodedAndDefaultWhenAbsent() throws Exception {
        Settings settings = new Settings();
        settings.setIpList(new ArrayList<String>(Arrays.asList("127.0.0.1:8080")));
        settings.setSearchUrl("http://search.shop.example/?q=");
        settings.setNeedOptimizePicture(true);
        APP.getInstance().setSettings(settings);
        Context context = CuliuApplication.getContext();
        // "%7B%22" is the URL encoding of {", so the stored web setting is the settings' JSON
        // text, URL-encoded.
        assertTrue(CuliuConfiguration.getInstance().getWebSetting(context).startsWith("%7B%22"));
        Settings read = readStored();
        assertTrue(read.needOptimizePicture());
        // Comparing full JSON text shows that every field survives the round trip, not only the
        // ones set above.
        assertEquals(JSON.toJSONString(settings), JSON.toJSONString(read));
        CuliuConfiguration.getInstance().setWebSetting(context, "");
        // An empty stored text falls back to DefaultSettings.
        assertTrue(readStored() instanceof DefaultSettings);
    }

    @Test
    public void orderCacheForgetsItsEntriesOnANewDay() throws Exception {
        SPOrderCache.getOrderMind("SN1");
        SPOrderCache.setOrderMind("SN1", 2);
        assertEquals(2, SPOrderCache.getOrderMind("SN1"));
        // Writing day 0 into the OrderCache preferences makes the stored day differ from today's,
        // so the next read returns 0 for SN1.
        CuliuApplication.getContext().getSharedPreferences("OrderCache", 0).edit().putInt("day", 0).commit();
        assertEquals(0, SPOrderCache.getOrderMind("SN1"));
    }
}
