/*
 * Shows a grid of event banners and opens the matching template page when one is tapped. The
 * banner list and the presenter come in through setters. The list must be set before createView
 * runs, because the adapter captures it then. Taps do nothing until setPresenter has been called.
 */
package com.lanridex.qqhuanletao.event;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.culiu.core.fragment.BaseCoreFragment;
import com.culiu.core.utils.view.ViewFinder;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.model.Banner;
import com.lanridex.qqhuanletao.app.presenter.BasicTemplatePresenter;
import com.lanridex.qqhuanletao.app.template.TemplateUtils;
import com.lanridex.qqhuanletao.app.view.LineGridView;
import com.lanridex.qqhuanletao.statistic.umengstat.UmengStat;

import java.util.ArrayList;

public class EventFragment extends BaseCoreFragment implements LineGridView.OnItemClickListener {

    private LineGridView mLineGridView = null;
    private EventAdapter mAdapter = null;
    private ArrayList<Banner> mEventList = null;
    private BasicTemplatePresenter<?, ?> mPresenter = null;

    public void setEventList(ArrayList<Banner> eventList) {
        this.mEventList = eventList;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // The root view is built once and reused, so a later setEventList call does not reach the
        // existing adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_event, container, false);
            mViewFinder = new ViewFinder(rootView);
            mLineGridView = (LineGridView) mViewFinder.find(R.id.eventLineGridView);
            mAdapter = new EventAdapter(getActivity(), mEventList);
            mLineGridView.setAdapter(mAdapter);
            mLineGridView.setOnItemClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onItemClick(View parent, View view, int position, long id) {
        // The size check rejects positions beyond the list; a null presenter, list or banner makes
        // the tap do nothing.
        if (mPresenter != null && mEventList != null && mEventList.size() > position) {
            Banner banner = mEventList.get(position);
            if (banner != null) {

                Bundle bundle = new Bundle();
                bundle.putString("template", banner.getTemplate());
                bundle.putString("query", banner.getQuery());
                bundle.putString("statUrl", banner.getStatUrl());
                TemplateUtils.startTemplate(getActivity(), -1, bundle);
                // Event names are 1-based, so tapping the first banner records shiyi_activity_1.
                UmengStat.onEvent(mActivity, "shiyi_activity_" + (position + 1));
            }
        }
    }

    /**
     * 传递presenter
     */
    public void setPresenter(BasicTemplatePresenter<?, ?> presenter) {
        this.mPresenter = presenter;
    }

}
