/*
 * Base class for paged list fragments scoped to a tag, which setBundleArguments reads from the
 * "tagKey" argument. onCreateView inflates and binds the layout once and runs initViews. If that
 * leaves a recycler view, it inflates the empty view, sets a linear layout manager with an
 * optional divider and, when load-more is on, adds a listener that advances pageIndex and calls
 * loadData at the last item. isRefreshing and isLoading both start true and nothing here resets
 * them, so subclasses must clear them before load-more can fire.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.views.widgets.DividerGridItemDecoration;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;

public abstract class BaseFragmentTagRelevant extends BaseFragment {
    private static final LogUtils.LogTag LOG_TAG = LogUtils.getLogTag(BaseFragmentTagRelevant.class, true);
    protected HiStreetRecyclerView recyclerView;
    protected View emptyView;
    protected RecyclerView.LayoutManager layoutManager;
    protected String tagKey;
    protected boolean showDivider = true;
    protected boolean enableLoadMore = true;
    protected boolean isRefreshing = true;
    protected boolean isLoading = true;

    @Override
    public void setBundleArguments(Bundle bundle) {
        // A null bundle, or a bundle without the key, leaves tagKey null.
        if (bundle != null){
            tagKey = bundle.getString("tagKey");
        }else{
            tagKey = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null){
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this,rootView);
            // initViews must assign recyclerView. Otherwise no layout manager, empty view or
            // scroll listener is set up.
            initViews();
            if (recyclerView != null){
                initRecyclerView();
                if (enableLoadMore){
                    addScrollListener();
                }
            }
        }
        return rootView;
    }
    private void initRecyclerView(){
        // The empty layout is inflated whenever a list exists, so getEmptyLayoutId must return a
        // real layout id.
        emptyView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(getEmptyLayoutId(), null, false);
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        if (showDivider){
            recyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity().getApplicationContext()));
        }
        recyclerView.setLayoutManager(layoutManager);
    }

    private void addScrollListener(){
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPostiton = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
                int count = BaseFragmentTagRelevant.this.recyclerView.getAdapter().getItemCount() - 1;
                // Fires when the last item becomes visible, for example index 39 of 40 items.
                // isLoading is set first so repeated scroll events do not reload the page.
                if ( lastPostiton == count && !isRefreshing && !isLoading) {
                    isLoading = true;
                    pageIndex += 1;
                    loadData();
                    LogUtils.d(LOG_TAG,"onScrolled","load next page data");
                }
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: {// 停止滚动
                        // Image loading resumes when scrolling stops and pauses while the user
                        // drags. Settling leaves it unchanged.
                        Glide.with(BaseFragmentTagRelevant.this).resumeRequests();
                        break;
                    }
                    case RecyclerView.SCROLL_STATE_DRAGGING: {//拖动时
                        Glide.with(BaseFragmentTagRelevant.this).pauseRequests();
                        break;
                    }
                    case RecyclerView.SCROLL_STATE_SETTLING: {// 滑翔中
                        break;
                    }
                }
            }
        });
    }

    protected abstract int getLayoutId();
    protected abstract void initViews();
    protected abstract void loadData();
    protected abstract int getEmptyLayoutId();

}
