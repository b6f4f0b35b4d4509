/*
 * Robolectric tests of the personal centre inside MainActivity, built on the shared helpers
 * personal, next, open and submit. The first test waits for the hot-apps grid to fill, checks it
 * is rebuilt when the tab is left and reopened, then clicks each entry row and checks which screen
 * it starts. The second drives the user area by posting PersonalEvents after storing account data.
 * The third checks that the coupon row asks for login until the server accepts the stored token.
 */
package com.lanridex.qqhuanletao.personal;

import static com.lanridex.qqhuanletao.AppTestSupport.*;
import static com.lanridex.qqhuanletao.account.CuliuAuthActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.account.AccountUtils;
import com.lanridex.qqhuanletao.account.CuliuAuthActivity;
import com.lanridex.qqhuanletao.account.PersonalEvent;
import com.lanridex.qqhuanletao.app.model.Sex;
import com.lanridex.qqhuanletao.app.storage.sp.CuliuConfiguration;
import com.lanridex.qqhuanletao.main.MainActivity;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

    /**
     * Clicks the row, takes the intent it started, checks that the intent really launches, and
     * returns the target's short class name; that name is relative, with a leading dot, when the
     * class is inside the app package.
     */
    private static String entry(MainActivity main, int id) throws Exception {
        main.findViewById(id).performClick();
        Intent intent = next(main, null);
        assertNotNull(open(intent));
        return intent.getComponent().getShortClassName();
    }

    @Test
    public void entriesOpenTheirScreensAndHotAppsFill() throws Exception {
        MainActivity main = personal();
        GridView apps = main.findViewById(R.id.dlg_hot_apps);
        // Waits for all eight hot apps, which load asynchronously.
        assertTrue(idleUntil(() -> apps.getAdapter() != null && apps.getAdapter().getCount() == 8, 5000));
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_personal).performClick();
        // Reopening the tab must build a new grid, so the wait requires a different view instance
        // that also fills to eight.
        assertTrue(idleUntil(() -> {
            GridView again = main.findViewById(R.id.dlg_hot_apps);
            return again != null && again != apps && again.getAdapter() != null && again.getAdapter().getCount() == 8;
        }, 5000));
        assertTrue(visibleTexts(main).containsAll(Arrays.asList("登录", "注册", "天天记账")));
        int[] ids = {R.id.rl_my_order, R.id.rl_my_shopping_cart, R.id.rl_my_fav, R.id.rl_setting, R.id.rl_personal,
                R.id.rl_about_us, R.id.ll_hot_apps, R.id.rl_feedback};
        // Names match the ids by index, and the loop adds the Activity suffix; the last name is
        // outside the app package, so it appears in full.
        String[] screens = (".microshop.orderlist.OrderList .microshop.goodscart.GoodsCartList .favorite.Favorite "
                + ".account.Settings .account.UserInfo .account.About .personal.downloadapp.DownLoad com.umeng.fb.Conversation").split(" ");
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i] + "Activity", entry(main, ids[i]));
        }
    }

    @Test
    public void userAreaFollowsLoginAvatarAndSexEvents() throws Exception {
        MainActivity main = personal();
        CuliuConfiguration.getInstance().setSex(main, Sex.SEX_GIRL);
        AccountUtils.setAuthToken(main, "t");
        AccountUtils.setAccountNickName(main, "小楚");
        // Stored account values show only after the update event; a girl setting with no avatar
        // url gives the girl placeholder drawable.
        EventBus.getDefault().post(PersonalEvent.UPDATE_USER_INFO);
        assertTrue(visibleTexts(main).contains("小楚"));
        assertFalse(visibleTexts(main).contains("登录"));
        ImageView avatar = main.findViewById(R.id.iv_personal);
        assertEquals(R.drawable.personal_girl, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        AccountUtils.setHeadImageUrl(main, "http://img.shop.example/avatar/1.png");
        EventBus.getDefault().post(PersonalEvent.UPDATE_USER_INFO);
        // Once a url is set, the image loads asynchronously and replaces the resource drawable,
        // whose resource id then reads -1.
        assertTrue(idleUntil(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() == -1, 5000));

        EventBus.getDefault().post(PersonalEvent.EVENT_SWITCH_SEX);
        // The switch-sex event flips the stored sex from girl to boy.
        assertEquals(Sex.SEX_BOY, CuliuConfiguration.getInstance().getSex(main));
    }

    @Test
    public void couponAsksLoginUnlessServerAcceptsToken() throws Exception {
        MainActivity main = personal();
        View coupon = main.findViewById(R.id.rl_my_coupon);
        // With no token yet, the coupon row starts the login screen first.
        coupon.performClick();
        Intent login = next(main, null);
        CuliuAuthActivity auth = submit(login, "13800000001", "123456", null);
        assertTrue(idleUntil(auth::isFinishing, 5000));
        // Robolectric does not hand an activity result back to the caller by itself, so the login
        // result is delivered by hand; after it, the coupon screen starts.
        shadowOf(main).receiveResult(login, shadowOf(auth).getResultCode(), null);
        assertEquals(".microshop.coupon.CouponActivity", next(main, null).getComponent().getShortClassName());

        coupon.performClick();
        assertEquals(".microshop.coupon.CouponActivity", next(main, null).getComponent().getShortClassName());

        // A token the server rejects sends the user back to login, so the token is checked with
        // the server rather than only being present.
        AccountUtils.setAuthToken(main, "expired");
        coupon.performClick();
        assertEquals(".account.CuliuAuthActivity", next(main, null).getComponent().getShortClassName());
    }
}
