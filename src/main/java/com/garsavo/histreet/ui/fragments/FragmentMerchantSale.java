/*
 * Lists one user's products page by page in a RecyclerView, where pull-to-refresh asks
 * MallPresenterImpl for page 1 and scrolling to the last item asks it for the next page. initPage
 * handles a first page by replacing the rows; loadNextData and appendData append. Two flags gate
 * scroll-triggered loads: isInitLoading until any page has arrived, and isLoadingMore while a
 * next-page request is out or after a short page has shown the end. A failed next-page request
 * rolls pageIndex back so the same page is asked for again. Glide image requests pause while the
 * list is dragged and resume when it comes to rest.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.bo.PagedResult;
import com.garsavo.histreet.bo.ProductListItemDto;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.presenter.MallPresenterImpl;
import com.garsavo.histreet.presenter2.MallContract;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.BlankView;
import com.garsavo.histreet.views.contract.SaleDetailsView;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.ProductListRecyclerAdapter;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.List;

/**
 * 商家商品
 */

public class FragmentMerchantSale extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,SaleDetailsView,BlankView ,BaseRecyclerAdapter.ItemClickListener{

    private static final  LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentMerchantSale.class,true);
    private View footerView;
    private ProductListRecyclerAdapter adapter;

    @BindView(R.id.rcy_merchant_sale)
    HiStreetRecyclerView mMerchantSaleRecylerView;

    @BindView(R.id.refresh_merchant_sale)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;

    private LinearLayoutManager layoutManager;
    private String userKey;
    private String productTypeKey;

    private MallContract presenter;
    /**
     * Both start true, so scrolling cannot request more pages before the first result arrives.
     */
    private boolean isInitLoading = true;
    private boolean isLoadingMore = true;
    private boolean isNextPageRequest;//是否在请求下一页


    public static FragmentMerchantSale newInstance(FragmentCallback iFragmentSwitchListener, Bundle bundle){
        FragmentMerchantSale merchantArticle = new FragmentMerchantSale();
        merchantArticle.setIFragmentSwitch(iFragmentSwitchListener);
        merchantArticle.setBundleArguments(bundle);
        return merchantArticle;
    }
    @Override
    public void setBundleArguments(Bundle bundle) {
        // Both keys are cleared first, so a null bundle leaves them null and no request is sent.
        userKey = null;
        productTypeKey = null;
        if(bundle != null){
            userKey  = bundle.getString("userKey");
            productTypeKey = bundle.getString("productTypeKey");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once; the first page is requested only when the view is first created.
        if( rootView == null ) {
            rootView = inflater.inflate(R.layout.fragment_merchant_sale, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initRecyclerView();
            addFooter(inflater);
            mVpSwipeRefreshLayout.setOnRefreshListener(this);
            // The presenter must exist before requestFirstPage, which skips the request without
            // it.
            presenter = new MallPresenterImpl(this);
            requestFirstPage();
        }
        return rootView;
    }


    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mMerchantSaleRecylerView.setLayoutManager(layoutManager);
        adapter = new ProductListRecyclerAdapter();
        mMerchantSaleRecylerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        addScrollListener();
    }
    private  void addFooter(LayoutInflater inflater){
        footerView = inflater.inflate(R.layout.tip_load_more_data,null,false);
        adapter.addFooterView(footerView);
        // The footer stays hidden until a full page shows that more rows may follow.
        footerView.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        requestFirstPage();
    }
    private  void requestFirstPage(){
        // Page 1 is asked for, but the index keeps the pages shown until the first page arrives.
        int loadedPageIndex = pageIndex;
        pageIndex = 1;
        // Cleared so that a failure of this request does not roll pageIndex back.
        isNextPageRequest = false;
        if(!ResourceUtils.isNullStr(userKey) && presenter != null){
            presenter.requestInitData(buildPageParam());
        }
        pageIndex = loadedPageIndex;
    }
    private  void loadNextPage(){
        // Set before the request so further scroll events do not send the same page again;
        // pageIndex 2 becomes 3 here.
        isLoadingMore = true;
        isNextPageRequest = true;
        pageIndex++;
        if(!ResourceUtils.isNullStr(userKey) && presenter != null){
            presenter.requestLoadNextData(buildPageParam());
        }
    }

    private PageQuery buildPageParam(){
        PageQuery pageBo = new PageQuery(pageIndex, pageSize, productTypeKey);
        pageBo.setKey(userKey);
        pageBo.setType(1);
        pageBo.setConcentrated(false);
        return  pageBo;
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onItemClick(View recyclerView, int position) {
        // The clicked item view carries its SaleIndexViewHolder as a tag, and the product sits in
        // the tag of the holder's original-price view; other views are ignored.
        if(recyclerView.getTag() instanceof  ProductListRecyclerAdapter.SaleIndexViewHolder){
            ProductListRecyclerAdapter.SaleIndexViewHolder saleIndexViewHolder = (ProductListRecyclerAdapter.SaleIndexViewHolder) recyclerView.getTag();
            openProductDetail((ProductListItemDto) saleIndexViewHolder.mSaleOriginalPriceTitleTv.getTag());
        }
    }

    @Override
    public void onItemLongClick(View recyclerView,int position) {

    }

    @Override
    protected void handlerMessage(Message message) {

    }


    private  void openProductDetail(ProductListItemDto productListItemDtoExt){
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productListItemDtoExt.getProductKey());
        switchFragmentToKey(1, bundle, true);
    }

    @Override
    public <T> void initMall(T mallParam) {
    }

    @Override
    public <T> void showSaleDetails(T saleDetails) {

    }

    @Override
    public <T> void initPage(T result) {
        handleResult(result,true);
    }

    @Override
    public <T> void receiverSaleState(T result) {
    }

    @Override
    public <T> void loadNextData(T loadNextParam) {
        // loadNextData and appendData both append the rows.
        handleResult(loadNextParam,false);
    }

    public <T> void appendData(T appendResult) {
        handleResult(appendResult, false);
    }

    public <T> void receiveResult(T receiveResult) {

    }


    private  <T> void handleResult(T responseCls, boolean isInit){
        mVpSwipeRefreshLayout.setRefreshing(false);
        // The result must be a PagedResult; null only stops the refresh spinner.
        PagedResult productDetailDto = (PagedResult) responseCls;
        if(productDetailDto != null) {
            List<ProductListItemDto> rows = productDetailDto.getRows();
            int size = rows.size();
            if(isInit) {
                // A first page resets pageIndex to 1 and replaces the rows, whatever pageIndex was
                // before.
                pageIndex = 1;
                adapter.initListDataToAdpter(rows);
            }else {
                adapter.appendListDataToAdpter(rows);
            }
            isInitLoading  = false;
            // The end-of-data toast is shown only for appended pages, not for a short first page.
            if(isLastPage(size)){
                if(!isInit)
                    showToastRes(R.string.tip_data_load_over);
            }
        }
    }
    /**
     * With 10 rows per page, a reply of 10 shows the footer and clears isLoadingMore so the next
     * scroll loads again; a reply of 7 hides the footer, returns true and leaves isLoadingMore as
     * it was, true after any request, so no further page is loaded.
     */
    private  boolean  isLastPage(int size){
        boolean isTipLoadOver = false;
        if(size == pageSize){
            isLoadingMore= false;
            footerView.setVisibility(View.VISIBLE);
        }else {
            footerView.setVisibility(View.GONE);
            isTipLoadOver = true;
        }
        return  isTipLoadOver;
    }
    @Override
    public <T> void requestErro(T erroObj) {
        mVpSwipeRefreshLayout.setRefreshing(false);
        // Rollback happens only with a non-null error.
        if(erroObj != null){
            showToast((String) erroObj);
            rollbackPage();
        }
    }

    /**
     *  加载异常，回滚页码
     */
    private  void rollbackPage(){
        // Only next-page requests past page 1 are undone: 3 goes back to 2 and the scroll trigger
        // reopens, so the next scroll asks for page 3 again.
        if(isNextPageRequest && pageIndex > 1){
            pageIndex -- ;
            isLoadingMore = false;
            isInitLoading = false;
        }
    }
    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // After unbind every bound view field is null, so this may run once and no view access may
        // follow it.
        if(isRecyclerAllResource){
            unbinder.unbind();
        }
    }

    private void addScrollListener(){
        mMerchantSaleRecylerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // Index of the adapter's last item; onScrolled fires many times while it is
                // visible, so the flags are what stop duplicate requests.
                int count = adapter.getItemCount() - 1 ;
                if(lastPosition == count){
                    if(!isInitLoading && !isLoadingMore) {
                        LogUtils.d(logTag, "onScrolled", "load next page data");
                        loadNextPage();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState){
                    // At rest the adapter's scroll flag is cleared, every item is rebound and
                    // images load again; only dragging pauses them, and other states change
                    // nothing.
                    case RecyclerView.SCROLL_STATE_IDLE: // 空闲状态
                        adapter.setScroll(false);
                        adapter.notifyDataSetChanged();
                        Glide.with(FragmentMerchantSale.this).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING: // 滚动
                        adapter.setScroll(true);
                        Glide.with(FragmentMerchantSale.this).pauseRequests();
                        break;

                }
            }
        });
    }


}
