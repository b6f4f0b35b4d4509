package com.lanridex.qqhuanletao.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager that loops: the adapter is wrapped with a copy of the last page before the first and a
 * copy of the first after the last, and settling on a copy jumps to the real page without
 * animation. The adapter must build a new view on every instantiateItem.
 */
public class LoopViewPager extends ViewPager {

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
        if (adapter != null && adapter.getCount() > 1) {
            setCurrentItem(1, false);
        }
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        PagerAdapter adapter = getAdapter();
        if (offset != 0 || adapter == null || adapter.getCount() < 4) {
            return;
        }
        final int last = adapter.getCount() - 1;
        if (position == 0 || position == last) {
            final int target = position == 0 ? last - 1 : 1;
            post(new Runnable() {
                @Override
                public void run() {
                    setCurrentItem(target, false);
                }
            });
        }
    }

    private static class LoopAdapter extends PagerAdapter {
        private final PagerAdapter mReal;

        LoopAdapter(PagerAdapter real) {
            mReal = real;
        }

        private int toReal(int position) {
            int count = mReal.getCount();
            return count > 1 ? (position - 1 + count) % count : position;
        }

        @Override
        public int getCount() {
            int count = mReal.getCount();
            return count > 1 ? count + 2 : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return mReal.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mReal.destroyItem(container, toReal(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mReal.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mReal.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mReal.finishUpdate(container);
        }
    }
}
