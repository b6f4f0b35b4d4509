/*
 * Tests AccountUtils against the local server. The class is itself the token listener and records
 * "valid" or "invalid" in call order, so each test reads the listener's history as a list.
 * serverToken logs in through plain HTTP to get a token the server accepts.
 */
package com.lanridex.qqhuanletao.account;

import static com.lanridex.qqhuanletao.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lanridex.qqhuanletao.CuliuApplication;
import com.lanridex.qqhuanletao.app.http.HttpTest;
import com.lanridex.qqhuanletao.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AccountUtilsTest implements AccountUtils.OnAuthTokenInvalidListener {

    /**
     * Vector's synchronised methods let the test thread poll the size whichever thread the
     * callbacks run on.
     */
    private final List<String> calls = new Vector<String>();

    public void onAuthTokenInvalid() {
        calls.add("invalid");
    }

    public void onAuthTokenValid() {
        calls.add("valid");
    }

    /** A token the stand-in server issued to its seeded account. */
    public static String serverToken() throws Exception {
        // The body is the form field data holding URL-encoded JSON credentials; the token is read
        // from data.token in the JSON answer.
        return JSON.parseObject(HttpTest.post("http://wxapi.shop.example/api.php?s=Account/login_by_phone",
                "data=" + java.net.URLEncoder.encode("{\"phone\":\"13800000001\",\"password\":\"123456\"}", "UTF-8")))
                .getJSONObject("data").getString("token");
    }

    @Test
    public void tokenCheckAsksTheServerTokenTable() throws Exception {
        server();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This first check runs before any token is set. The final list holds exactly two entries,
        // so this call must record neither answer.
        AccountUtils.invalidAuthToken(main, this);
        idleFor(1000);
        for (String token : new String[] {serverToken(), "unknown-token"}) {
            int before = calls.size();
            AccountUtils.setAuthToken(main, token);
            AccountUtils.invalidAuthToken(main, this);
            // Waits for one new entry per token, in order: first the server's own token, then one
            // it never issued.
            idleUntil(() -> calls.size() > before, 8000);
        }
        assertEquals("[valid, invalid]", calls.toString());
    }

    @Test
    public void refreshOpensLoginOnlyForUnknownToken() throws Exception {
        server();
        // Set before MainActivity is built, so its start-up refresh finds the unknown token and
        // opens the login screen.
        AccountUtils.setAuthToken(CuliuApplication.getContext(), "unknown-token");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // peek leaves the intent queued, so the next line can pop and check it.
        assertTrue(idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 8000));
        assertEquals(CuliuAuthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AccountUtils.setAuthToken(main, serverToken());
        AccountUtils.refreshAuthToken(main);
        idleFor(1500);
        // With a valid token, the refresh starts no activity within 1.5 s.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void signOutRemovesEveryAccountKey() {
        Context context = CuliuApplication.getContext();
        // Each of the six account keys is set to "x".
        for (String key : "auth_token gender head_image_url nick_name phone_number verify_type".split(" ")) {
            com.culiu.core.utils.setting.SettingUtils.setEditor(context, key, "x");
        }
        AccountUtils.signOut(context);
        assertFalse(AccountUtils.isAuthenticated(context));
        // The default preferences file is named after the package plus "_preferences". An empty
        // map means signOut removed all six keys and nothing else was stored there.
        assertEquals("{}", context.getSharedPreferences(context.getPackageName() + "_preferences", 0).getAll().toString());
    }
}
