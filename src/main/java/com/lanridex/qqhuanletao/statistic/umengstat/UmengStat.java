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

    /**
     * Suffix that splits an event by the stored sex: "_boy", "_girl", or "" when none is stored.
     */
    public static String getSexName(Context context) {
        Sex sex = CuliuConfiguration.getInstance().getSex(context);
        if (sex == Sex.SEX_BOY) {
            return "_boy";
        } else if (sex == Sex.SEX_GIRL) {
            return "_girl";
        }
        return "";
    }
}
