/*
 * NestedScrollView that forwards two callbacks to a single listener: every change of scroll
 * position, and every over-scroll with its clamped flags. Each override calls the superclass
 * first, so the listener sees scroll state that has already been applied. Without a listener, both
 * overrides behave like the plain NestedScrollView.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Scroll view that reports both its scroll changes and its over-scrolls (clampedY true means an
 * edge was hit, e.g. the bottom for load-more) to one listener.
 */
public class HistreetScrollView extends NestedScrollView {

    private ScrollChangeListener scrollChangeListener;

    public HistreetScrollView(Context context) {
        super(context);
    }

    public HistreetScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistreetScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A later call replaces the listener, and passing null stops both callbacks.
     */
    public void setOnScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (scrollChangeListener != null) {
            scrollChangeListener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    public interface ScrollChangeListener {
        void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);

        void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    }
}
