/*
 * Drives the personal center screen. Most methods start another activity, play the shared
 * transition animation and, for some entries, record a UmengStat event. Theme state is read from
 * and written to CuliuConfiguration. The avatar is loaded with a placeholder chosen by sex and
 * resized once the image arrives. The screen also fetches the same "applist" module as the
 * download list and hands the apps to PersonalUI, but only when the list is not empty.
 */
package com.lanridex.qqhuanletao.personal.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.culiu.core.exception.ErrorHandlerExecutor;
import com.culiu.core.exception.NetWorkError;
import com.culiu.core.ui.BaseUI;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.account.AccountConstants;
import com.lanridex.qqhuanletao.account.AccountIntent;
import com.lanridex.qqhuanletao.account.AccountUtils;
import com.lanridex.qqhuanletao.account.CommentUtils;
import com.lanridex.qqhuanletao.account.CuliuAuthActivity;
import com.lanridex.qqhuanletao.account.SettingsActivity;
import com.lanridex.qqhuanletao.account.UserInfoActivity;
import com.lanridex.qqhuanletao.app.http.Params;
import com.lanridex.qqhuanletao.app.http.URL;
import com.lanridex.qqhuanletao.app.http.error.BasicNetWorkErrorHandler;
import com.lanridex.qqhuanletao.app.model.App;
import com.lanridex.qqhuanletao.app.model.AppListResponse;
import com.lanridex.qqhuanletao.app.model.Sex;
import com.lanridex.qqhuanletao.app.presenter.BasicTemplatePresenter;
import com.lanridex.qqhuanletao.app.storage.sp.CuliuConfiguration;
import com.lanridex.qqhuanletao.app.utils.CuliuImageLoader;
import com.lanridex.qqhuanletao.app.utils.CuliuUtils;
import com.lanridex.qqhuanletao.favorite.FavoriteActivity;
import com.lanridex.qqhuanletao.microshop.coupon.CouponActivity;
import com.lanridex.qqhuanletao.microshop.goodscart.GoodsCartListActivity;
import com.lanridex.qqhuanletao.microshop.orderlist.OrderListActivity;
import com.lanridex.qqhuanletao.account.AboutActivity;
import com.lanridex.qqhuanletao.personal.downloadapp.DownLoadActivity;
import com.lanridex.qqhuanletao.statistic.umengstat.UmengStat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.fb.FeedbackAgent;

import java.util.HashMap;
import java.util.List;

