/*
 * Personal-centre screen that serves as the view for a PersonalPresenter it builds around itself.
 * Each click is forwarded to a presenter navigation call, usually paired with a UmengStat event
 * key. What is shown depends on three things: the account state read through AccountUtils, the
 * Settings flags held by APP, and the hot-app list the presenter returns through showAppWall. The
 * widget fields are filled by initView, so onViewCreated must call it before setListener and the
 * presenter calls that use them. User info is refreshed on every resume and also when EventBus
 * delivers a PersonalEvent.
 */
package com.lanridex.qqhuanletao.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.culiu.core.fragment.BaseCoreMVPFragment;
import com.culiu.core.utils.net.NetworkUtils;
import com.culiu.core.utils.view.ViewUtils;
import com.lanridex.qqhuanletao.APP;
import com.lanridex.qqhuanletao.CuliuApplication;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.account.AccountUtils;
import com.lanridex.qqhuanletao.account.AuthHelper;
import com.lanridex.qqhuanletao.account.PersonalEvent;
import com.lanridex.qqhuanletao.app.model.App;
import com.lanridex.qqhuanletao.app.model.Settings;
import com.lanridex.qqhuanletao.app.model.Sex;
import com.lanridex.qqhuanletao.app.view.DownLoadGridView;
import com.lanridex.qqhuanletao.personal.adapter.DownLoadAdapter;
import com.lanridex.qqhuanletao.personal.presenter.PersonalPresenter;
import com.lanridex.qqhuanletao.statistic.umengstat.UmengStat;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 个人中心页面
 */
public class PersonalFragment extends BaseCoreMVPFragment<PersonalPresenter, PersonalPresenter.PersonalUI> implements PersonalPresenter.PersonalUI, View.OnClickListener {

    private LinearLayout mOwnOrder, mOwnShoppingCart, mOwnFav;

    private RelativeLayout mSettingBtn, mAboutUs, mAppsBtn, mCoupon;

    private DownLoadGridView mHotAppsGridView;

    /**
     * Request code for a login started from the coupon row; onActivityResult matches on it to
     * continue to the coupon page after login.
     */
    public static final int GOTOCOUPON = 5;

    private ImageView mUserIcon;// 用户头像

    private TextView mHotAppTitle;

    /**
     * Stays true until showAppWall receives a non-empty list. onResume only asks for hot apps
     * while it is true, so a filled grid is not reloaded on later resumes.
     */
    private boolean noAppsData = true;

    private TextView tv_after_login;// 登录后的昵称

    private ScrollView mScrollView;

    private RelativeLayout mFeedBack;

    private ImageView sex_after_login;

    private TextView mLogin;

    private ImageView avator_after_login;// 头像imageview

    private RelativeLayout layout_after_login;

    private TextView mLoginOut;

    private RelativeLayout mLoginArea;// 显示登录的位置

    private RelativeLayout ll_login;

    @Override
    protected PersonalPresenter createPresenter() {
        // getUi returns this fragment, so the presenter calls back into this instance through
        // PersonalUI.
        return new PersonalPresenter(getUi());
    }

