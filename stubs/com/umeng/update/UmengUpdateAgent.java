// Stand-in for the Umeng update service (not served by any registry): the service is out of reach, so a check
// never finds a newer version and no dialog is shown.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public final class UmengUpdateAgent {
    private static boolean autoPopup = true;
    private static boolean onlyWifi = true;

    private UmengUpdateAgent() {
    }

    public static void setUpdateAutoPopup(boolean popup) {
        autoPopup = popup;
    }

    public static void setUpdateOnlyWifi(boolean wifiOnly) {
        onlyWifi = wifiOnly;
    }

    public static void update(Context context) {
        Log.i("UmengUpdateAgent", "update check (autoPopup=" + autoPopup + ", onlyWifi=" + onlyWifi + "): no update");
    }
}
