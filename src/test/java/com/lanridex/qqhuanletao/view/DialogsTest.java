/*
 * Exercises the app's dialogs and CustomViewPager on an AboutActivity. TipsDialog shows its texts
 * and runs its buttons, LoginDialog is reopened after closing, the cancel-reason and upload
 * dialogs forward their buttons, and the pager reports touches and can be frozen. Callbacks append
 * to one StringBuilder, which is compared whole at the end, so the order of the calls is checked
 * too.
 */
package com.lanridex.qqhuanletao.view;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import android.widget.*;

import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.account.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final StringBuilder log = new StringBuilder();
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh log and activity.
     */
    private final Activity a = Robolectric.buildActivity(AboutActivity.class).setup().get();

    @Test
    public void tipsDialogShowsItsTextsRunsEachButtonAndDismisses() {
        TipsDialog tips = new TipsDialog(a).setTitle("提示").setMessage("确定删除？").setSubMessage("删除后不可恢复");
        tips.setOnCommitBtnListener("删除", v -> log.append("commit "));
        tips.setOnCancelBtnListener("不了", v -> log.append("cancel "));
        // The dialog is shown once for each button, and each pass logs its texts before that
        // button is clicked.
        for (int id : new int[] {R.id.tv_dialog_commit, R.id.tv_dialog_cancel}) {
            tips.show();
            for (int t : new int[] {R.id.tv_dialog_title, R.id.tv_dialog_msg, R.id.tv_dialog_submsg, R.id.tv_dialog_cancel,
                    R.id.tv_dialog_commit}) {
                TextView text = (TextView) tips.dialog.findViewById(t);
                // A hidden view adds nothing, so the expected string also proves that all five
                // views are shown.
                log.append(text.isShown() ? text.getText() + "|" : "");
            }
            tips.dialog.findViewById(id).performClick();
            assertFalse(tips.isShowing());
        }
        String texts = "提示|确定删除？|删除后不可恢复|不了|删除|";
        assertEquals(texts + "commit " + texts + "cancel ", log.toString());
    }

    @Test
    public void loginDialogShownAgainAfterItClosedKeepsItsButtons() {
        LoginDialog login = new LoginDialog(a);
        login.show();
        // Closes the dialog through its own close button before it is shown a second time.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_login_close).performClick();
        login.show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.login_wechat));
    }

    @Test
    public void cancelReasonAndUploadDialogsForwardTheirButtons() {
        OrderCancelReasonDialog reason = new OrderCancelReasonDialog(a);
        reason.setOnButtonClick(new OrderCancelReasonDialog.OnButtonClick() {
            public void OnLeftButtonClick(int id) { log.append("L").append(id).append(' '); }
            public void OnRightButtonClick(int id) { log.append("R").append(id); }
        });
        reason.show();
        // Committing with no reason chosen reports -1, the RadioGroup's value for no checked
        // button.
        reason.findViewById(R.id.tv_dialog_commit).performClick();
        RadioButton second = (RadioButton) ((RadioGroup) reason.findViewById(R.id.reason_select)).getChildAt(1);
        second.performClick();
        reason.findViewById(R.id.tv_dialog_commit).performClick();
        // Commit reports the checked button's id but leaves the dialog open; only cancel dismisses
        // it.
        assertTrue(reason.isShowing());
        reason.findViewById(R.id.tv_dialog_cancel).performClick();
        assertFalse(reason.isShowing());
        int id = second.getId();

        UploadImageDialog upload = new UploadImageDialog(a);
        upload.show();
        // The listener is set after show(), and the clicks still reach it.
        upload.setOnButtonClick(new UploadImageDialog.OnButtonClick() {
            public void onCameraButtonClick() { log.append(" camera"); }
            public void onPhotoButtonClick() { log.append(" photo"); }
            public void onCancelButtonClick() { log.append(" cancel"); }
        });
        for (int b : new int[] {R.id.upload_image_camera, R.id.upload_image_photo, R.id.upload_image_cancel}) {
            upload.findViewById(b).performClick();
        }
        assertTrue(upload.isShowing());
        // Idling the main looper lets layout run, so the cancel button has a measured width that
        // equals the screen width.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getResources().getDisplayMetrics().widthPixels, upload.findViewById(R.id.upload_image_cancel).getWidth());
        assertEquals("L-1 L" + id + " R" + id + " camera photo cancel", log.toString());
    }

    @Test
    public void customViewPagerReportsMoveAndUpAndCanBeFrozen() {
        CustomViewPager pager = new CustomViewPager(a);
        pager.setMoveAndUpListener(new CustomViewPager.onMoveAndUpListener() {
            public void onMove() { log.append('m'); }
            public void onUp() { log.append('u'); }
        });
        for (int action : new int[] {ACTION_DOWN, ACTION_MOVE, ACTION_UP, ACTION_CANCEL}) {
            // DOWN and MOVE each log m, and UP and CANCEL each log u, which makes "mmuu".
            pager.onTouchEvent(obtain(0, 0, action, 10, 10, 0));
        }
        assertEquals("mmuu", log.toString());
        pager.setCanScroll(false);
        pager.scrollTo(40, 0);
        // While frozen, scrollTo leaves the scroll position at 0.
        assertEquals(0, pager.getScrollX());
        pager.setCanScroll(true);
        pager.scrollTo(40, 0);
        assertEquals(40, pager.getScrollX());
    }
}