    @Override
    protected PersonalPresenter.PersonalUI getUi() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // A click on a view whose id has no case, such as iv_personal, does nothing.
        switch (v.getId()) {
            // The view with id tv_logout, held in mLoginOut, starts registration through the
            // presenter.
            case R.id.tv_logout:
                getPresenter().register(getActivity());
                UmengStat.onEvent(getActivity(), "pc_zhuce");
                break;
            case R.id.tv_login:
                getPresenter().login(getActivity());
                UmengStat.onEvent(getActivity(), "pc_denglu");
                break;
            // rl_personal is layout_after_login, the header shown once the user is logged in.
            case R.id.rl_personal:
                getPresenter().goUserInfoActivity(mActivity);
                break;
            case R.id.rl_my_order:
                getPresenter().goMyOrderPage();
                UmengStat.onEvent(getActivity(), "pc_myorder");
                break;
            case R.id.rl_my_shopping_cart: // 跳转我的购物车
                getPresenter().goMyShoppingCartPage();
                UmengStat.onEvent(getActivity(), "pc_mycart");
                break;
            case R.id.rl_my_fav:
                getPresenter().goMyFavPage();
                UmengStat.onEvent(getActivity(), "pc_collect");
                break;
            case R.id.rl_my_coupon:

                // 优惠券
                if (!AccountUtils.isAuthenticated(mActivity)) {
                    // 未登录
                    AuthHelper.gotoLogin(this, GOTOCOUPON);
                }

                // invalidAuthToken answers through one of two callbacks: the valid one opens the
                // coupon page, and the invalid one starts login with GOTOCOUPON so that
                // onActivityResult can finish the trip.
                AccountUtils.invalidAuthToken(mActivity, new AccountUtils.OnAuthTokenInvalidListener() {
                    @Override
                    public void onAuthTokenValid() {

                        getPresenter().goCouponActivity(mActivity);
                        UmengStat.onEvent(mActivity, "pc_myvoucher");
                    }

                    @Override
                    public void onAuthTokenInvalid() {

                        // PersonalFragment.this is needed because plain this would be the
                        // anonymous listener, not the fragment.
                        AuthHelper.gotoLogin(PersonalFragment.this, GOTOCOUPON);
                    }
                });
                break;

            case R.id.rl_setting: // 设置
                getPresenter().goSettingsActivity(mActivity);
                UmengStat.onEvent(getActivity(), "pc_sets");
                break;
            case R.id.rl_feedback: // 用户反馈
                getPresenter().uMengFeedBack();
                UmengStat.onEvent(getActivity(), "pc_tucao");
                break;
            case R.id.rl_about_us: // 关于我们
                getPresenter().goAboutUsActivity();
                UmengStat.onEvent(getActivity(), "pc_me");
                break;
            case R.id.ll_hot_apps: // app免费墙
                getPresenter().goAppWall(mActivity);
                // UmengStat.getSexName is appended to the event key, so the count is split by its
                // value.
                UmengStat.onEvent(getActivity(), "pc_hotapp" + UmengStat.getSexName(getActivity()));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for GOTOCOUPON goes on to coupons; any other result, such as a
        // cancelled login, leaves the user on this page.
        if (requestCode == GOTOCOUPON) {
            if (resultCode == Activity.RESULT_OK) {
                getPresenter().goCouponActivity(mActivity);
                UmengStat.onEvent(mActivity, "pc_myvoucher");
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setListener();
        // updateUserInfo and shouldShow change the views that initView looked up, so they must
        // come after it.
        getPresenter().updateUserInfo();
        getPresenter().shouldShow();
        // This registration pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 设置监听事件
     */
    // 个人中心界面按钮监听
    private void setListener() {
        mFeedBack.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mLoginOut.setOnClickListener(this);
        // 个人中心信息
        mOwnOrder.setOnClickListener(this);
        mOwnShoppingCart.setOnClickListener(this);
        mOwnFav.setOnClickListener(this);
        // 关于我们的按钮监听
        mAboutUs.setOnClickListener(this);
        layout_after_login.setOnClickListener(this);
        avator_after_login.setOnClickListener(this);
        mSettingBtn.setOnClickListener(this);
        mAppsBtn.setOnClickListener(this);
        mCoupon.setOnClickListener(this);
    }

    private void initView() {

        ll_login = (RelativeLayout) mViewFinder.find(R.id.ll_login);
        mLogin = (TextView) mViewFinder.find(R.id.tv_login);
        mLoginOut = (TextView) mViewFinder.find(R.id.tv_logout);
        mLoginArea = (RelativeLayout) mViewFinder.find(R.id.rl_personal_content);
        mFeedBack = (RelativeLayout) mViewFinder.find(R.id.rl_feedback);
        mUserIcon = (ImageView) mViewFinder.find(R.id.iv_personal_nologin);
        // 用户个人信息
        mOwnOrder = (LinearLayout) mViewFinder.find(R.id.rl_my_order);
        mOwnShoppingCart = (LinearLayout) mViewFinder.find(R.id.rl_my_shopping_cart);
        mOwnFav = (LinearLayout) mViewFinder.find(R.id.rl_my_fav);
        // 关于我们按钮
        mAboutUs = (RelativeLayout) mViewFinder.find(R.id.rl_about_us);
        layout_after_login = (RelativeLayout) mViewFinder.find(R.id.rl_personal);
        avator_after_login = (ImageView) mViewFinder.find(R.id.iv_personal);
        tv_after_login = (TextView) mViewFinder.find(R.id.tv_nick);
        sex_after_login = (ImageView) mViewFinder.find(R.id.iv_personal_sex_login);
        mSettingBtn = (RelativeLayout) mViewFinder.find(R.id.rl_setting);
        mHotAppsGridView = (DownLoadGridView) mViewFinder.find(R.id.dlg_hot_apps);
        mCoupon = (RelativeLayout) mViewFinder.find(R.id.rl_my_coupon);
        // Stops the grid from taking focus; fullScroll(FOCUS_UP) below puts the scroll view at its
        // top.
        mHotAppsGridView.setFocusable(false);
        mAppsBtn = (RelativeLayout) mViewFinder.find(R.id.ll_hot_apps);
        mScrollView = (ScrollView) mViewFinder.find(R.id.sv_person);
        mHotAppTitle = (TextView) mViewFinder.find(R.id.tv_downtitle);

        mScrollView.fullScroll(ScrollView.FOCUS_UP);

        // 显示优惠券
        Settings settings = APP.getInstance().getSettings();
        // A value of 0 passes true to setGone for the coupon row and 1 passes false. Any other
        // value leaves the row as the layout declares it.
        if (settings.getShowCoupon() == 0) {
            ViewUtils.setGone(mCoupon, true);
        } else if (settings.getShowCoupon() == 1) {
            ViewUtils.setGone(mCoupon, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_person, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume so that a login or logout done on another screen shows up when the
        // user returns.
        updateUserInfo();

        // Example: on the first resume with a network connection and showApp 1, showHotApp(0) is
        // called. If showAppWall then gets six apps, noAppsData turns false and later resumes skip
        // this block. With no connection, the wall is hidden and the flag stays true, so the next
        // resume tries again.
        if (noAppsData) {
            if (NetworkUtils.isConnected(CuliuApplication.getContext())) {

                Settings settings = APP.getInstance().getSettings();
                // 是否显示推荐应用
                if (settings.getShowAppList() == 1 ||
                        settings.getShowApp() == 1) {
                    getPresenter().showHotApp(0);
                }
            } else {
                hide(mAppsBtn);
                hide(mHotAppTitle);
                noAppsData = true;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(PersonalEvent event) {
        if (event != null) {
            switch (event) {
                case UPDATE_USER_INFO:
                    updateUserInfo();
                    break;
                case EVENT_SWITCH_SEX:
                    // Only the presenter acts here; this method redraws nothing itself.
                    getPresenter().switchTheme();
                    break;
            }
        }
    }

    @Override
    public void showAppWall(List<App> data) {
        // A null or empty list hides the entry and title and keeps noAppsData true, so the next
        // onResume requests the list again.
        if (data != null && data.size() > 0) {
            // 获取到免费应用信息
            DownLoadAdapter adapter = new DownLoadAdapter(mActivity, data);
            mHotAppsGridView.setAdapter(adapter);
            noAppsData = false;
            // 显示出推荐应用列表
            show(mAppsBtn);
            show(mHotAppTitle);
        } else {
            hide(mAppsBtn);
            hide(mHotAppTitle);
            noAppsData = true;
        }
    }

    @Override
    public void updateUserInfo() {
        // The Sex from the theme picks the placeholder images in both branches. Any value other
        // than SEX_GIRL, null included, gets the boy images.
        Sex sex = getPresenter().getTheme();
        if (AccountUtils.isAuthenticated(mActivity)) {
            // 已登录
            // 隐藏初始登录界面
            hide(ll_login);
            show(layout_after_login);
            // 显示昵称
            tv_after_login.setText(AccountUtils.getAccountNickName(mActivity));
            // With no head image URL, local drawables are chosen by sex. Otherwise the presenter
            // loads the avatar into avator_after_login and is passed sex as well.
            if (TextUtils.isEmpty(AccountUtils.getHeadImageUrl(getActivity()))) {
                if (sex == Sex.SEX_GIRL) {
                    avator_after_login.setImageResource(R.drawable.personal_girl);
                    sex_after_login.setImageResource(R.drawable.icon_sex_female);
                } else {
                    avator_after_login.setImageResource(R.drawable.personal_boy);
                    sex_after_login.setImageResource(R.drawable.icon_sex_male);
                }
            } else {
                getPresenter().displayAvator(mActivity, sex, avator_after_login);
            }

        } else {

            // 显示初始登录界面
            show(ll_login);
            // The logged-out branch sets mUserIcon, while the logged-in branch sets
            // avator_after_login; each image lives in the layout that is shown for that state.
            hide(layout_after_login);
            // 显示未登录时用户头像
            if (sex == Sex.SEX_GIRL) {
                // 切换为女性主题
                mUserIcon.setImageResource(R.drawable.sex_choice_girl_icon);
            } else {
                // 切换为男性主题
                mUserIcon.setImageResource(R.drawable.sex_choice_boy_icon);
            }
        }
    }

    @Override
    public void shouldShow() {
        Settings settings = APP.getInstance().getSettings();
        // 设置登录的显示与隐藏
        if (settings.getShowLogin() == 1) {
            // 显示登录注册按钮
            ViewUtils.setGone(mLoginArea, false);
        } else if (settings.getShowLogin() == 0) {
            ViewUtils.setGone(mLoginArea, true);
        }
        // 设置应用墙的显示与隐藏
        if (settings.getShowAppList() == 1 || settings.getShowApp() == 1) {
            // 显示应用墙标题和入口
            ViewUtils.setGone(mHotAppTitle, false);
            ViewUtils.setGone(mAppsBtn, false);
        } else if (settings.getShowAppList() == 0 || settings.getShowApp() == 0) {
            ViewUtils.setGone(mHotAppTitle, true);
            ViewUtils.setGone(mAppsBtn, true);
        }
    }
}
