/*
 * A thin wrapper over MobclickAgent events, plus an event-name suffix taken from the stored sex
 * setting.
 */
package com.lanridex.qqhuanletao.statistic.umengstat;

import android.content.Context;

import com.lanridex.qqhuanletao.app.model.Sex;
import com.lanridex.qqhuanletao.app.storage.sp.CuliuConfiguration;
import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计
 */
public class UmengStat {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /** Suffix that splits an event by the stored sex (boy until one is chosen). */
    public static String getSexName(Context context) {
        // Any value other than SEX_GIRL, including an unset one, gives "_boy".
        return CuliuConfiguration.getInstance().getSex(context) == Sex.SEX_GIRL ? "_girl" : "_boy";
    }
}
