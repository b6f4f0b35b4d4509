// Stand-in for the maker's core library (not served by any registry): string settings kept in the app's default SharedPreferences.
package com.culiu.core.utils.setting;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getSharedPreferences(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void setEditor(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).commit();
    }

    public static void remove(Context context, String key) {
        preferences(context).edit().remove(key).commit();
    }
}
