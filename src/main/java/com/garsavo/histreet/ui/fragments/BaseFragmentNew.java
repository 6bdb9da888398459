/*
 * Base class for paged list fragments. onCreateView inflates the subclass layout only once and
 * returns the same view on later calls. It binds views, optionally inflates a hidden empty view
 * and lets initViews run. It then adds a linear layout manager, an optional divider and a scroll
 * listener that loads the next page when the last item shows. isRefreshing and isLoading gate
 * loading: onDataLoaded sets them from the size of the returned page, and rollbackPage steps
 * pageIndex back. Glide requests pause while dragging and resume when scrolling stops, and the
 * root view consumes touches.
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
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.widgets.DividerGridItemDecoration;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;

public abstract class BaseFragmentNew <T extends BaseRecyclerAdapter> extends BaseFragment implements View.OnTouchListener {
    protected HiStreetRecyclerView recyclerView;
    protected T adapter;
    protected View emptyView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Both flags start true, so no next-page load can fire until onDataLoaded first runs.
     */
    protected boolean isRefreshing = true;
    protected boolean isLoading = true;
    protected boolean showDivider = true;
    protected boolean enableLoadMore = true;
    protected boolean enableTouchIntercept = true;
    protected boolean useLinearLayout = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeping rootView across view re-creation means inflation, binding and listener setup
        // happen once per fragment instance.
        if (rootView == null){
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this,rootView);
            if (getEmptyLayoutId() != 0){
                // The empty view is inflated with no parent and starts hidden. A subclass has to
                // attach it where it belongs.
                emptyView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(getEmptyLayoutId(), null, false);
                emptyView.setVisibility(View.GONE);
            }
            initViews();
            // The flags are read after initViews, so a subclass can change them there. initViews
            // must also assign recyclerView, or list setup is skipped.
            if (useLinearLayout){
                initRecyclerView();
            }
            if (enableLoadMore && recyclerView != null){
                addScrollListener();
            }
            if (enableTouchIntercept){
                rootView.setOnTouchListener(this);
            }
        }
        return rootView;
    }
    private void initRecyclerView(){
        if (showDivider && recyclerView != null){
            recyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity().getApplicationContext()));
        }
        if (recyclerView != null){
            layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    private void addScrollListener(){
        if (recyclerView != null){
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int lastPostiton = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
                    // The trigger fires when the last visible index equals the last adapter index,
                    // for example 20 items give count 19.
                    int count = BaseFragmentNew.this.recyclerView.getAdapter().getItemCount() - 1;
                    if ( lastPostiton == count && !isRefreshing && !isLoading) {
                        // isLoading is set before loadData, so scroll events that arrive during
                        // the load do not request the same page again.
                        isLoading = true;
                        pageIndex += 1;
                        loadData();
                    }
                }
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE: {// 停止滚动
                            Glide.with(BaseFragmentNew.this).resumeRequests();
                            if (adapter != null){
                                adapter.setScroll(false);
                                // When scrolling stops, the scroll flag is cleared and every row
                                // is rebound, letting the adapter redo work it held back while
                                // dragging.
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        }
                        case RecyclerView.SCROLL_STATE_DRAGGING: {//拖动时
                            if (adapter != null){
                                adapter.setScroll(true);
                            }
                            Glide.with(BaseFragmentNew.this).pauseRequests();
                            break;
                        }
                        case RecyclerView.SCROLL_STATE_SETTLING: {// 滑翔中
                            break;
                        }
                    }
                }
            });
        }

    }

    protected void onDataLoaded(int dataSize){
        // Any result ends the refresh, even an empty one.
        isRefreshing = false;
        // A full page (dataSize equal to pageSize, e.g. 20) allows another load, and a shorter
        // page blocks it. The empty view is the load-more footer: it shows while full pages arrive.
        if (dataSize == pageSize){
            isLoading = false;//重置加载信号量
        }else{
            isLoading = true;//防止重复触发
        }
        if (emptyView != null){
            emptyView.setVisibility(dataSize == pageSize ? View.VISIBLE : View.GONE);
        }
    }

    protected void rollbackPage(){
        // At page 1 nothing changes, and the flags also stay as they were.
        if (pageIndex > 1){
            pageIndex --;
            isLoading = false;
            isRefreshing = false;
        }
    }

    protected abstract int getLayoutId();
    protected abstract void initViews();
    protected abstract void loadData();
    protected abstract int getEmptyLayoutId();


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes every touch on the root view, so touches do not fall through to
        // views beneath this fragment.
        return true;
    }
}