public class PersonalPresenter
        extends
            BasicTemplatePresenter<PersonalPresenter.PersonalUI, AppListResponse> {
    
    public static final int MYORDER = 1;
    public static final int MYCART = 2;
    public static final int MYFAV = 3;
    
    private PersonalUI mPersonalUI;
    
    public PersonalPresenter(PersonalUI personalUI) {
        super(false);
        this.mPersonalUI = personalUI;
    }
    
    public void shouldShow() {
        mPersonalUI.shouldShow();
    }
    
    public void goMyOrderPage() {
        Intent intent = new Intent(getActivity(), OrderListActivity.class);
        // The intent is built from the presenter's activity, so this requires the UI to be
        // attached.
        getActivity().startActivity(intent);
        CuliuUtils.runActivityAnim(getActivity(), false);
        UmengStat.onEvent(getActivity(), "pc_order");
    }
    
    public void goMyShoppingCartPage() {
        Intent intent = new Intent(getActivity(), GoodsCartListActivity.class);
        getActivity().startActivity(intent);
        CuliuUtils.runActivityAnim(getActivity(), false);
        UmengStat.onEvent(getActivity(), "pc_cart");
    }
    
    public void goMyFavPage() {
        Intent favIntent = new Intent(getActivity(), FavoriteActivity.class);
        getActivity().startActivity(favIntent);
        CuliuUtils.runActivityAnim(getActivity(), false);
        UmengStat.onEvent(getActivity(), "pc_collect_chuchu");
    }
    
    public void switchTheme() {
        // Toggles between the two sexes and records which one was chosen. Any other stored value,
        // such as none at all, leaves the setting unchanged and records no event.
        Sex theme = CuliuConfiguration.getInstance().getSex(getActivity());
        CuliuConfiguration spModel = CuliuConfiguration.getInstance();
        if (theme == Sex.SEX_BOY) {
            spModel.setSex(getActivity(), Sex.SEX_GIRL);
            UmengStat.onEvent(getActivity(), "pc_female");
        } else if (theme == Sex.SEX_GIRL) {
            spModel.setSex(getActivity(), Sex.SEX_BOY);
            UmengStat.onEvent(getActivity(), "pc_male");
        }
    }
    
    public Sex getTheme() {
        Sex theme = CuliuConfiguration.getInstance().getSex(getActivity());
        // Everything except SEX_GIRL is reported as SEX_BOY. An unset value therefore reads as boy
        // here, even though switchTheme does nothing for it.
        if (theme == Sex.SEX_GIRL) {
            return Sex.SEX_GIRL;
        } else {
            return Sex.SEX_BOY;
        }
    }
    
    public void uMengFeedBack() {
        FeedbackAgent agent = new FeedbackAgent(getActivity());
        agent.startFeedbackActivity();
    }
    
    public void goAboutUsActivity() {
        Intent aboutIntent = new Intent(getActivity(), AboutActivity.class);
        getActivity().startActivity(aboutIntent);
        CuliuUtils.runActivityAnim(getActivity(), false);
    }
    
    /**
     * Login and register open the same auth activity and differ only in the "auth_type" extra and
     * the request code. This lets the passed activity tell the two results apart in
     * onActivityResult.
     */
    public void login(final Activity context) {
        Intent loginIntent = new Intent(context, CuliuAuthActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("auth_type", AccountIntent.LOGIN);
        loginIntent.putExtras(bundle);
        context.startActivityForResult(loginIntent, AccountConstants.RQF_LOGIN);
        CuliuUtils.runActivityAnim(context, false);
    }
    
    public void register(final Activity context) {
        Intent regIntent = new Intent(context, CuliuAuthActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("auth_type", AccountIntent.REGISTER);
        regIntent.putExtras(bundle);
        context.startActivityForResult(regIntent, AccountConstants.RQF_REGISTER);
        CuliuUtils.runActivityAnim(context, false);
    }
    
    public void updateUserInfo() {
        mPersonalUI.updateUserInfo();
    }
    
    public void goUserInfoActivity(final Activity context) {
        Intent infoIntent = new Intent(context, UserInfoActivity.class);
        // Started for a result with RQF_INFO, so the caller can refresh its user data when the
        // screen closes.
        context.startActivityForResult(infoIntent, AccountConstants.RQF_INFO);
        CuliuUtils.runActivityAnim(context, false);
    }
    
    public void goSettingsActivity(final Activity context) {
        Intent settingsIntent = new Intent();
        settingsIntent.setClass(context, SettingsActivity.class);
        context.startActivity(settingsIntent);
        CuliuUtils.runActivityAnim(context, false);
    }
    
    public void goAppWall(Activity context) {
        // The intent and the launch use the presenter's activity, while the animation runs on the
        // context argument.
        Intent intent = new Intent(getActivity(), DownLoadActivity.class);
        getActivity().startActivity(intent);
        CuliuUtils.runActivityAnim(context, false);
    }
    
    public void goCouponActivity(final Activity context) {
        Intent myCouponIntent = new Intent(context, CouponActivity.class);
        Bundle bundle = new Bundle();
        // The coupon type is passed as the string "1", not as an integer extra.
        bundle.putString("couponType", "1");
        myCouponIntent.putExtras(bundle);
        context.startActivity(myCouponIntent);
        CuliuUtils.runActivityAnim(context, false);
    }
    
    public void displayAvator(final Context context, Sex sex,
            final ImageView image) {
        DisplayImageOptions option = null;
        // Only SEX_GIRL selects the girl placeholder, and any other value, including null, uses
        // the boy one.
        if (sex == Sex.SEX_GIRL) {
            option = CuliuImageLoader.getInstance().getRoundedOptions(
                    R.drawable.personal_girl);
        } else {
            option = CuliuImageLoader.getInstance().getRoundedOptions(
                    R.drawable.personal_boy);
        }
        ImageLoader.getInstance().displayImage(
                AccountUtils.getHeadImageUrl(context), image, option,
                new SimpleImageLoadingListener() {
                    
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                            Bitmap loadedImage) {
                        // The view's width and height come from CommentUtils based on the loaded
                        // bitmap and the target ImageView.
                        float[] cons = CommentUtils.getBitmapConfiguration(
                                context, loadedImage, image, 6.0f);
                        // These fresh RelativeLayout params replace the view's existing ones,
                        // keeping only the size and a 32 pixel left margin. The ImageView must
                        // therefore sit inside a RelativeLayout.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) cons[0],
                                (int) cons[1]);
                        layoutParams.leftMargin = 32;
                        image.setLayoutParams(layoutParams);
                    }
                });
    }
    
    public void logOut() {
        
    }
    
    /**
     * Unlike DownloadPresenter, this presenter keeps no page counter, so the caller supplies the
     * page.
     */
    public void showHotApp(int page) {
        execute(URL.API, Params.getRequestParams(getQuery(), page),
                AppListResponse.class);
    }
    
    public String getReQuestQuery() {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("module", "applist");
        return JSON.toJSONString(requestParams);
    }
    
    @Override
    public String getDefaultQuery() {
        
        return getReQuestQuery();
    }
    
    @Override
    public String getDefaultTemplate() {
        return "APPLIST";
    }
    
    @Override
    protected void onPreExecute() {
        
    }
    
    @Override
    public void onSuccess(AppListResponse response) {
        // An empty or missing list is ignored without telling the UI, so the app wall stays as it
        // was.
        if (response != null && response.getData() != null && response.getData().getAppList() != null && response.getData().getAppList().size() > 0) {
            mPersonalUI.showAppWall(response.getData().getAppList());
        }

    }
    
    @Override
    public void onFailure(NetWorkError error) {
        // Failures go only to the generic network error handler, and PersonalUI is not notified.
        ErrorHandlerExecutor.execute(new BasicNetWorkErrorHandler(), error);
    }
    
    public interface PersonalUI extends BaseUI {
        void updateUserInfo();
        void shouldShow();
        void showAppWall(List<App> mAppList);
    }
    
}
