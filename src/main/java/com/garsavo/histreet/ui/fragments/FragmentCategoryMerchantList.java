/*
 * Lists the shops of one category and mall in a paged recycler, using paging state from
 * BaseRecyclerFragment. onStart and refresh ask the presenter for a page built from pageIndex,
 * pageSize, category and mallKey. Presenter answers are posted as messages to a FragmentHandler,
 * and handlerMessage shows them. A first page replaces the list and a next page appends to it. A
 * failed next-page request calls revertPage, and a tapped shop opens its page with the category
 * attached.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.shop.list.Shop;
import com.talvirio.social.shop.list.ShopPage;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.presenter.ProductCategoryPresenter;
import com.garsavo.histreet.presenter2.ProductCategoryContract;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.CategoryView;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.CategoryMerchantListAdapter;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.List;

/**
 * @Function: 分类列表
 */

public class FragmentCategoryMerchantList extends BaseRecyclerFragment implements SwipeRefreshLayout.OnRefreshListener, CategoryView {

    @BindView(R.id.tv_simple_title)
    TextView mTitleTv;

    @BindView(R.id.img_btn_simple_del)
    ImageButton mBackImgBtn;

    @BindView(R.id.vp_refresh_category_merchant_list)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;

    @BindView(R.id.include_tip_load_merchant_data)
    View mTipLoadDataView;

    private String title;

    private String category;

    private String mallKey;

    private BaseFragment.FragmentHandler handler;

    private ProductCategoryContract presenter;

    private boolean isNextPageRequest;//是否在请求下一页

