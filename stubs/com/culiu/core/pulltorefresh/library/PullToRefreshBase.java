// Stand-in for the maker's core library (not served by any registry): a vertical container that adds a pull-down-to-refresh header above a scrollable view.
package com.culiu.core.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told when the row set with setBackWardPosition (counted from the end) scrolls into view. */
    public interface OnBackWardPositionVisibleListener {
        void onBackWardPositionVisible();
    }

    private static final float FRICTION = 2f;

    private final TextView mHeader;
    private final T mRefreshableView;
    private final int mTouchSlop;
    private final int mRefreshHeight;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mStartY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setTextColor(Color.GRAY);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view is scrolled to its start, so a pull down means refresh. */
    protected abstract boolean isReadyForPull();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return canPull() && trackDrag(event);
    }

    /** Also gets the whole gesture when no child took the touch, e.g. on an empty list. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    setHeaderHeight((int) Math.max(0, (event.getY() - mStartY) / FRICTION));
                } else {
                    trackDrag(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                break;
            default:
                trackDrag(event);
                break;
        }
        return true;
    }

    private boolean canPull() {
        return mMode != Mode.DISABLED && !mRefreshing;
    }

    /** Starts a drag once the finger has moved down past the touch slop while at the start. */
    private boolean trackDrag(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mStartY = event.getY();
            mDragging = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !mDragging
                && event.getY() - mStartY > mTouchSlop && isReadyForPull()) {
            mStartY = event.getY();
            mDragging = true;
        }
        return mDragging;
    }

    private void release() {
        if (mHeader.getLayoutParams().height >= mRefreshHeight) {
            mRefreshing = true;
            setHeaderHeight(mRefreshHeight);
            mHeader.setText("正在刷新…");
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh(this);
            }
        } else {
            setHeaderHeight(0);
        }
    }

    private void setHeaderHeight(int height) {
        mHeader.setText(height >= mRefreshHeight ? "松开立即刷新" : "下拉刷新");
        LayoutParams params = (LayoutParams) mHeader.getLayoutParams();
        params.height = height;
        mHeader.setLayoutParams(params);
    }
}
