/*
 * Shows a vertical list of products recommended for an article and, above it, a horizontal strip
 * of recommended users. onCreateView inflates the layout only once, binds the views and lets
 * initView build the presenter and the product adapter. onStart then asks the presenter for
 * products with a PageQuery carrying recommendKey, and the presenter answers through initPage.
 * setUserDtos can be called from outside at any time, but the user strip is only drawn once the
 * views are bound. Tapping an avatar opens a user page and tapping a product row opens a product
 * page, both through switchFragmentToKey.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.bo.PagedResult;
import com.garsavo.histreet.bo.ProductListItemDto;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.presenter.MallPresenterImpl;
import com.garsavo.histreet.presenter2.MallContract;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.views.contract.SaleDetailsView;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.ProductListRecyclerAdapter;
import com.garsavo.histreet.views.widgets.DividerGridItemDecoration;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.RoundImageView;

import java.util.List;

public class FragmentRecommendArticle extends BaseFragment implements SaleDetailsView, BaseRecyclerAdapter.ItemClickListener {

    /**定义日志TAG*/
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentRecommendArticle.class, true);
    /*** 推荐商品列表适配器*/
    private ProductListRecyclerAdapter	productAdapter;
    /*** 推荐用户数据集*/
    private List<UserProfile> userDtos;
    /*** Presenter接口*/
    private MallContract presenter;
    /**推荐商品数据查询主键*/
    private String recommendKey;
    /**
     * The four bound views are null until onCreateView binds them and again after
     * recyclerResource(true) unbinds them, which is why setupRecommendUsers checks the scroll view
     * for null.
     */
    @BindView(R.id.tv_split_line_top)
    TextView mSplitLineTopTv;
    @BindView(R.id.rv_recomment_article)
    HiStreetRecyclerView mRecommendProductRv;
    @BindView(R.id.hsv_recommend_user_list)
    HorizontalScrollView mRecommendUserListHsv;
    @BindView(R.id.tv_split_b_line)
    TextView mBottomLineTv;

    /**
     * 创建FragmentRecommendArticle对象
     * @param fragmentSwitch
     * @return
     */
    public static FragmentRecommendArticle newInstance(FragmentCallback fragmentSwitch){
        // Only the callback is set here; recommendKey stays null until setBundleArguments is
        // called separately.
        FragmentRecommendArticle fragment = new FragmentRecommendArticle();
        fragment.setIFragmentSwitch(fragmentSwitch);
        return fragment;
    }

    /**
     * 从Bundle中获取数据
     * @param bundle
     */
    @Override
    public void setBundleArguments(Bundle bundle){
        if(bundle != null){
            // A bundle without "key" sets recommendKey to null, while a null bundle leaves the
            // earlier key in place.
            recommendKey = bundle.getString("key", null);
        }
    }

    /**
     * 设置Header推荐的用户数据
     * @param userDtos
     */
    public void setUserDtos(List<UserProfile> userDtos) {
        this.userDtos = userDtos;
        // Draws the strip right away when the views are bound; if this is called before
        // onCreateView, the list is only stored and the method returns without drawing.
        setupRecommendUsers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view re-creation, so binding and initView run only for the first
        // inflation, and the same views, adapter and presenter are reused afterwards.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recommend_article, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initView();
        }
        return rootView;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The presenter gets this fragment as its view, so its results come back through initPage
        // and the other SaleDetailsView callbacks.
        presenter = new MallPresenterImpl(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecommendProductRv.addItemDecoration(new DividerGridItemDecoration(getActivity().getApplicationContext()));  //添加分割线
        mRecommendProductRv.setLayoutManager(linearLayoutManager);
        productAdapter = new ProductListRecyclerAdapter();
        productAdapter.setOnItemClickListener(this);
        mRecommendProductRv.setAdapter(productAdapter);           //设置数据适配器
        mRecommendProductRv.setHasFixedSize(true);
        // Nested scrolling is switched off, so the list does not start its own nested scroll
        // inside the enclosing layout.
        mRecommendProductRv.setNestedScrollingEnabled(false);
    }

    /**
     * 初始化数据
     */
    @Override
    public void onStart() {
        super.onStart();
        // presenter is null only before the first onCreateView. The request is made on every
        // start, so each return to the foreground fetches the page again and initPage replaces the
        // list.
        if(presenter != null){
            presenter.requestArticleRecommendProductList(createPageRequest());
        }
    }

    private PageQuery createPageRequest(){
        // pageIndex and pageSize come from the base class; the query's key is set separately to
        // recommendKey, which may be null.
        PageQuery pageQuery = new PageQuery(pageIndex, pageSize, null);
        pageQuery.setKey(recommendKey);
        return pageQuery;
    }

    /**
     * 点击行为响应
     * @param v
     */
    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.img_recommend_user_icon:
               openUserDetail(v);
               break;
       }
    }

    /**
     * 打开用户个人详情页面
     * @param view
     */
    private void openUserDetail(View view) {
        // setupRecommendUsers stores the UserProfile under the tag key
        // R.id.img_recommend_user_icon, which is also the clicked view's id, so
        // getTag(view.getId()) returns it; a view without that tag yields null and nothing opens.
        UserProfile userDto = (UserProfile) view.getTag(view.getId());
        if(userDto != null){
            Bundle bundle = new Bundle();
            bundle.putString("userKey", userDto.getKey());
            bundle.putString("userName", userDto.getName());
            // The target page receives the user's key and name under "userKey" and "userName".
            switchFragmentToKey(6, bundle, true);
        }
    }

    /**
     * RecyclerView单击事件响应
     * @param recyclerView
     * @param position
     */
    @Override
    public void onItemClick(View recyclerView, int position) {
        // The clicked item view must carry its view holder as its plain tag, and the product is
        // read from the tag of the original-price text view; a click on a view with any other tag
        // is ignored.
        if(recyclerView.getTag() instanceof ProductListRecyclerAdapter.SaleIndexViewHolder){
            ProductListRecyclerAdapter.SaleIndexViewHolder saleIndexViewHolder =
                    (ProductListRecyclerAdapter.SaleIndexViewHolder) recyclerView.getTag();
            openProductDetail((ProductListItemDto) saleIndexViewHolder.mSaleOriginalPriceTitleTv.getTag());
        }
    }

    /**
     * 打开商品详情
     * @param productListItemDtoExt
     */
    private void openProductDetail(ProductListItemDto productListItemDtoExt) {
        Bundle bundle = new Bundle();
        bundle.putString("productKey", productListItemDtoExt.getProductKey());
        // Only the product key is passed on, under "productKey".
        switchFragmentToKey(1, bundle, true);
    }

    @Override
    public void onItemLongClick(View recyclerView, int position) {

    }

    /**
     * 初始化商品数据
     * @param saleDetails
     */
    @Override
    public <T> void initPage(T saleDetails) {
        // Presenter results always go in as a first page, so they replace whatever the adapter
        // showed.
        showPageData(saleDetails, true);
    }

    /**
     * 加载商品列表数据
     * @param productDto
     * @param isInit
     */
    private <T> void showPageData(T productDto, boolean isInit) {
        if(productDto != null){
            // The generic result is cast to PagedResult, so a result of any other type throws
            // ClassCastException here.
            PagedResult productDetailDto = (PagedResult) productDto;
            List<ProductListItemDto> productListItemDtoExts = productDetailDto.getRows();
            boolean isNotEmpty = CollectionUtils.isNotEmpty(productListItemDtoExts);
            // The top divider shows only when rows arrived; an empty row list hides it and leaves
            // the adapter's earlier rows untouched.
            mSplitLineTopTv.setVisibility(isNotEmpty ? View.VISIBLE : View.GONE);
            if(isNotEmpty){
                // isInit true replaces the adapter's rows; false appends them after the existing
                // ones.
                if (isInit) {
                    productAdapter.initListDataToAdpter(productListItemDtoExts);
                }else{
                    productAdapter.appendListDataToAdpter(productListItemDtoExts);
                }
            }
        }
    }

    /**
     * 设置推荐用户数据
     */
    private void setupRecommendUsers() {
        // The strip is rebuilt only when the views are bound and there is at least one user. With
        // no users it is hidden, and with unbound views nothing happens.
        if (CollectionUtils.isNotEmpty(userDtos) && mRecommendUserListHsv != null) {
            mBottomLineTv.setVisibility(View.VISIBLE);
            mRecommendUserListHsv.setVisibility(View.VISIBLE);
            // A HorizontalScrollView holds a single child, so the old row is removed before the
            // new one is added; repeated calls therefore replace the strip instead of stacking
            // rows.
            mRecommendUserListHsv.removeAllViews();
            int size = userDtos.size();
            // Every item gets the same fixed width from the dimension resource and fills the
            // height; one LayoutParams object is shared by all items.
            int layoutW = getResources().getDimensionPixelSize(R.dimen.item_recommend_user_layout_w);
            LinearLayout linearLayout = new LinearLayout(mRecommendUserListHsv.getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutW, RelativeLayout.LayoutParams.MATCH_PARENT);
            // For each user, one item view is inflated, its avatar loaded and its name set, and it
            // is appended left to right.
            for (int index = 0; index < size; index++) {
                UserProfile userDto = userDtos.get(index);
                View recommendUserView = LayoutInflater.from(mRecommendUserListHsv.getContext()).inflate(R.layout.item_recommend_user_layout, null);
                recommendUserView.setLayoutParams(layoutParams);
                RoundImageView userIcon = (RoundImageView) recommendUserView.findViewById(R.id.img_recommend_user_icon);
                ImageLoadUtils.loadImage(userIcon, userDto.getAvatar(), userIcon.getContext().getApplicationContext());
                TextView userName = (TextView) recommendUserView.findViewById(R.id.tv_recommend_user_name);
                userName.setText(userDto.getName());
                // The profile is stored under the icon's own id, so openUserDetail can read it
                // back with getTag(view.getId()).
                userIcon.setTag(R.id.img_recommend_user_icon, userDto);
                // Avatar taps land in onClick, which sends this id on to openUserDetail.
                userIcon.setOnClickListener(this);
                linearLayout.addView(recommendUserView);
            }
            LogUtils.d(logTag, "setupRecommendUserLayout", "size:" + size);
            mRecommendUserListHsv.addView(linearLayout);
        } else if (mRecommendUserListHsv != null) {
            // Without users the strip is hidden; the bottom line keeps whatever visibility it had.
            mRecommendUserListHsv.setVisibility(View.GONE);
        }
    }

    /**
     * 加载下一页数据
     * @param productListDto
     */
    @Override
    public <T> void loadNextData(T productListDto) {

    }

    /**
     * 接受消息显示消息
     * @param msg
     */
    @Override
    protected void handlerMessage(Message msg) {

    }

    /**
     * 商品列表数据请求异常
     * @param erroObj
     */
    @Override
    public <T> void requestErro(T erroObj) {

    }

    @Override
    public <T> void showSaleDetails(T saleDetailsDto) {

    }

    @Override
    public <T> void receiverSaleState(T state) {

    }

    @Override
    public <T> void initMall(T mallPageDtoExt) {

    }

    @Override
    public void recyclerResource(boolean immediately) {
        // With true, the four bound view fields are cleared; with false, nothing is released.
        if (immediately) {
            unbinder.unbind();
        }
    }
}