    /**
     * The switcher is set here because switchFragmentToKey is used when a shop is tapped.
     */
    public static FragmentCategoryMerchantList newInstance(FragmentCallback iFragmentSwitchListener) {
        FragmentCategoryMerchantList categoryMerchantList = new FragmentCategoryMerchantList();
        categoryMerchantList.setIFragmentSwitch(iFragmentSwitchListener);
        return categoryMerchantList;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
        // Defaults apply when no bundle is given. With a bundle, any missing key reads as null,
        // including the title.
        this.title = ResourceUtils.getString(R.string.title_merchant_list);
        this.category = null;
        this.mallKey = null;
        if (null != bundle) {
            this.title = bundle.getString("title");
            this.mallKey = bundle.getString("mallKey");
            this.category = bundle.getString("category");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_merchant_list_layout;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycle_category_merchant_list;
    }

    @Override
    protected int getEmptyViewLayoutId() {
        return R.layout.recycler_item_foot;
    }

    /**
     * The handler is created here, so presenter answers can only be posted after initViews has
     * run.
     */
    @Override
    protected void initViews() {
        mBackImgBtn.setOnClickListener(this);
        emptyView.setVisibility(View.GONE);
        handler = new BaseFragment.FragmentHandler(this);
        adapter = new CategoryMerchantListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
        mVpSwipeRefreshLayout.setOnRefreshListener(this);
        presenter = new ProductCategoryPresenter(this);
    }

    @Override
    public void onStart() {
        // Every start sets the title and asks again for the page at the current pageIndex.
        super.onStart();
        mTitleTv.setText(title);
        findRecyclerView();
    }

    private void findRecyclerView() {
        presenter.requestCategoryMerchantList(setupRecyclerLayout());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_btn_simple_del) {
            removeCurrentFragment();
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always starts again at page 1, but the index keeps the pages shown
        // until the first page arrives.
        int loadedPageIndex = pageIndex;
        pageIndex = 1;
        isNextPageRequest = false;
        findRecyclerView();
        // Example: with 3 pages shown, the query is built for page 1 and the index goes back to 3.
        // When the first page arrives, the handler sets the index to 1; on failure it stays 3.
        pageIndex = loadedPageIndex;
    }

    @Override
    protected void loadData() {
        // Marks the request as a next page, so a failure calls revertPage.
        isNextPageRequest = true;
        findRecyclerView();
    }

    private PageQuery setupRecyclerLayout() {
        // The query is built from the current pageIndex at call time; later changes to the index
        // don't affect a query already sent.
        PageQuery pageBo = new PageQuery(pageIndex, pageSize, category);
        pageBo.setKey(mallKey);
        return pageBo;
    }

    private BaseRecyclerAdapter.ItemClickListener itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {

        @Override
        public void onItemClick(View recyclerView, int position) {
            // The tapped shop is read from the tag on the holder's name text view.
            CategoryMerchantListAdapter.CategoryMerchantViewHolder viewHolder = (CategoryMerchantListAdapter.CategoryMerchantViewHolder) recyclerView.getTag();
            Shop merchantListItemDto = (Shop) viewHolder.mMerchantNameTv.getTag();

            Bundle bundle = new Bundle();
            bundle.putString("userKey", merchantListItemDto.getKey());
            bundle.putString("category", category);
            switchFragmentToKey(6, bundle, true);
        }

        @Override
        public void onItemLongClick(View recyclerView, int position) {
        }
    };

    @Override
    protected void handlerMessage(Message message) {
        // Every message first stops the refresh spinner and hides the loading tip.
        mVpSwipeRefreshLayout.setRefreshing(false);
        mTipLoadDataView.setVisibility(View.GONE);

        switch (message.what) {
            case 2:
                showMerchantList((String) message.obj, false);
                break;
            case 18874385:
                pageIndex = 1;
                showMerchantList((String) message.obj, true);
                break;
            case -289:
                showToast((String) message.obj);
                // Only a next-page failure rolls paging back; a failed refresh leaves the index as
                // it was.
                if (isNextPageRequest) {
                    revertPage();
                }
                break;
        }
    }

    private void showMerchantList(String merchantJson, boolean isInit) {
        ShopPage merchantListDto = JSON.parseObject(merchantJson, ShopPage.class);
        // A first page replaces the list and a next page appends to it. onDataLoaded gets the
        // number of rows shown, or 0 when there were none.
        List<Shop> rows = merchantListDto.getRows();
        if (CollectionUtils.isNotEmpty(rows)) {
            if (isInit) {
                adapter.initListDataToAdpter(rows);
            } else {
                adapter.appendListDataToAdpter(rows);
            }
            onDataLoaded(rows.size());
        } else {
            // Empty or missing rows report 0 loaded; an empty first page clears the list.
            if (isInit) {
                adapter.initListDataToAdpter(null);
            }
            onDataLoaded(0);
        }
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Empties the list whatever the flag says.
        if (adapter != null) {
            adapter.initListDataToAdpter(null);
        }
    }

    @Override
    public <T> void initCategoryMerchantList(T data) {
        // Null data posts no message.
        if (null != data) {
            ShopPage merchantListDto = (ShopPage) data;
            handler.obtainMessage(18874385, JSON.toJSONString(merchantListDto)).sendToTarget();
        }
    }

    @Override
    public <T> void loadNextCategoryMerchantList(T data) {
        if (null != data) {
            ShopPage merchantListDto = (ShopPage) data;
            handler.obtainMessage(2, JSON.toJSONString(merchantListDto)).sendToTarget();
        }
    }

    @Override
    public <T> void initCategoryList(T data) {

    }

    @Override
    public <T> void initCategoryProductList(T data) {

    }

    @Override
    public <T> void initPage(T result) {

    }

    @Override
    public <T> void initMall(T data) {

    }

    @Override
    public <T> void loadNextCategoryProductList(T data) {

    }

    @Override
    public <T> void requestErro(T erroObj) {
        // Uses the given text when it is a String, else the default loading-failed text.
        String errMsg = ResourceUtils.getString(R.string.tip_data_loading_failed);
        if (null != erroObj && erroObj instanceof String) {
            errMsg = (String) erroObj;
        }
        handler.obtainMessage(-289, errMsg).sendToTarget();
    }
}
