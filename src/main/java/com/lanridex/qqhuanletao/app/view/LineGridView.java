/*
 * Wrapping row layout for a fixed set of child views built from an ILineGridViewAdapter. onMeasure
 * and onLayout walk the children with the same rule, starting a new line when the next visible
 * child would pass the width inside the padding, so the lines they find agree. onMeasure adds up
 * the line heights and keeps the widest line, while onLayout hands each finished line to
 * layoutLine. Children marked GONE are skipped everywhere, and each child's click becomes an item
 * click carrying its position and adapter id.
 */
package com.lanridex.qqhuanletao.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its adapter's cells out left to right, wrapping into a new line when a cell no longer fits.
 * The space left over in a line is shared out as equal gaps before, between and after its cells.
 */
public class LineGridView extends ViewGroup {

    public interface OnItemClickListener {

        public void onItemClick(View parent, View view, int position, long id);
    }

    private ILineGridViewAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces all cells with the adapter's views.
     */
    public void setAdapter(ILineGridViewAdapter adapter) {
        mAdapter = adapter;
        // Old cells are removed even when the new adapter is null, which leaves the grid empty.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied to a final local so each click listener keeps its own position.
            final int position = i;
            View child = adapter.getView(i, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The id is read from the adapter held at click time.
                        mOnItemClickListener.onItemClick(LineGridView.this, v, position, mAdapter.getItemId(position));
                    }
                }
            });
            addView(child);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit the bound is Integer.MAX_VALUE, so all children fit on one line.
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, widest = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // lineWidth > 0 keeps at least one child per line, so a child wider than the space
            // still gets a line of its own. Example: space 300, widths 100, 120, 90: 220 + 90 =
            // 310 > 300, so the 90 starts line two.
            if (lineWidth > 0 && lineWidth + child.getMeasuredWidth() > available) {
                widest = Math.max(widest, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last line is never closed inside the loop, so it is counted here.
        widest = Math.max(widest, lineWidth);
        height += lineHeight;
        // resolveSize lets an EXACTLY spec win and caps the wanted size at an AT_MOST limit.
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width actually given, less padding, which may differ from the bound onMeasure
        // used.
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int y = getPaddingTop();
        int lineStart = 0, lineWidth = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (lineWidth > 0 && lineWidth + child.getMeasuredWidth() > available) {
                // Child i is the first of the next line, so the finished line ends just before it.
                layoutLine(lineStart, i, lineWidth, y, available);
                y += lineHeight;
                lineStart = i;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Closes the last line; with no children it places nothing.
        layoutLine(lineStart, getChildCount(), lineWidth, y, available);
    }

    /**
     * Places children [start, end) in one line at top y with equal gaps around them.
     */
    private void layoutLine(int start, int end, int lineWidth, int y, int available) {
        int count = 0;
        for (int i = start; i < end; i++) {
            // Only visible children count toward the gaps.
            if (getChildAt(i).getVisibility() != GONE) {
                count++;
            }
        }
        // Integer division; the max keeps an over-wide line from getting negative gaps. Example:
        // space 300 and two cells filling 220 leave 80 / 3 = 26, so the cells start 26 and 152
        // pixels past the left padding.
        int gap = Math.max(0, (available - lineWidth) / (count + 1));
        int x = getPaddingLeft() + gap;
        for (int i = start; i < end; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
        }
    }
}
