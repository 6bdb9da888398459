/*
 * Thin subclass of the pull-to-refresh library's list view; its constructors only pass their
 * arguments on and add no behaviour.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 下拉刷新/上拉加载的列表 (pull-to-refresh library list).
 */
public class PullListView extends PullToRefreshListView {

    public PullListView(Context context) {
        super(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
