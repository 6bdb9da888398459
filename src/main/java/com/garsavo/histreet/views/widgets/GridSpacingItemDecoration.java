/*
 * Computes per-item offsets so a RecyclerView grid gets equal gaps between columns, optionally at
 * the outer edges as well. Positions are counted from startPosition, so items before it get no
 * offsets. Items whose span covers the whole grid get no offsets either. The gap used is the
 * larger of spacing and minPadding.
 */
package com.garsavo.histreet.views.widgets;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Even spacing between the cells of a grid. Items before startPosition and full-width items get no
 * spacing; the spacing is at least minPadding.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;
    private int minPadding;
    private int startPosition;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    public void setMinPadding(int minPadding) {
        this.minPadding = minPadding;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - startPosition;
        if (position < 0) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof GridLayoutManager.LayoutParams && ((GridLayoutManager.LayoutParams) lp).getSpanSize() >= spanCount) {
            return;
        }
        int space = Math.max(spacing, minPadding);
        // The column is taken from the shifted position, so the item at startPosition lands in
        // column 0.
        int column = position % spanCount;
        if (includeEdge) {
            // Each gap is split between neighbours so all gaps come out equal: with 3 columns and
            // space 30, the left/right pairs are 30/10, 20/20 and 10/30, giving 30 at both edges
            // and between columns.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            if (position < spanCount) outRect.top = space;
            outRect.bottom = space;
        } else {
            // Without edges the outer sides get 0: 3 columns and space 30 give 0/20, 10/10 and
            // 20/0, still 30 between columns, and only rows after the first get top space.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            if (position >= spanCount) outRect.top = space;
        }
    }
}
