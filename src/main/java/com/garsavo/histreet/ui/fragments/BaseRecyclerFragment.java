/*
 * Provides a base for list screens that page their data. On the first view creation it inflates
 * the subclass layout, binds views, inflates an optional hidden empty view, finds the list widget
 * and lets the subclass set up its views. It then installs a linear layout with an optional
 * divider and a scroll listener. Paging state lives in isLoading and isLoadOver together with the
 * inherited pageIndex and pageSize: the listener advances pageIndex and calls loadData,
 * onDataLoaded updates the flags from the result size, and revertPage steps the page back. Errors
 * reach messageHandler as what -289 with a text.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garsavo.histreet.R;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.widgets.DividerGridItemDecoration;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;

public abstract class BaseRecyclerFragment<T extends BaseRecyclerAdapter> extends BaseFragment implements View.OnTouchListener {
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(BaseRecyclerFragment.class, true);
    protected FragmentHandler messageHandler;//消息事件处理
    /**
     * Both flags start true, so the scroll listener starts no load until onDataLoaded clears them.
     */
    protected boolean isLoadOver = true;
    protected boolean isLoading = true;
    protected boolean showDivider = true;
    protected boolean loadMoreEnabled = true;
    protected boolean layoutEnabled = true;
    /**
     * Defaults to false; a subclass sets it before view creation to make the root view consume
     * every touch through onTouch.
     */
    protected boolean touchEnabled;

    protected abstract int getLayoutId();

    protected HiStreetRecyclerView recyclerView;
    protected View emptyView;
    protected RecyclerView.LayoutManager layoutManager;
    protected T adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built only once; later calls return the cached rootView, so bindings
        // and listeners are not added a second time.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
            // A layout id of 0 means no empty view; otherwise it is inflated without a parent and
            // starts hidden.
            if (getEmptyViewLayoutId() != 0) {
                emptyView = LayoutInflater.from(activity).inflate(getEmptyViewLayoutId(), null, false);
                emptyView.setVisibility(View.GONE);
            }
            //查找RecyclerView
            findRecyclerView();
            // Runs after findRecyclerView, so subclasses can already use recyclerView here.
            initViews();
            // The scroll listener casts layoutManager to LinearLayoutManager, so with
            // layoutEnabled off a subclass must put one in that field itself.
            if (layoutEnabled) {
                //设置RecyclerView布局相关信息
                setupRecyclerLayout();
            }
            if (loadMoreEnabled && recyclerView != null) {
                //添加RecyclerView的加载更多事件
                addLoadMoreListener();
            }

            if (touchEnabled) {
                rootView.setOnTouchListener(this);
            }
        }
        return rootView;
    }

    protected abstract void initViews();

    protected abstract int getRecyclerViewId();

    protected abstract int getEmptyViewLayoutId();

    /**
     * 查找RecyclerView
     */
    private void findRecyclerView() {
        // An id of 0 leaves recyclerView null, which both later setup steps check.
        if (getRecyclerViewId() != 0) {
            recyclerView = (HiStreetRecyclerView) rootView.findViewById(getRecyclerViewId());
        }
    }

    /**
     * 设置RecyclerView布局相关属性
     */
    private void setupRecyclerLayout() {
        if (showDivider && recyclerView != null) {
            recyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity().getApplicationContext()));
        }
        if (recyclerView != null) {
            // Kept in the field because the scroll listener reads it.
            layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * 添加加载更多事件
     */
    private void addLoadMoreListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //滚动事件
                int lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // count is the last adapter index: with 20 items it is 19, and a load starts once
                // position 19 is visible.
                int count = BaseRecyclerFragment.this.recyclerView.getAdapter().getItemCount() - 1;
                LogUtils.d(logTag, "onScrolled", "lastPosition:" + lastPosition + ",count:" + count + ",isLoadOver:" + isLoadOver + ",isLoading:" + isLoading);
                // isLoading is set before loadData, so scroll events during the request start no
                // second load.
                if (lastPosition == count && !isLoadOver && !isLoading) {
                    isLoading = true;
                    pageIndex++;
                    loadData();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Idle resumes Glide requests, clears the adapter's scroll flag and redraws
                    // every row; dragging pauses requests. Settling has no case, so the dragging
                    // state stays until idle.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //空闲状态
                        Glide.with(BaseRecyclerFragment.this).resumeRequests();
                        if (adapter != null) {
                            adapter.setScroll(false);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        //拖动状态
                        Glide.with(BaseRecyclerFragment.this).pauseRequests();
                        if (adapter != null) {
                            adapter.setScroll(true);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 加载下一页数据
     */
    protected abstract void loadData();

    /**
     * isLoading is cleared only for a full page: with pageSize 10, a result of 8 leaves it true
     * and stops further paging. The empty view follows the same size test.
     */
    protected void onDataLoaded(int size) {
        isLoadOver = false;
        if (size >= pageSize) {
            isLoading = false;
        }
        if (emptyView != null) {
            if (size >= pageSize) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only goes back from page 2 or later; on page 1 neither the index nor the flags change.
     */
    protected void revertPage() {
        if (pageIndex > 1) {
            pageIndex--;
            isLoading = false;
            isLoadOver = false;
        }
    }

    /**
     * A null or non-String result falls back to the network error text; nothing is sent while
     * messageHandler is null.
     */
    protected <T> void showError(T result) {
        String errMsg = ResourceUtils.getString(R.string.tip_not_network_error);
        if (result != null && result instanceof String) {
            errMsg = (String) result;
        }
        if (messageHandler != null) {
            messageHandler.obtainMessage(-289, errMsg).sendToTarget();
        }
    }

    /**
     * Returning true consumes the touch, so it does not reach views behind the root.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
