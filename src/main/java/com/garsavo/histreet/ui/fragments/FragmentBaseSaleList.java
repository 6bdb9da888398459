/*
 * Shows a paged list of user coupons with pull-to-refresh. initViews builds the adapter and
 * requests the first page through the presenter, which answers via initPage, loadNextSaleList or
 * requestErro. Both result callbacks go through handleSaleListResult, which replaces the list for
 * a first page and appends for later ones. Subclasses supply the request arguments and receive the
 * total count. isNextPageRequest links a next-page request to a possible failure, so only a failed
 * next page is rolled back.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.coupon.UserCouponItem;
import com.talvirio.social.coupon.UserCouponPage;
import com.garsavo.histreet.R;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.presenter.SaleListPresenterImpl;
import com.garsavo.histreet.presenter2.SaleListContract;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.SaleListAdapter;
import com.garsavo.histreet.views.contract.SaleListView;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.List;

/**
 * 摘要:
 * 优惠卷列表
 */
public abstract class FragmentBaseSaleList extends BaseFragmentNew implements
        SwipeRefreshLayout.OnRefreshListener, SaleListView, BaseRecyclerAdapter.ItemClickListener {

    private final static LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentBaseSaleList.class, true);

    @BindView(R.id.pull_refresh_sale_list)
    HiStreetRecyclerView mSaleLv;
    @BindView(R.id.vp_fragment_sale_list)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;
    @BindView(R.id.img_not_sale)
    ImageView mNotSaleImg;
    @BindView(R.id.tv_not_sale_title)
    TextView mNotSaleTipMsgTv;

    @BindView(R.id.include_tip_layout)
    View mTipView;

    private SaleListContract saleListPresenter;
    private boolean isNextPageRequest;//是否在请求下一页

    /**
     * Called on each first-page result with the server total, or with 0 when the page has no rows.
     */
    protected abstract void setTotalCount(int totalSum);

    /**
     * Its result is passed as the extra arguments of every first-page and next-page request, and
     * is called afresh each time.
     */
    protected abstract String[] initRecyclerView();

    public FragmentBaseSaleList(FragmentCallback fragmentCallback) {
        setIFragmentSwitch(fragmentCallback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sale_list;
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.tip_load_more_data;
    }

    @Override
    protected void initViews() {
        // The base class's recyclerView must be set before addScrollListener, which attaches the
        // adapter to it.
        recyclerView = mSaleLv;

        addScrollListener();

        refreshSaleList();
    }

    private void addScrollListener() {
        showDivider = false;
        // The presenter is created here, so refreshSaleList must not run before this method.
        saleListPresenter = new SaleListPresenterImpl(this);

        // The adapter starts with no data; rows arrive later through initListDataToAdpter or
        // appendListDataToAdpter.
        adapter = new SaleListAdapter(null, null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        adapter.addFooterView(emptyView);

        //设置顶部加载提示控件可见.
        mTipView.setVisibility(View.VISIBLE);

        mVpSwipeRefreshLayout.setOnRefreshListener(this);
        showEmptyTip(false);
    }

    private void showEmptyTip(boolean isShow) {
        if (isShow) {
            mNotSaleImg.setVisibility(View.VISIBLE);
            mNotSaleTipMsgTv.setVisibility(View.VISIBLE);
        } else {
            mNotSaleImg.setVisibility(View.GONE);
            mNotSaleTipMsgTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        refreshSaleList();
    }

    @Override
    protected void loadData() {
        loadNextPage();
    }

    private void refreshSaleList() {
        // A refresh asks for page 1, but the index keeps the pages shown until the first page
        // arrives. Next-page loads use the current pageIndex and pageSize.
        saleListPresenter.initSaleList(initRecyclerView());
    }

    private void loadNextPage() {
        // Set before the request so requestErro can tell a failed next page from a failed refresh.
        isNextPageRequest = true;
        saleListPresenter.loadNextSaleList(pageIndex, pageSize, initRecyclerView());
    }

    @Override
    public <T> void initPage(T result) {
        handleSaleListResult(result, true);
    }

    @Override
    public <T> void initSaleDetails(T cls) {

    }

    @Override
    public <T> void loadNextSaleList(T saleListDto) {
        isNextPageRequest = false;
        handleSaleListResult(saleListDto, false);
    }

    @Override
    public <T> void requestErro(T erroObj) {
        //隐藏顶部加载提示控件.
        mTipView.setVisibility(View.GONE);
        //恢复之前刷新状态.
        mVpSwipeRefreshLayout.setRefreshing(false);
        // A failed next page gives its page back, so the next scroll asks for it again.
        if (isNextPageRequest) {
            isNextPageRequest = false;
            rollbackPage();
        }
        showToast((String) erroObj);
    }

    private <T> void handleSaleListResult(T responseCls, boolean isInit) {
        //隐藏顶部加载提示控件.
        mTipView.setVisibility(View.GONE);

        mVpSwipeRefreshLayout.setRefreshing(false);
        // A null result only stops the spinner and hides the tip; the list and page state stay as
        // they were.
        if (responseCls != null) {
            UserCouponPage userListViewDto = (UserCouponPage) responseCls;
            LogUtils.d(logTag, "handlerArticleList", "articleListDto:" + JSON.toJSON(userListViewDto));
            List<UserCouponItem> articleListDtoList = userListViewDto.getRows();
            int size = articleListDtoList.size();
            if (isInit) {
                Integer total = userListViewDto.getTotal();
                // An empty first page forces the total to 0 and shows the empty tip; for example,
                // no rows with a server total of 5 still reports 0.
                if (size == 0) {
                    total = 0;
                    showEmptyTip(true);
                } else {
                    showEmptyTip(false);
                }
                setTotalCount(total);
                // A first page resets pageIndex to 1 whatever pages were loaded before, since the
                // list is replaced below.
                pageIndex = 1;
                adapter.initListDataToAdpter(articleListDtoList);
            } else {
                adapter.appendListDataToAdpter(articleListDtoList);
            }
            isRefreshing = false;
            // The base class gets this page's row count, whether the page is the first or a later
            // one.
            onDataLoaded(size);
        }


    }

    @Override
    public void onItemClick(View view, int position) {
        // Reads the coupon back through tags, so the adapter must store the holder in the item
        // view's tag and the UserCouponItem in the title view's tag.
        SaleListAdapter.SaleViewHolder saleViewHolder = (SaleListAdapter.SaleViewHolder) view.getTag();
        UserCouponItem articleCouponsDto = (UserCouponItem) saleViewHolder.mSaleTitleTv.getTag();
        Bundle bundle = new Bundle();
        bundle.putString("couponsId", articleCouponsDto.getKey());
        bundle.putBoolean("isLoadCardSaleDetails", true);
        switchFragmentToKey(4, bundle, true);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Only a full recycle drops the adapter and the list view; otherwise both are kept.
        if (isRecyclerAllResource) {
            adapter = null;
            mSaleLv = null;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
