/*
 * Drives the auth screen the way a user reaches it from MainActivity's personal tab. personal()
 * opens that tab and waits for it, submit() fills phone, nick and password and presses submit, and
 * retry() changes only the password before submitting again. The test class registers itself on
 * EventBus to capture the JSParams event a login posts. Results are checked through preferences,
 * cookies, toasts, the order table and the activities each screen started.
 */
package com.lanridex.qqhuanletao.account;

import static com.lanridex.qqhuanletao.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.widget.EditText;

import com.culiu.core.utils.common.DeviceUtils;
import com.lanridex.qqhuanletao.APP;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.model.Sex;
import com.lanridex.qqhuanletao.app.storage.db.DBUtils;
import com.lanridex.qqhuanletao.app.storage.db.autogen.Order;
import com.lanridex.qqhuanletao.app.storage.sp.CuliuConfiguration;
import com.lanridex.qqhuanletao.app.template.TemplateUtils;
import com.lanridex.qqhuanletao.main.MainActivity;
import com.lanridex.qqhuanletao.webview.JSParams;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CuliuAuthActivityTest {

    /**
     * The last JSParams delivered while the test was registered; null otherwise.
     */
    private JSParams mJs;

    /**
     * EventBus from the de.greenrobot package finds subscriber methods by the name onEvent, so
     * this name must stay.
     */
    public void onEvent(JSParams params) {
        mJs = params;
    }

    public static MainActivity personal() throws Exception {
        server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_personal).performClick();
        // "关于我们" (about us) appears only once the tab's content shows, and the wait is up to 5 s.
        assertTrue(idleUntil(() -> visibleTexts(main).contains("关于我们"), 5000));
        return main;
    }

    public static CuliuAuthActivity submit(Intent intent, String phone, String password, String nick) throws Exception {
        // open() resumes the screen before the fields are filled, so the texts go into a live
        // form.
        CuliuAuthActivity auth = (CuliuAuthActivity) open(intent);
        ((EditText) auth.findViewById(R.id.et_auth_phone)).setText(phone);
        ((EditText) auth.findViewById(R.id.et_auth_nick)).setText(nick);
        // retry() both sets the password and presses submit, so it completes the first attempt
        // here.
        retry(auth, password);
        return auth;
    }

    private static void retry(Activity auth, String password) {
        ((EditText) auth.findViewById(R.id.et_auth_password)).setText(password);
        auth.findViewById(R.id.btn_auth_submit).performClick();
    }

    @Test
    public void registerFromPersonalCentreLogsInAndRunsFollowUps() throws Exception {
        MainActivity main = personal();
        main.findViewById(R.id.tv_logout).performClick();
        // With a null type, next() takes whatever activity the logout entry started first.
        Intent intent = next(main, null);
        // An order row with a unique number is inserted before signing up; the last assertion
        // expects the table to be empty afterwards.
        APP.getInstance().getDaoSession(main).getOrderDao().insert(new Order(null, "SN" + System.nanoTime()));
        // Registered only around the sign-up, so no later event overwrites mJs before the check.
        EventBus.getDefault().register(this);
        // "139" is followed by the remainder of nanoTime divided by 10^8. A remainder of 12345678
        // gives 13912345678, and a small remainder such as 1234 gives a shorter number, 1391234.
        String phone = "139" + System.nanoTime() % 100000000L;
        CuliuAuthActivity auth = submit(intent, phone, "pw1", "新用户");
        // On success the auth screen finishes itself.
        assertTrue(idleUntil(auth::isFinishing, 5000));
        EventBus.getDefault().unregister(this);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        String token = AccountUtils.getAuthToken(main);
        assertFalse(token.isEmpty());
        assertEquals(phone, AccountUtils.getPhoneNumber(main));
        // The nick now appears on main's personal tab.
        assertTrue(visibleTexts(main).contains("新用户"));
        // The cookie for store.example must carry access_token set to the stored token.
        assertTrue(CookieManager.getInstance().getCookie("http://store.example").contains("access_token=" + token));
        assertEquals("shopLogin", mJs.getMethod());
        // The orders are cleared after the screen closes, so the test polls for it.
        assertTrue(idleUntil(() -> DBUtils.getInstance(main).orderCount() == 0, 5000));
    }

    @Test
    public void failedLoginToastsServerMessageAndKeepsForm() throws Exception {
        MainActivity main = personal();
        Bundle bundle = new Bundle();
        // The SHOPLOGIN template opens the auth screen in login mode, where the nick field is
        // hidden.
        bundle.putString("template", "SHOPLOGIN");
        TemplateUtils.startTemplate(main, -1, bundle);
        CuliuAuthActivity auth = submit(next(main, null), "13800000001", "wrong", null);
        assertFalse(auth.findViewById(R.id.et_auth_nick).isShown());
        // A wrong password toasts the server's own message, "密码错误" (wrong password).
        assertTrue(idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        retry(auth, "");
        // An empty password gets a different toast, "手机号和密码不能为空" (phone and password cannot be
        // empty).
        assertTrue(idleUntil(() -> "手机号和密码不能为空".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After both failures the screen stays open and no token is stored.
        assertFalse(auth.isFinishing() || AccountUtils.isAuthenticated(auth));
        retry(auth, "123456");
        assertTrue(idleUntil(auth::isFinishing, 5000));
        // The seeded account's gender is stored at login.
        assertEquals("girl", AccountUtils.getGender(auth));
    }

    @Test
    public void thirdPartyEntriesReachTheirStandIns() throws Exception {
        MainActivity main = personal();
        main.findViewById(R.id.tv_login).performClick();
        Activity auth = open(next(main, null));
        // WeChat is chosen twice: first without the app installed, then with it installed.
        int[] ids = {R.id.login_wechat, R.id.login_wechat, R.id.login_qq, R.id.login_taobao};
        for (int i = 0; i < ids.length; i++) {
            if (i == 1) {
                PackageInfo wx = new PackageInfo();
                wx.packageName = "com.tencent.mm";
                // The package is installed only before the second pass, so only the first WeChat
                // choice shows the not-installed toast.
                shadowOf(auth.getPackageManager()).installPackage(wx);
            }
            auth.findViewById(R.id.tv_auth_third).performClick();
            ShadowDialog.getLatestDialog().findViewById(ids[i]).performClick();
            // Every choice closes the dialog, including the ones that open nothing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals(auth.getString(R.string.wx_not_install), ShadowToast.getTextOfLatestToast());
        // Exactly one toast was shown: the not-installed one from the first WeChat choice.
        assertEquals(1, ShadowToast.shownToastCount());
        // QQ and Taobao sign-in are plain stand-ins that open nothing.
        assertTrue(next(auth, null).getComponent().getClassName().endsWith(".wxapi.WXEntryActivity"));
        // Nothing else was started.
        assertNull(shadowOf(auth).getNextStartedActivity());
    }

    @Test
    public void aboutShowsVersionInSexColourAndCloses() throws Exception {
        MainActivity main = personal();
        // Repeats the check for every Sex value.
        for (Sex sex : Sex.values()) {
            CuliuConfiguration.getInstance().setSex(main, sex);
            main.findViewById(R.id.rl_about_us).performClick();
            Activity about = open(next(main, null));
            assertTrue(visibleTexts(about).contains("关于我们"));
            assertTrue(visibleTexts(about).contains("示例商城V" + DeviceUtils.getVersionName(about)));
            // The top bar colour follows the sex: the girl colour for SEX_GIRL, the boy colour for
            // every other value.
            int colour = about.getResources().getColor(sex == Sex.SEX_GIRL ? R.color.topbar_bgcolor_girl : R.color.topbar_bgcolor_boy);
            assertEquals(colour, ((ColorDrawable) about.findViewById(R.id.rl_fav_topbar).getBackground()).getColor());
            // Both ways of closing are covered: the back view for girl, the hardware back key
            // otherwise.
            if (sex == Sex.SEX_GIRL) {
                about.findViewById(R.id.fl_back).performClick();
            } else {
                about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
            assertTrue(about.isFinishing());
        }
    }
}
