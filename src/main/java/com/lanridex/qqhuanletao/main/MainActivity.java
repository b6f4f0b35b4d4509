/*
 * Runs the home screen: two bottom tabs that swap the content area between the event fragment and
 * a new PersonalFragment. process() registers on EventBus, picks the first tab from the launch
 * intent, then asks MainPresenter for the event banners. When the banners arrive, showEvents
 * builds the EventFragment; until then choosing home leaves the content area as it was. Later
 * intents pick the tab again through onNewIntent. ThirdParty and UploadEvent posts are passed to
 * ThirdPartyManager on the main thread until onDestroy unregisters.
 */
package com.lanridex.qqhuanletao.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.activity.BaseMVPActivity;
import com.lanridex.qqhuanletao.app.model.Banner;
import com.lanridex.qqhuanletao.app.template.Templates;
import com.lanridex.qqhuanletao.event.EventFragment;
import com.lanridex.qqhuanletao.microshop.system.MicroshopSync;
import com.lanridex.qqhuanletao.personal.PersonalFragment;
import com.lanridex.qqhuanletao.thirdparty.ThirdParty;
import com.lanridex.qqhuanletao.thirdparty.ThirdPartyManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 主页面：底部两个标签，首页显示活动入口，我的显示个人中心。
 */
public class MainActivity extends BaseMVPActivity<MainPresenter, MainPresenter.MainUI> implements MainPresenter.MainUI,
        View.OnClickListener {

    private TextView mTabHome, mTabPersonal;

    /**
     * Built only when the events reply arrives and null until then; showTab skips the transaction
     * while it is null.
     */
    private EventFragment mEventFragment;

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected MainPresenter.MainUI getUi() {
        return this;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        mTabHome = mViewFinder.find(R.id.tab_home);
        mTabPersonal = mViewFinder.find(R.id.tab_personal);
    }

    @Override
    protected void setViewListener() {
        mTabHome.setOnClickListener(this);
        mTabPersonal.setOnClickListener(this);
    }

    @Override
    protected void process() {
        // Pairs with the unregister in onDestroy; without it the onEventMainThread methods below
        // never receive anything.
        EventBus.getDefault().register(this);
        selectTab(getIntent());
        getPresenter().requestEvents();
        new MicroshopSync().request();
        ThirdPartyManager.getInstance().umengUpdateCheck();
        ThirdPartyManager.getInstance().showAdOrRefreshToken(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest intent, so later reads see its
        // template rather than the launch one.
        setIntent(intent);
        selectTab(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The template PERSONAL selects 我的; any other selects 首页. */
    private void selectTab(Intent intent) {
        // A missing extra gives null, which never equals PERSONAL, so an intent without a template
        // opens on home.
        showTab(Templates.PERSONAL.equals(intent.getStringExtra(Templates.TEMPLATE)));
    }

    private void showTab(boolean personal) {
        mTabHome.setSelected(!personal);
        mTabPersonal.setSelected(personal);
        // A new PersonalFragment each time: replace() destroys the old one's view, and its app grid
        // would not be filled again.
        Fragment fragment = personal ? new PersonalFragment() : mEventFragment;
        if (fragment != null) {
            // commitAllowingStateLoss lets the swap go ahead even after the state is saved, e.g.
            // on a late network reply or a new intent, instead of throwing.
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void showEvents(ArrayList<Banner> events) {
        mEventFragment = new EventFragment();
        mEventFragment.setEventList(events);
        mEventFragment.setPresenter(getPresenter());
        // A late reply only switches the content when the home tab is still selected, so it never
        // pulls the user off 我的.
        if (!mTabPersonal.isSelected()) {
            showTab(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than tab_personal counts as home.
        showTab(v.getId() == R.id.tab_personal);
    }

    /**
     * EventBus calls this on the main thread for each posted ThirdParty value, and the same for
     * UploadEvent below.
     */
    public void onEventMainThread(ThirdParty type) {
        ThirdPartyManager.getInstance().onThirdPartyEventOnMainThread(type);
    }

    public void onEventMainThread(UploadEvent type) {
        ThirdPartyManager.getInstance().onUploadEventOnMainThread(type);
    }
}
