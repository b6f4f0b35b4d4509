package com.lanridex.qqhuanletao.app.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanridex.qqhuanletao.CuliuApplication;

import java.util.Calendar;

/**
 * 缓存订单是不是以前被执行过桌面提醒
 * 
 */
public class SPOrderCache {

    private SPOrderCache() {

    }

    /**
     * Created lazily on first use and kept for the life of the process. Access is not
     * synchronized.
     */
    private static SharedPreferences sharedPreferences = null;

    /**
     * A single editor is shared by all writes. A put that is not committed stays pending until the
     * next commit on this editor.
     */
    private static SharedPreferences.Editor editor = null;

    private static SharedPreferences getInstance() {

        if (sharedPreferences == null) {
            sharedPreferences = CuliuApplication.getContext().getSharedPreferences("OrderCache",
                    Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    private static SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = getInstance().edit();
        }
        return editor;
    }

    // 每日都被执行
    public static int getOrderMind(String orderSn) {
        // Runs the daily reset first, so on a new day every order reads 0.
        checkDate();
        return getInstance().getInt(orderSn, 0);
    }

    public static void setOrderMind(String orderSn, int count) {
        getEditor().putInt(orderSn, count).commit();
    }

    /**
     * Compares the date as year * 1000 + day of year. A change clears every stored count.
     * The new "day" is put but not committed here; it is written by the next commit, for example
     * in setOrderMind.
     */
    private static void checkDate() {
        int day = getInstance().getInt("day", 0);
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        if (day != today) {
            getEditor().clear().commit();
            getEditor().putInt("day", today);
        }
    }
}
