// Stand-in for the Umeng update service (not served by any registry): the service is out of reach, so a check
// never finds a newer version and no dialog is shown.
package com.umeng.update;

import android.content.Context;

public final class UmengUpdateAgent {

    private UmengUpdateAgent() {
    }

    public static void setUpdateAutoPopup(boolean popup) {
    }

    public static void setUpdateOnlyWifi(boolean wifiOnly) {
    }

    public static void update(Context context) {
    }
}
