/*
 * A looping view pager that keeps horizontal drags from its parent and reports touch activity to a
 * listener. onTouchEvent stores the last raw touch point and calls onMove or onUp.
 * onInterceptTouchEvent compares the incoming event with that stored point. scrollTo is ignored
 * while scrolling is turned off.
 */
package com.lanridex.qqhuanletao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.culiu.core.utils.debug.DebugLog;

public class CustomViewPager extends LoopViewPager {
    /**
     * Raw screen coordinates of the last event seen by onTouchEvent; both are 0 before any touch.
     */
    float rawY;
    float rawX;
    private onMoveAndUpListener mMoveUpListener;
    private boolean                                isCanScroll = true;
    
    public interface onMoveAndUpListener {
        
        public void onMove();
        
        public void onUp();
    }
    
    public CustomViewPager(Context context) {
        super(context);
    }
    
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A move within 80 px vertically but over 50 px sideways, such as 60 px right and 20 px
        // down, stops the parent from intercepting the rest of the gesture.
        if (Math.abs(rawY - ev.getRawY()) < 80) {
            if (Math.abs(rawX - ev.getRawX()) > 50) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        rawY = ev.getRawY();
        rawX = ev.getRawX();
        // DOWN and MOVE both report onMove; UP and every other action, such as CANCEL, report
        // onUp.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mMoveUpListener != null) {
                    mMoveUpListener.onMove();
                }
                DebugLog.i("ACTION_DOWN---ACTION_MOVE");
                break;
            
            case MotionEvent.ACTION_UP:
                DebugLog.i("ACTION_UP");
                if (mMoveUpListener != null) {
                    mMoveUpListener.onUp();
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
            default:
                if (mMoveUpListener != null) {
                    mMoveUpListener.onUp();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
    
    public void setMoveAndUpListener(onMoveAndUpListener listener) {
        this.mMoveUpListener = listener;
    }
    
    public void setCanScroll(boolean canscroll) {
        isCanScroll = canscroll;
    }
    
    @Override
    public void scrollTo(int x, int y) {
        // With scrolling off, calls that reach scrollTo leave the content where it is.
        if (isCanScroll) {
            super.scrollTo(x, y);
        }
    }
    
}
