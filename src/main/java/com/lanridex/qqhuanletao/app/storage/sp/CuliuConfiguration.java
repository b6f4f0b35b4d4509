/*
 * Reads and writes user and app settings in one private SharedPreferences file through a single
 * shared instance. String values pass through getString and putString, so a missing key reads as
 * an empty string and every write is committed at once. Sex and theme are written together, and
 * the device id is created lazily on its first read.
 */
package com.lanridex.qqhuanletao.app.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanridex.qqhuanletao.app.model.Sex;

import java.util.UUID;

/**
 * App configuration kept in SharedPreferences under the SPKey names.
 */
public class CuliuConfiguration {

    private static final String PREFERENCES_NAME = "CuliuConfiguration";

    private static CuliuConfiguration sInstance = null;

    private CuliuConfiguration() {
    }

    public static synchronized CuliuConfiguration getInstance() {
        if (sInstance == null) {
            sInstance = new CuliuConfiguration();
        }
        return sInstance;
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private String getString(Context context, String key) {
        // Missing keys give an empty string, never null, so callers test for length or emptiness
        // instead of null.
        return getPreferences(context).getString(key, "");
    }

    private void putString(Context context, String key, String value) {
        // commit writes synchronously and blocks the calling thread until the file is stored.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public String getUid(Context context) {
        return getString(context, SPKey.KEY_UID);
    }

    public void setUid(Context context, String uid) {
        putString(context, SPKey.KEY_UID, uid);
    }

    public String getSesssionId(Context context) {
        return getString(context, SPKey.KEY_SESSION_ID);
    }

    public void setSesssionId(Context context, String sessionId) {
        putString(context, SPKey.KEY_SESSION_ID, sessionId);
    }

    /** The server settings as URL-encoded JSON, "" until first saved. */
    public String getWebSetting(Context context) {
        return getString(context, SPKey.KEY_WEB_SETTING);
    }

    public void setWebSetting(Context context, String webSetting) {
        putString(context, SPKey.KEY_WEB_SETTING, webSetting);
    }

    /** "" until an address library has been downloaded. */
    public String getAddressLibVersion(Context context) {
        return getString(context, SPKey.KEY_ADDRESSLIB_VERSION);
    }

    public void setAddressLibVersion(Context context, String version) {
        putString(context, SPKey.KEY_ADDRESSLIB_VERSION, version);
    }

    /** Boy until a sex has been chosen. */
    public Sex getSex(Context context) {
        int sex = getPreferences(context).getInt(SPKey.KEY_SEX, SPValue.VALUE_SEX_BOY);
        // Any stored value other than the girl value, including the default, reads as boy.
        return sex == SPValue.VALUE_SEX_GIRL ? Sex.SEX_GIRL : Sex.SEX_BOY;
    }

    /** The theme follows the sex. */
    public void setSex(Context context, Sex sex) {
        boolean girl = sex == Sex.SEX_GIRL;
        // Sex and theme go in one edit and one commit, so they are never saved out of step.
        getPreferences(context).edit()
                .putInt(SPKey.KEY_SEX, girl ? SPValue.VALUE_SEX_GIRL : SPValue.VALUE_SEX_BOY)
                .putInt(SPKey.KEY_THEME, girl ? SPValue.VALUE_THEME_GIRL : SPValue.VALUE_THEME_BOY)
                .commit();
    }

    /** A random id made on first use and kept for the life of the installation. */
    public synchronized String getDeviceId(Context context) {
        String deviceId = getString(context, SPKey.KEY_DEVICE_ID);
        // synchronized makes read, generate and store one step, so two threads on this instance
        // cannot create two different ids.
        if (deviceId.length() == 0) {
            // Removing the dashes leaves the 32 hex digits of the UUID.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            putString(context, SPKey.KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }
}
