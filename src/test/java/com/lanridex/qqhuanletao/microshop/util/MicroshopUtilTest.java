/*
 * Robolectric tests of the microshop helpers: number formatting and the string utilities,
 * MaxLengthWatcher's trim-and-toast behaviour, and QQCustomerServiceUtil's chat launch. Every test
 * uses an AboutActivity as its Context. The WpaSpy shadow replaces WPA's constructor so the test
 * can read which app id the utility puts in its token.
 */
package com.lanridex.qqhuanletao.microshop.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.*;

import com.lanridex.qqhuanletao.account.AboutActivity;
import com.tencent.connect.auth.QQToken;
import com.tencent.open.wpa.WPA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MicroshopUtilTest.WpaSpy.class)
public class MicroshopUtilTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets a freshly set-up
     * activity.
     */
    private final Activity a = Robolectric.buildActivity(AboutActivity.class).setup().get();

    /** Notes the app id the QQ stand-in's WPA gets (its own constructor keeps nothing). */
    @Implements(WPA.class)
    public static class WpaSpy {
        /**
         * Static because Robolectric creates the shadow instance itself; the last WPA constructed
         * sets the value.
         */
        static String appId;

        @Implementation
        protected void __constructor__(Context context, QQToken token) {
            appId = token.getAppId();
        }
    }

    @Test
    public void formatAndStringUtils() {
        // formatDouble gives two decimals, as in 12.5 to 12.50 and 3.14159 to 3.14, and an empty
        // string for non-numeric text or for null of either type.
        assertEquals("12.50|3.14|||", String.join("|", FormatUtil.formatDouble("12.5"), FormatUtil.formatDouble(3.14159),
                FormatUtil.formatDouble("十二"), FormatUtil.formatDouble((String) null), FormatUtil.formatDouble((Double) null)));
        assertTrue(StringUtil.isEmptyString(null) && StringUtil.isEmptyString("") && !StringUtil.isEmptyString(" "));
        // isEquals ignores surrounding spaces, while isEmptyString treats a single space as not
        // empty.
        assertTrue(StringUtil.isEquals(" 新款 ", "新款") && !StringUtil.isEquals("新款", "旧款"));
        TextView tv = new TextView(a);
        StringUtil.setTextView(tv, "旧");
        // Passing null clears the text to empty instead of keeping the old value.
        StringUtil.setTextView(tv, null);
        assertEquals("", tv.getText().toString());
    }

    @Test
    public void maxLengthWatcherTrimsPastTheLimitWithTheToast() {
        EditText edit = new EditText(a);
        edit.addTextChangedListener(new MaxLengthWatcher(a, 5, edit, "最多输入5个字"));
        edit.setText("abcdefg"); // 7 bytes: within twice the limit
        assertEquals("abcdefg", edit.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        // Each of these characters weighs two against twice the limit of 10. The seven characters
        // (14) are cut back to five (10), the cursor moves to the end at 5, and the toast is
        // shown.
        edit.setText("一二三四五六七");
        assertEquals("一二三四五 5", edit.getText() + " " + edit.getSelectionStart());
        assertEquals("最多输入5个字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqTalkOpensTheWpaChatOnlyWithNetwork() throws Exception {
        QQCustomerServiceUtil.sendTalkMsg2QQ("问尺码", "800012345", a);
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345&version=1",
                shadowOf(a).getNextStartedActivity().getDataString());
        String key = a.getPackageManager().getApplicationInfo(a.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("TA_APPKEY");
        // The utility passes the manifest's TA_APPKEY, minus its first two characters, as the app
        // id.
        assertEquals(key.substring(2), WpaSpy.appId);
        // With no active network the next call must stop at the no-network toast; a total of one
        // toast and no new started activity show that nothing else ran.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        QQCustomerServiceUtil.sendTalkMsg2QQ("问尺码", "800012345", a);
        assertEquals("没有网络连接", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
