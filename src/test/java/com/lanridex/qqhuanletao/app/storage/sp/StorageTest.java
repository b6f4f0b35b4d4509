package com.lanridex.qqhuanletao.app.storage.sp;

import static org.junit.Assert.*;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lanridex.qqhuanletao.*;
import com.lanridex.qqhuanletao.app.model.*;
import com.lanridex.qqhuanletao.app.storage.db.autogen.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /** Drops APP's in-memory settings, so the read comes from storage. */
    private static Settings readStored() throws Exception {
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
        assertTrue(CuliuConfiguration.getInstance().getWebSetting(context).startsWith("%7B%22"));
        Settings read = readStored();
        assertTrue(read.needOptimizePicture());
        assertEquals(JSON.toJSONString(settings), JSON.toJSONString(read));
        CuliuConfiguration.getInstance().setWebSetting(context, "");
        assertTrue(readStored() instanceof DefaultSettings);
    }

    @Test
    public void appOrderCacheConfigurationAndDatabaseKeepTheirValues() throws Exception {
        Context context = CuliuApplication.getContext();
        APP app = APP.getInstance();
        long now = System.currentTimeMillis() / 1000;
        app.setTime(now + 3600);
        app.setTime(0L);
        assertEquals(now + 3600, app.getTime(), 2);
        app.setUid("u1");
        app.setUid("");
        app.setSessionId("s1");
        app.setSessionId(null);
        assertEquals("u1/s1", app.getUid() + "/" + app.getSessionId());

        SPOrderCache.getOrderMind("SN1");
        SPOrderCache.setOrderMind("SN1", 2);
        assertEquals(2, SPOrderCache.getOrderMind("SN1"));
        context.getSharedPreferences("OrderCache", 0).edit().putInt("day", 0).commit();
        assertEquals(0, SPOrderCache.getOrderMind("SN1"));

        CuliuConfiguration configuration = CuliuConfiguration.getInstance();
        configuration.setSex(context, Sex.SEX_GIRL);
        configuration.setAddressLibVersion(context, "7");
        String deviceId = configuration.getDeviceId(context);
        assertEquals(Sex.SEX_GIRL + "/" + SPValue.VALUE_THEME_GIRL + "/7/" + deviceId, configuration.getSex(context) + "/"
                + context.getSharedPreferences("CuliuConfiguration", 0).getInt(SPKey.KEY_THEME, 0) + "/"
                + configuration.getAddressLibVersion(context) + "/" + configuration.getDeviceId(context));

        OrderDao orders = app.getDaoSession(context).getOrderDao();
        long count = orders.count();
        orders.insert(new Order(null, "SN-storage"));
        assertEquals(count + 1, app.getDaoSession(context).getOrderDao().count());
    }
}
