/*
 * Draws the theme's list divider as grid lines around RecyclerView children and reserves matching
 * space for them. getItemOffsets and onDraw share the column rule from getSpanCount: every item
 * gets a bottom line, and items outside the last column also get a right line. When the theme
 * supplies no list divider drawable, both methods do nothing.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 网格分割线: draws the theme's list divider right of and below each item (the last column gets no
 * right divider). Works for linear lists too (one column).
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        // Reads android.R.attr.listDivider from the context's theme; the TypedArray is recycled
        // once the drawable has been taken from it.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // Any other layout manager, or none at all, is treated as a single column.
        return 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int dh = mDivider.getIntrinsicHeight();
            int dw = mDivider.getIntrinsicWidth();
            // horizontal line below the item
            int left = child.getLeft() - params.leftMargin;
            // Extending right by the divider width lets the horizontal line cover the corner where
            // it meets this item's vertical line.
            int right = child.getRight() + params.rightMargin + Math.max(dw, 0);
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(left, top, right, top + Math.max(dh, 0));
            mDivider.draw(c);
            int spanCount = getSpanCount(parent);
            int position = parent.getChildAdapterPosition(child);
            // The column comes from the adapter position alone, so with 3 spans, positions 2, 5
            // and 8 skip the vertical line.
            if (spanCount == 1 || (position + 1) % spanCount == 0) continue;
            // vertical line right of the item
            int vTop = child.getTop() - params.topMargin;
            int vBottom = child.getBottom() + params.bottomMargin;
            int vLeft = child.getRight() + params.rightMargin;
            mDivider.setBounds(vLeft, vTop, vLeft + Math.max(dw, 0), vBottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) return;
        int spanCount = getSpanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        boolean lastColumn = spanCount == 1 || (position + 1) % spanCount == 0;
        // The offsets mirror onDraw: right space only outside the last column, bottom space
        // always. Math.max turns a negative intrinsic size, which a drawable reports when it has
        // none, into 0.
        outRect.set(0, 0, lastColumn ? 0 : Math.max(mDivider.getIntrinsicWidth(), 0), Math.max(mDivider.getIntrinsicHeight(), 0));
    }
}
