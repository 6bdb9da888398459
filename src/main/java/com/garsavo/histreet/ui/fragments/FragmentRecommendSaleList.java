/*
 * Shows the coupons recommended for an article page by page and lets a logged-in user claim one.
 * onResume asks the presenter for the first page once per articleKey, and scrolling to the last
 * row asks for further pages. Results come back through initPage and appendRecyclerAdapter, which
 * both end in showResult. loadingMore, initialLoading and nextPageRequested decide when another
 * page may be requested and what requestErro rolls back. Claiming goes from onClick to the
 * presenter and returns through receiveSaleResult, which marks the coupon as taken.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talvirio.social.coupon.CouponItem;
import com.talvirio.social.coupon.CouponItemPage;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.presenter.RecommendSalePresenterImpl;
import com.garsavo.histreet.presenter2.ReceiveSaleContract;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.ProductSaleView;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.RecommendSaleRecyclerAdapter;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FragmentRecommendSaleList extends BaseFragment implements ProductSaleView, BaseRecyclerAdapter.ItemClickListener {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentRecommendSaleList.class, true); //定义日志TAG
    private RecommendSaleRecyclerAdapter saleAdapter;
    private String articleKey;
    private ReceiveSaleContract presenter;
    private View footerView;
    /**
     * loadingMore starts true, so scrolling requests no page until a first full page has arrived.
     * initialLoading stays true until the first non-null result, and initRequested keeps onResume
     * from requesting the first page twice.
     */
    private boolean loadingMore = true, initialLoading = true, initRequested;
    /**
     * nextPageRequested is true while a next-page request is outstanding. firstPageIndex keeps the
     * page index the fragment started with.
     */
    private boolean nextPageRequested;
    /**
     * Field initializers run after the base class constructor, so this captures the base class's
     * pageIndex at construction; recyclerResource restores it.
     */
    private final int firstPageIndex = pageIndex;
    /**
     * Kept as a field so the scroll listener can cast it back to the LinearLayoutManager created
     * in initAdapter.
     */
    private RecyclerView.LayoutManager layoutManager;
    @BindView(R.id.rv_recomment_sale_list)
    HiStreetRecyclerView mRecommendSaleRv;

    @Override
    public void setBundleArguments(Bundle bundle) {
        // Cleared first, so a null bundle or one without "key" leaves articleKey null, which makes
        // onResume skip the request.
        articleKey = null;
        if (bundle != null) {
            articleKey = bundle.getString("key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is reused, so the adapter, presenter, scroll listener and footer are built only
        // with the first inflation; recyclerResource(true) clears rootView, so the next call
        // builds them anew.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recommend_sale_list_layout, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initAdapter();
            initFooterView(inflater);
        }
        return rootView;
    }

    private void initAdapter() {
        // The adapter starts with a list holding one blank CouponItem; initListDataToAdpter later
        // gets the real rows.
        List<CouponItem> articleCouponsDtos = new ArrayList<>();
        articleCouponsDtos.add(new CouponItem());
        presenter = new RecommendSalePresenterImpl(this);
        // The fragment is also given to the adapter; onClick below handles the receive button,
        // whose tags carry the row position and the CouponItem.
        saleAdapter = new RecommendSaleRecyclerAdapter(articleCouponsDtos, this);
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecommendSaleRv.setLayoutManager(layoutManager);
        saleAdapter.setOnItemClickListener(this);
        mRecommendSaleRv.setAdapter(saleAdapter);
        saleAdapter.notifyDataSetChanged();
        addScrollListener();
    }

    private void addScrollListener() {
        mRecommendSaleRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPostiton = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // Fires when the last adapter position is on screen; for example, with
                // getItemCount() 20 it fires when position 19 is the last visible one.
                int count = saleAdapter.getItemCount() - 1;
                if (lastPostiton == count) {
                    // onScrolled runs many times per gesture; loadNextPage sets loadingMore at
                    // once, so only the first call at the end sends a request.
                    if (!initialLoading && !loadingMore) {
                        LogUtils.d(logTag, "onScrolled", "load next page data");
                        loadNextPage();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                    	// On idle the adapter is told that scrolling stopped and rebinds its rows,
                    	// and Glide resumes the image requests paused while dragging; the settling
                    	// state changes nothing.
                    	saleAdapter.setScroll(false);
			            saleAdapter.notifyDataSetChanged();
                        Glide.with(FragmentRecommendSaleList.this).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    	saleAdapter.setScroll(true);
                        Glide.with(FragmentRecommendSaleList.this).pauseRequests();
                    break;
                }
            }
        });
    }

    private void initFooterView(LayoutInflater inflater) {
        // Inflated without a parent; it is attached to the adapter only when a first page with
        // rows arrives.
        footerView = inflater.inflate(R.layout.tip_load_more_data, null, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(logTag, "onResume", "mArticleKey" + articleKey);
        // Once set, initRequested keeps later resumes from reloading; only recyclerResource resets
        // it.
        if(articleKey != null && !initRequested){
            initRequested = true;
            presenter.initPage(articleKey);
        }
    }

    private void loadNextPage() {
        // The flags are set before the request, so an answer or error arriving during the
        // presenter call already sees them; pageIndex is raised first, and requestErro lowers it
        // again if this page fails.
        loadingMore = true;
        nextPageRequested = true;
        pageIndex ++;
        presenter.loadNextData(articleKey, pageIndex, pageSize);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_item_recomment_sale_receiver:
                if(checkLogin()){
                    // The button holds its position under its own id and the CouponItem as its
                    // plain tag; the position travels with the request and comes back in
                    // receiveSaleResult.
                    int position = (int) v.getTag(v.getId());
                    String key = ((CouponItem) v.getTag()).getKey();
                    presenter.postReceiveSale(key, null, position);         // 领取惠券
                }
                break;
        }
    }

    @Override
    public void onItemClick(View recyclerView, int position) {
        // The item view's tag must be its SaleViewHolder, and the coupon is read from the title
        // view's tag; only the coupon key and a false detail flag are passed on.
        RecommendSaleRecyclerAdapter.SaleViewHolder saleViewHolder = (RecommendSaleRecyclerAdapter.SaleViewHolder) recyclerView.getTag();
        CouponItem  articleCouponsDto = (CouponItem) saleViewHolder.mSaleTitleTv.getTag();
        Bundle bundle = new Bundle();
        bundle.putString("couponsId", articleCouponsDto.getKey());
        bundle.putBoolean("isLoadCardSaleDetails", false);
        switchFragmentToKey(4, bundle, true);
    }

    @Override
    public void onItemLongClick(View recyclerView, int position) {

    }

    @Override
    public <T> void initPage(T articleCouponsListDto) {
        showResult(articleCouponsListDto, true);
    }

    @Override
    public <T> void appendRecyclerAdapter(T articleCouponsListDtoAppend) {
        // Cleared before the rows are shown, so requestErro no longer rolls back a page that
        // succeeded.
        nextPageRequested = false;
        showResult(articleCouponsListDtoAppend, false);
    }

    private <T> void showResult(T responseCls, boolean isInit) {
        // Casting null is allowed in Java, so the null check after the cast still guards the rest.
        CouponItemPage articleCouponsListDto = (CouponItemPage) responseCls;
        if(responseCls != null){
            List<CouponItem> rows = articleCouponsListDto.getRows();
            int size = rows.size();
            if(size > 0){
                if (isInit) {
                	// The footer is attached only on an initial result that has rows.
                	saleAdapter.addFooterView(footerView);
                    saleAdapter.initListDataToAdpter(rows);
                }else{
                    saleAdapter.appendListDataToAdpter(rows);
                }
            }
            // Any non-null result ends the initial load, even an empty one, so scrolling can page
            // once updateFooter allows it.
            initialLoading = false;
            updateFooter(size);
        }
    }

    private void updateFooter(int size) {
        // With pageSize 10, a page of 10 rows clears loadingMore and shows the footer, so the next
        // scroll to the end loads more. A page of 7 hides the footer and leaves loadingMore true,
        // which stops paging.
        if (size == pageSize) {
            loadingMore = false;
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
	}

    @Override
    public <T> void requestErro(T erroObj) {
        // Only String errors are shown; instanceof is already false for null.
        if (erroObj != null && erroObj instanceof String) {
            super.showToast((String) erroObj);
        }
        // Only a failed next-page request is undone. For example, pageIndex 3 goes back to 2 and
        // loadingMore is cleared, so scrolling can retry; a failed first page changes nothing.
        if (nextPageRequested) {
            nextPageRequested = false;
            pageIndex --;
            loadingMore = false;
        }
    }

    @Override
    protected void handlerMessage(Message msg) {

    }

    @Override
    public <T> void receiveSaleResult(T state) {
        ResponseStateBo responseStateBo = (ResponseStateBo) state;
        // The position sent from onClick picks the coupon in the adapter's list; the coupon is
        // changed in place and only that row is redrawn.
        int position = responseStateBo.getPosition();
        CouponItem articleCouponsDto = saleAdapter.getArticleCouponsDtos().get(position);
        articleCouponsDto.setTips(ResourceUtils.getString(R.string.receive_sale_over));
        articleCouponsDto.setIsReceivable(false);   //改变领取状态
        saleAdapter.notifyItemChanged(position);    //刷新数据
        super.showToastRes(R.string.tip_receiver_sale_success);
    }

    @Override
    public <T> void setProductSaleList(T productSaleList) {

    }

    @Override
    public <T> void setRecommendUseProductSaleList(T productSaleList) {

    }

	@Override
	public void recyclerResource(boolean immediately) {
		// Resetting the flag and the page index makes the next onResume request the first page
		// again. When immediately is true, the key is also cleared, so no request is sent.
		initRequested = false;
		pageIndex = firstPageIndex;
		loadingMore = true;
		nextPageRequested = false;
		if(immediately){
            articleKey = null;
            // After this the fragment holds no adapter, presenter or views, and the cleared
            // rootView makes the next onCreateView inflate and build everything again.
            saleAdapter.recycle();
            saleAdapter = null;
            presenter = null;
            footerView = null;
            mRecommendSaleRv = null;
            rootView = null;
            unbinder.unbind();
        }
	}


}
