/*
 * Shows a paged, swipe-refreshable product list with a mall header row above each mall's products,
 * plus a popup list of malls and a title that names the chosen mall. The presenter is created in
 * initSaleListView and answers through initMall, initPage, loadNextData and requestErro. Those
 * callbacks turn each result into a JSON string and post it to mHandler, and handlerMessage parses
 * it and updates the views on the handler's thread. A first page replaces the adapter data and
 * later pages are appended, after sortProductList has inserted header rows and moved the chosen
 * mall's products to the top. mSelectMallKey is shared by the popup, the broadcast receiver and
 * getPageBo, so every page query carries it, while mMallCount counts inserted headers so the
 * scroll listener can find the real end of the list.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.common.lib.util.ThreadPoolManager;
import com.talvirio.social.goods.Mall;
import com.talvirio.social.nearmall.NearMallPage;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.BizoneListDto;
import com.garsavo.histreet.bo.BizoneListItem;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.bo.PagedResult;
import com.garsavo.histreet.bo.ProductListItemDto;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.presenter.MallPresenterImpl;
import com.garsavo.histreet.presenter2.MallContract;
import com.garsavo.histreet.utils.CollectionUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.MallListRecycleAdapter;
import com.garsavo.histreet.views.adapters.ProductListRecyclerAdapter;
import com.garsavo.histreet.views.contract.SaleDetailsView;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表页面
 */
public class FragmentProductList extends BaseFragmentNew implements SwipeRefreshLayout.OnRefreshListener , SaleDetailsView{

    private static final LogUtils.LogTag LOG_TAG= LogUtils.getLogTag(FragmentProductList.class,true);

    @BindView(R.id.img_btn_title_life_circle_add_friend)
    ImageButton mLeftImgBtn;

    @BindView(R.id.img_btn_title_life_circle_scann)
    ImageButton mScannImgBtn;

    @BindView(R.id.tv_left_title)
    TextView mSelectMallNameTv;

    @BindView(R.id.tv_mall_name)
    TextView mItemMallNameTv;

    @BindView(R.id.tv_title_bottom_line)
    TextView mTitleBottomLineTv;

    @BindView(R.id.recycler_sale_index)
    HiStreetRecyclerView mSaleRecyclerView;
    /**
     * Popup content list. It is inflated in initMallListView rather than bound, so it exists only
     * after initMallPopup has run.
     */
    private HiStreetRecyclerView mMallListView;

    @BindView(R.id.vp_refresh_sale_index_layout)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;
    @BindView(R.id.include_tip_load_sale_data)
    View mTipLoadDataView;

    private MallListRecycleAdapter mMallListAdapter;
    private PopupWindow mMallPopupWindow;
    private ProductListRecyclerAdapter mSaleAdapter;
    private BaseFragment.FragmentHandler mHandler;
    /**
     * Optional listener told about a mall picked from the popup; when it is null, onMallSelected
     * skips it.
     */
    private FragmentChoice mFragmentChoice;
    /**
     * Records whether the floating mall-name label was last faded in, so updateMallNameVisibility
     * starts a fade only when this flag differs from the wanted state.
     */
    private boolean mIsMallNameShowing;
    /**
     * Key of the chosen mall, read by getPageBo for every page query. A null or empty value means
     * no mall filter, and onRefresh then asks for the mall list before any products.
     */
    private String mSelectMallKey;
    private MallContract mPresenter;
    /**
     * While set, mSaleItemClickListener ignores taps; the popup's dismiss listener clears it 1000
     * ms after the popup closes.
     */
    private boolean mIsItemClickBlocked;//是否阻断item的点击事件
    /**
     * Mall name last written to mItemMallNameTv, checked before each setText during scrolling.
     */
    private String mLastMallName;
    /**
     * Number of mall header rows inserted since the last first-page load. checkLoadMore subtracts
     * it from the adapter count so that only product rows are counted.
     */
    private int mMallCount;

    /**
     * Creates the fragment and hands it the fragment-switch callback through setIFragmentSwitch.
     */
    public static FragmentProductList newInstance(FragmentCallback iFragmentSwitchListener) {
        FragmentProductList saleIndexFragment = new FragmentProductList();
        saleIndexFragment.setIFragmentSwitch(iFragmentSwitchListener);
        return saleIndexFragment;
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.tip_load_more_data;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sale_index;
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        // Order matters here. recyclerView must point at mSaleRecyclerView before initSaleListView
        // sets its adapter and addSaleScrollListener attaches to it. initSaleListView also creates
        // mHandler, which the popup's dismiss listener uses later.
        enableTouchIntercept=true;
        recyclerView=mSaleRecyclerView;
        initTitleBar();

        initMallPopup();
        initSaleListView();

        addSaleScrollListener();
        emptyView.setVisibility(View.GONE);

        // 注册广播
        IntentFilter intentFilter=new IntentFilter("com.garsavo.histreet.ui.fragments.UPDATE_SELECT_MALL_ACTION");
        // Registered on the app-wide LocalBroadcastManager and removed in onDestroy. A broadcast
        // carrying selectMallKey and selectMallName switches the list to that mall.
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp())
                .registerReceiver(mLocationReceiver,intentFilter);
    }

    private void initTitleBar() {
        // The title starts as the unlimited-area label with the location icon on its left, and
        // both the scan button and the title send their taps to onClick.
        updateSelectMallDrawable(false);
        mLeftImgBtn.setVisibility(View.GONE);
        mTitleBottomLineTv.setVisibility(View.VISIBLE);

        mScannImgBtn.setOnClickListener(this);

        mSelectMallNameTv.setTextSize(14);
        mSelectMallNameTv.setOnClickListener(this);
        mSelectMallNameTv.setVisibility(View.VISIBLE);
        mSelectMallNameTv.setCompoundDrawablePadding(20);
        mSelectMallNameTv.setText(R.string.tip_unlimited_area);
        mSelectMallNameTv.setTextColor(getResources().getColor(R.color.bg_pop_mall_font_color));
    }

    private void initMallPopup() {
        initMallListView();
        // The popup height comes from the same dimension resource that initMallListView uses for
        // the list's height, while the width fills the parent.
        int popupContentViewH= getResources().getDimensionPixelSize(R.dimen.item_comment_list_recycle_h);
        mMallPopupWindow = new PopupWindow(getActivity().getApplicationContext());
        //使其聚集 ，要想监听菜单里控件的事件就必须要调用此方法
        mMallPopupWindow.setFocusable(true);
        //设置其他区域可以点击
        mMallPopupWindow.setOutsideTouchable(true);
        mMallPopupWindow.setHeight(popupContentViewH);
        //设置弹出窗体的布局
        mMallPopupWindow.setContentView(mMallListView);
        mMallPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mMallPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // On close, the icon is reset at once, but mIsItemClickBlocked is only cleared 1000 ms
        // later through mHandler.
        mMallPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mIsItemClickBlocked=false;
                    }
                },1000);
                updateSelectMallDrawable(false);
            }
        });
    }

    private void initMallListView() {
        int popupContentViewH= getResources().getDimensionPixelSize(R.dimen.item_comment_list_recycle_h);
        mMallListAdapter =new MallListRecycleAdapter();
        // Inflated with a null parent and the application context, so explicit layout params are
        // set below because no parent supplies them.
        mMallListView=(HiStreetRecyclerView) LayoutInflater
                                            .from(mLeftImgBtn.getContext()
                                                             .getApplicationContext())
                                            .inflate(R.layout.recycle_layout,null,false);
        mMallListView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,popupContentViewH));
        mMallListView.setLayoutManager(new LinearLayoutManager(mScannImgBtn.getContext().getApplicationContext()));
        mMallListView.setAdapter(mMallListAdapter);
        mMallListAdapter.setOnItemClickListener(mMallItemClickListener);
    }

    /**
     * 初始化数据
     */
    private void initSaleListView() {
        // Creates mHandler and the presenter that reports back through this view. emptyView is
        // added as the adapter's footer, and updateMallCount later shows or hides it.
        this.mHandler=new BaseFragment.FragmentHandler(this);
        mPresenter=new MallPresenterImpl(this);
        mSaleAdapter =new ProductListRecyclerAdapter();

        mVpSwipeRefreshLayout.setOnRefreshListener(this);
        mSaleAdapter.addFooterView(emptyView);
        recyclerView.setAdapter(mSaleAdapter);
        mSaleAdapter.setOnItemClickListener(mSaleItemClickListener);
    }

    private void addSaleScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll step. The first visible row decides the floating mall name
                // and whether it is shown, and the last visible row decides whether to fetch the
                // next page. layoutManager is cast to LinearLayoutManager, so the list must use
                // that manager.
                super.onScrolled(recyclerView, dx, dy);

                //第一个可见的item位置
                int firstComplecteItemPosition = ((LinearLayoutManager)layoutManager)
                                                    .findFirstVisibleItemPosition();
                //最后一个显示的item位置
                int lastVisibleItemPosition = ((LinearLayoutManager)layoutManager)
                                                 .findLastVisibleItemPosition();

                updateMallNameByPosition(firstComplecteItemPosition);

                updateMallNameVisibility(firstComplecteItemPosition);

                checkLoadMore(lastVisibleItemPosition);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused only when dragging starts and resumed only at idle, so
                // during a fling it stays paused until the list stops. At idle the adapter leaves
                // scroll mode and every row is rebound.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        mSaleAdapter.setScroll(false);
                        mSaleAdapter.notifyDataSetChanged();
                        // 滑动停止后执行图片加载

                        Glide.with(FragmentProductList.this).resumeRequests();
                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING://拖动
                        mSaleAdapter.setScroll(true);
                        // 滑动过程中暂停图片加载
                        Glide.with(FragmentProductList.this).pauseRequests();
                        break;
                }
            }
        });
    }

    public void setFragmentChoice(FragmentChoice fragmentChoice) {
        mFragmentChoice=fragmentChoice;
    }

    private void updateMallNameByPosition(int firstComplecteItemPosition) {
        // Reads the product row at the first visible position and shows its first mall's name.
        // Rows with no malls leave the label as it was, and an empty list skips the lookup
        // entirely.
        if (CollectionUtils.isNotEmpty(mSaleAdapter.getProductListItemDtos())) {
            ProductListItemDto item =
                    mSaleAdapter.getProductListItemDtos().get(firstComplecteItemPosition);
            if (item!=null ) {
                List<Mall> mallList=item.getMalls();
                if (CollectionUtils.isNotEmpty(mallList)) {
                    String mallName=mallList.get(0).getName();
                    if (mLastMallName!=mallName) {
                        mLastMallName=mallName;
                        mItemMallNameTv.setText(mallName);
                    }
                }
            }
        }
    }

    private void updateMallNameVisibility(int firstComplecteItemPosition) {
        // The flag keeps the fade-in from restarting on every scroll callback while the label is
        // already shown. The last line hides the label whenever row 0 is the first visible row and
        // shows it otherwise, which includes position -1 on an empty list.
        boolean isVisible=firstComplecteItemPosition>=0;
        if(isVisible&&!mIsMallNameShowing){//如果可见并且没有显示
            mIsMallNameShowing =true;
            showMallNameAnimation(true);
        }

        if(firstComplecteItemPosition==0&& mIsMallNameShowing){
            mIsMallNameShowing =false;
            showMallNameAnimation(false);
        }

        mItemMallNameTv.setVisibility(firstComplecteItemPosition==0?View.GONE:View.VISIBLE);
    }

    private void checkLoadMore(int lastVisibleItemPosition) {
        // Counts only product rows by removing header rows. For example, an adapter count of 23
        // with mMallCount 3 gives 20, so the next page is requested when the last visible position
        // reaches 20 and neither a refresh nor a load is running. isLoading then stays true until
        // updateMallCount sees a full page.
        int itemCount = recyclerView.getAdapter().getItemCount()-mMallCount;
        // 判断是否滚动到底部
        if (lastVisibleItemPosition == itemCount && !isRefreshing && !isLoading ) {

            //加载更多功能的代码
            isLoading = true;
            pageIndex++;
            loadData();
        }
    }

    /**
     * Fades the label over 500 ms, from alpha 0 to 1 when showing and from 1 to 0 when hiding, and
     * sets the final visibility at once.
     */
    private void showMallNameAnimation(boolean isShowMallName) {
        // 创建透明度变化
        AlphaAnimation alphaAnim = new AlphaAnimation(isShowMallName ? 0 : 1,
                isShowMallName ? 1 : 0);
        // 设置动画执行的时间
        alphaAnim.setDuration(500);
        // 设置动画
        mItemMallNameTv.setAnimation(alphaAnim);
        mItemMallNameTv.setVisibility(isShowMallName?View.VISIBLE:View.GONE);
    }


    private void updateSelectMallDrawable(boolean isUp) {
        // Icon bounds are 26 by 36 pixels when isLowDensity is true and 52 by 72 pixels otherwise.
        boolean is720DP=isLowDensity();
        Drawable leftDrawable=getResources().getDrawable(R.drawable.icon_location);
        leftDrawable.setBounds(0,0,is720DP?26:52,is720DP?36:72);
        mSelectMallNameTv.setCompoundDrawables(leftDrawable,null,null,null);
    }

    /**
     * One-shot gate for requestMallList. Only requestMallList sets it false and nothing in this
     * class sets it back to true. getLastMallKey also returns a key only after this has turned
     * false.
     */
    private boolean mCanRequestMallList=true;
    /**
     * 请求商城列表
     */
    public void requestMallList() {
        // Runs at most once. With a mall already chosen it loads page 1 directly, otherwise it
        // asks for the mall list, whose answer arrives in initMall. Both run in a Runnable given
        // to ThreadPoolManager.
        if (mPresenter!=null&&mCanRequestMallList) {
            mCanRequestMallList=false;
            ThreadPoolManager.get().addRunnable(new Runnable() {
                @Override
                public void run() {
                    if(mSelectMallKey!=null){
                        requestFirstPage();
                    }else {
                        mPresenter.requestMallData();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The scan button and the title each switch to another fragment by a numeric key. The
        // title also passes the current mall key, which may be null, under selectMallKey.
        switch (v.getId()) {
            case R.id.img_btn_title_life_circle_scann:{
                switchFragmentToKey(8,null,true);
            }
                break;
            case R.id.tv_left_title:{
                Bundle bundle=new Bundle();
                bundle.putString("selectMallKey",mSelectMallKey);
                switchFragmentToKey(47,bundle,true);
            }
            break;
        }
    }

    /**
     * Returns true only when the popup was showing and this call closed it; otherwise it returns
     * false and changes nothing.
     */
    public boolean dismissPopup(){
        boolean isDismiss=false;
        if (mMallPopupWindow!=null) {
            if (mMallPopupWindow.isShowing()) {
                isDismiss=true;
                mMallPopupWindow.dismiss();
            }
        }
        return isDismiss;
    }

    /**
     * 处理商城的选择
     * @param selectMallTextView
     */
    void onMallSelected(TextView selectMallTextView) {
        // The row's tag holds the mall key. Picking the mall that is already chosen only closes
        // the popup. Any other pick shows the loading tip, highlights the row, stores the key and
        // name, reloads page 1 and then tells mFragmentChoice.
        String key= (String) selectMallTextView.getTag();
        if(mSelectMallKey!=null&&key.equals(mSelectMallKey)){
            mMallPopupWindow.dismiss();
        }else {
            mMallPopupWindow.dismiss();

            mTipLoadDataView.setVisibility(View.VISIBLE);
            selectMallTextView.setBackgroundColor(getResources().getColor(R.color.bg_pop_mall_color));
            mSelectMallKey= (String) selectMallTextView.getTag();
            mSelectMallNameTv.setText(selectMallTextView.getText());
            requestFirstPage();
            if(mFragmentChoice!=null){
                mFragmentChoice.selectMall(selectMallTextView);
            }
        }
    }


    @Override
    protected void handlerMessage(Message msg) {
        // Every message stops the refresh spinner and hides the loading tip first. Code 18874385
        // replaces the list with a first page, code 2 appends a page, and code -289 shows its text
        // as a toast.
        mVpSwipeRefreshLayout.setRefreshing(false);
        mTipLoadDataView.setVisibility(View.GONE);
        switch (msg.what) {
            case 2:
                handleSaleListData((String) msg.obj,false);
                break;

            case 18874385:
                handleSaleListData((String) msg.obj,true);
                break;

            case -289:
                showToast((String) msg.obj);
                break;
        }
    }

    /**
     * 接收到商圈列表数据
     * @param mallObj
     * @param <T>
     */
    @Override
    public <T> void initMall(T mallObj) {
        // Copies the page into a BizoneListDto by writing it to JSON and parsing it back, so
        // fields are matched by name. The nearby mall becomes the chosen key, the popup list is
        // rebuilt around it, and page 1 is requested.
        NearMallPage nearMallPage= (NearMallPage) mallObj;
        BizoneListDto bizoneListDto= JSONObject.parseObject(JSONObject.toJSONString(nearMallPage),BizoneListDto.class);
        this.mSelectMallKey= bizoneListDto.getNearMallKey();
        updateMallList(bizoneListDto.getRows(),mSelectMallKey);
        pageIndex=1;
        mPresenter.requestInitData(getPageBo());
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 for the chosen mall. With no mall key it fetches the mall
        // list instead, and initMall then loads page 1.
        if(ResourceUtils.isNotNullStr(mSelectMallKey)){
            requestFirstPage();
        }else {
            mPresenter.requestMallData();
        }
    }



    /**
     * 请求首页数据
     */
    private void requestFirstPage() {
        // Resets the header count and page index before asking for page 1, so checkLoadMore and
        // updateMallCount start over; the result arrives in initPage.
        mMallCount =0;
        pageIndex=1;
        mPresenter.requestInitData(getPageBo());
    }


    @Override
    protected void loadData() {
        // Called by checkLoadMore after pageIndex has been raised. The query carries that index
        // and the current mall key, and the result arrives in loadNextData.
        LogUtils.d(LOG_TAG, "loadNext"    ,",isLoadOver:" + isRefreshing +",isLoading:"+isLoading);
        mPresenter.requestLoadNextData(getPageBo());
    }

    @Override
    public <T> void initPage(T initPageParam) {//首页请求成功
        dispatchResult(initPageParam,true);
    }

    @Override
    public <T> void loadNextData(T loadNextParam) {
        dispatchResult(loadNextParam,false);
    }

    /**
     * A null result becomes a -289 toast with the no-data text. Otherwise the page is posted as a
     * JSON string under the first-page or next-page code, and handleSaleListData parses it back.
     */
    private <T> void dispatchResult( T result,boolean isReqestInitPage) {
        if (result!=null) {
            PagedResult pagedResult= (PagedResult) result;
            mHandler.obtainMessage(isReqestInitPage?18874385:2,JSONObject.toJSONString(pagedResult))
                    .sendToTarget();
        } else {
            mHandler.obtainMessage(-289,ResourceUtils.getString(R.string.tip_not_data_title))
                    .sendToTarget();
        }
    }

    private void handleSaleListData(String jsonData,boolean requestInit) {
        if (jsonData!=null) {
            PagedResult productList=JSONObject.parseObject(jsonData,PagedResult.class);
            // The rows are copied into a new list because sortProductList reorders and grows the
            // list it is given.
            List<ProductListItemDto> tempListdata=new ArrayList<>(productList.getRows());
            int temMallCount=tempListdata.size();
            List<ProductListItemDto> newProductList=sortProductList(tempListdata,requestInit);
            int newMallSize=newProductList.size();
            LogUtils.d(LOG_TAG, "handlerSaleListData", "addMallNumber:" + temMallCount + ",size:" + newMallSize);
            // Difference between the sorted and raw row counts. When every row carries a mall,
            // this equals the headers added: 10 rows in and 12 out gives 2.
            int temMallSize=newMallSize-temMallCount;
            if (requestInit) {
                showInitProductList( newProductList);
            } else {
                mSaleAdapter.appendListDataToAdpter( newProductList);
            }

            updateMallCount(newMallSize,temMallSize);
            isRefreshing = false;

        }
    }

    /**
     * 展示请求首页的数据
     * @param productList
     */
    private void showInitProductList(List<ProductListItemDto> productList) {
        //第一次初始化数据
        mMallCount =0;
        // Resets the header count before updateMallCount adds this page's headers. The floating
        // label takes the first row's first mall name, or an empty string if that row has no
        // malls, and an empty list leaves it unchanged.
        String mallName="";
        mTipLoadDataView.setVisibility(View.GONE);
        if (CollectionUtils.isNotEmpty(productList)) {
            List<Mall> mallList=productList.get(0).getMalls();
            if (CollectionUtils.isNotEmpty(mallList)) {
                mallName=mallList.get(0).getName();
            }
            mItemMallNameTv.setText(mallName);
        }
        mSaleAdapter.initListDataToAdpter(productList);
    }

    protected void updateMallCount(int size, int temMallCount) {
        mMallCount +=temMallCount;
        if( emptyView!=null){
            // A page counts as full when its product rows, which are size minus the headers added,
            // reach pageSize. For example, with pageSize 10, 12 rows and 2 headers make a full
            // page: isLoading is cleared so scrolling can load again, and the footer is shown. A
            // short page hides the footer and leaves isLoading set, so no further page is
            // requested.
            if (size>=pageSize+temMallCount) {
                isLoading = false;
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

            LogUtils.d(LOG_TAG, "handlerIsLoadMore", "size:" + size + ",mMallNumber"+ mMallCount);
        }
    }

    /**
     * 对产品数据分组
     * @param productList
     * @param requestInit
     * @return
     */
    private List<ProductListItemDto> sortProductList(List<ProductListItemDto> productList,boolean requestInit) {
        // Appended pages pass the previous page's last mall key so that mall gets no second
        // header. On a first page with a mall chosen, that mall's products are pulled out and put
        // back at the top under a nearby-mall header. Appended pages with a mall chosen are
        // returned unchanged. Regrouping leaves out products with no mall key, and an empty result
        // keeps the input as it is.
        String lastMallKey = null;
        if(!requestInit){
            lastMallKey= getLastMallKey();
        }

        List<ProductListItemDto> nearbyMallProductList=null;
        if(ResourceUtils.isNotNullStr(mSelectMallKey)&&requestInit){//如果选择了某个商城，并且是首次请求
            nearbyMallProductList =filterProductsByMall(mSelectMallKey,productList);
            productList.removeAll(nearbyMallProductList);//移除附近商城的产品列表
        }

        List<ProductListItemDto> newProductList=new ArrayList<>();
        //当前是否处于按商城分类、或者首次请求首页数据
        if(ResourceUtils.isNullStr(mSelectMallKey)||requestInit) {
            List<String> mallKeyList=collectMallKeys(productList);
            newProductList=groupProductsByMall(lastMallKey,mallKeyList,productList);
        }
        //把附近商城的数据添加到头部
        insertNearbyMallHeader(newProductList,nearbyMallProductList);

        if (CollectionUtils.isNotEmpty(newProductList)) {
            productList.clear();
            productList.addAll(newProductList);
        }
        return productList;
    }

    /**
     * Uses the first mall of the adapter's last row. It returns null when the list is empty, when
     * that row has no mall, or before requestMallList has run.
     */
    private String getLastMallKey() {
        String lastMallKey=null;
        //取当前列表最后一个商品所属商城的key
        List<ProductListItemDto> productList=mSaleAdapter.getProductListItemDtos();
        if(CollectionUtils.isNotEmpty(productList)&&!mCanRequestMallList){
            int size=productList.size()-1;
            List<Mall> malls=productList.get(size).getMalls();
            if(CollectionUtils.isNotEmpty(malls)) {
                Mall mall=malls.get(0);
                if(mall!=null){
                    lastMallKey=mall.getKey();
                }
            }
        }
        return lastMallKey;
    }

    /**
     *集合所有的key
     * @param productList
     * @return
     */
    private List<String> collectMallKeys(List<ProductListItemDto> productList) {
        // Collects the first mall key of each product in order of first appearance, without
        // duplicates and skipping nulls. For example, products from A, B, A and C give [A, B, C].
        List<String> mallKeyList=new ArrayList<>();
        for (ProductListItemDto productListItemDto:productList) {
            String cacheMall=null;
            List<Mall> malls= productListItemDto.getMalls();
            if(CollectionUtils.isNotEmpty(malls)) {
                Mall mall = malls.get(0);
                if (mall != null) {
                    cacheMall=mall.getKey();
                }
            }
            if(cacheMall!=null&&!mallKeyList.contains(cacheMall)){
                mallKeyList.add(cacheMall);
            }
        }

        return mallKeyList;
    }

    /**
     * 根据mallKey分组产品列表
     * @param lastMallKey
     * @param mallKeyList
     * @param productList
     * @return
     */
    private List<ProductListItemDto> groupProductsByMall(String lastMallKey, List<String> mallKeyList, List<ProductListItemDto>  productList) {
        // Builds one block per key: a header row followed by that mall's products, in key order.
        // The block whose key matches lastMallKey gets no header because it continues the previous
        // page. For example, with a last key of A, the products A, A, B become A, A, header B, B.
        List<ProductListItemDto> newProductList=new ArrayList<>();
        for (String mallKey:mallKeyList) {
            if(ResourceUtils.isNotNullStr(mallKey)) {
                List<ProductListItemDto> mallProductList=filterProductsByMall(mallKey,productList);

                if(lastMallKey!=null&&lastMallKey.equals(mallKey)){
                    newProductList.addAll(mallProductList);
                    LogUtils.d(LOG_TAG, "addNewProductList", "lastMallKey:" + lastMallKey);
                }else {
                    ProductListItemDto productListItemDto=new ProductListItemDto();
                    productListItemDto.setViewType(5);
                    // get(0) holds because each key in mallKeyList was taken from this same
                    // productList. The header (view type 5) copies that product's malls.
                    productListItemDto.setMalls(mallProductList.get(0).getMalls());
                    mallProductList.add(0,productListItemDto);
                    LogUtils.d(LOG_TAG, "addNewProductList", "productListItemDtoExt:" + JSON.toJSONString(productListItemDto));
                    newProductList.addAll(mallProductList);
                }
            }
        }

        return newProductList;
    }

    /**
     * 把附近商城的数据添加到头部
     * @param newProductList
     * @param nearbyMallProductList
     */
    private void insertNearbyMallHeader(List<ProductListItemDto> newProductList, List<ProductListItemDto> nearbyMallProductList) {
        // Does nothing when the list is null or empty. Otherwise it puts a header flagged as the
        // nearby mall, using the first product's malls, in front of those products and inserts the
        // block at index 0.
        if(CollectionUtils.isNotEmpty(nearbyMallProductList)){
            ProductListItemDto productListItemDto=new ProductListItemDto();
            productListItemDto.setViewType(5);
            productListItemDto.setNearbyMall(true);
            productListItemDto.setMalls(nearbyMallProductList.get(0).getMalls());
            nearbyMallProductList.add(0,productListItemDto);
            newProductList.addAll(0,nearbyMallProductList);
        }
    }

    /**
     * 按mallkey过滤所有元素
     * @param mallKey
     * @param productList
     * @return
     */
    private List<ProductListItemDto> filterProductsByMall(String mallKey,List<ProductListItemDto> productList) {
        // Matches on each product's first mall only and keeps the input order. An empty key, null
        // items and items without malls yield no matches.
        List<ProductListItemDto> mallItemDtoList=new ArrayList<>();
        if(ResourceUtils.isNotNullStr(mallKey)){
            for (ProductListItemDto productListItemDto:productList) {
                if(productListItemDto!=null
                        &&CollectionUtils.isNotEmpty(productListItemDto.getMalls())){
                    Mall mall=productListItemDto.getMalls().get(0);
                    if(mall!=null){
                        String key=mall.getKey();
                        if (mallKey.equals(key)) {
                            mallItemDtoList.add(productListItemDto);
                        }
                    }
                }
            }
        }
        return mallItemDtoList;
    }

    /**
     * 处理请求失败的信息
     * @param errorObj
     * @param <T>
     */
    @Override
    public <T> void requestErro(T errorObj) {
        // Uses the unknown-failure text unless the presenter passed a String. The message goes
        // through mHandler as a toast, and then rollbackPage is called.
        String errorMsg=ResourceUtils.getString(R.string.tip_unknown_failed);
        if (errorObj!=null&&errorObj instanceof String) {
            errorMsg= (String) errorObj;
        }
        mHandler.obtainMessage(-289,errorMsg)
                .sendToTarget();
        //回退页面
        rollbackPage();

        LogUtils.d(LOG_TAG, "requestErro", "errorMsg:" + errorMsg);
    }

    @Override
    public <T> void showSaleDetails(T productDetailsDto) {

    }

    @Override
    public <T> void receiverSaleState(T saleSate) {

    }

    /**
     * Builds the query from the inherited pageIndex and pageSize plus the current mall key.
     * setConcentrated(false) is applied only when a mall key is set.
     */
    private PageQuery getPageBo() {
        PageQuery pageQuery=new PageQuery(pageIndex, pageSize,null);
        pageQuery.setKey(mSelectMallKey);
        LogUtils.d(LOG_TAG, "getPageBo", "mSelectMallKey:" + mSelectMallKey);
        if(ResourceUtils.isNotNullStr(mSelectMallKey)){
            pageQuery.setConcentrated(false);
        }
        return pageQuery;
    }

    /**
     * Opens the detail fragment, passing the row's product key under productKey.
     */
    private void openProductDetail(ProductListItemDto itemDto) {
        Bundle bundle=new Bundle();
        bundle.putString("productKey",itemDto.getProductKey());
        switchFragmentToKey(1,bundle,true);
    }


    private BaseRecyclerAdapter.ItemClickListener mSaleItemClickListener= new BaseRecyclerAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // Only rows whose view tag is a SaleIndexViewHolder respond, so other rows are
            // ignored. The product itself is read from the tag on the holder's original-price
            // view.
            if (!mIsItemClickBlocked) {
                Object object=v.getTag();
                if (object instanceof ProductListRecyclerAdapter.SaleIndexViewHolder) {
                    ProductListRecyclerAdapter.SaleIndexViewHolder holder =(ProductListRecyclerAdapter.SaleIndexViewHolder) v.getTag();
                    ProductListItemDto itemDto= (ProductListItemDto) holder.mSaleOriginalPriceTitleTv.getTag();
                    openProductDetail(itemDto);
                }
            }
        }

        @Override
        public void onItemLongClick(View v, int position) {

        }
    };


    private BaseRecyclerAdapter.ItemClickListener mMallItemClickListener=new  BaseRecyclerAdapter.ItemClickListener(){
        @Override
        public void onItemClick( View v, int position) {
            // Handles the pick first, then calls updateTop with the tapped position and scrolls
            // the popup list back to its first row.
            MallListRecycleAdapter.MallViewHolder holder= (MallListRecycleAdapter.MallViewHolder) v.getTag();
            onMallSelected(holder.mMallNameTv);
            mMallListAdapter.updateTop(position);
            mMallListView.scrollToPosition(0);
        }

        @Override
        public void onItemLongClick(View v, int position) {

        }
    };

    @Override
    public void setBundleArguments(Bundle bundle) {

    }

    private BroadcastReceiver mLocationReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the chosen mall's key and name from the extras; a null intent is ignored.
            if(intent!=null){
                String selectMallKey=intent.getStringExtra("selectMallKey");
                String selectMallName=intent.getStringExtra("selectMallName");
                onMallChanged(selectMallKey, selectMallName);
            }
        }
    };

    /**
     * 更新选择的商城
     * @param selectMallKey
     */
    void updateMallList(List<BizoneListItem> bizoneList,String selectMallKey) {
        // A missing key becomes the string "null", which matches the unlimited-area row added at
        // the end. Each matching row is marked selected and written into mSelectMallKey and the
        // title, and the last match is moved to the front. For example, [A, B, unlimited] with no
        // key becomes [unlimited, A, B].
        if(selectMallKey==null){
            selectMallKey="null";
        }
        LogUtils.d(LOG_TAG, "updateMallList", "selectMallKey:" + selectMallKey);
        List<BizoneListItem> listItems=new ArrayList<>(bizoneList);
        listItems.add(createUnlimitedAreaItem());
        BizoneListItem topItem=null;
        int position=0;
        int size=listItems.size();
        for (int i=0;i<size;i++) {
            BizoneListItem bizoneListItem=listItems.get(i);
            if (selectMallKey.equals(bizoneListItem.getKey())) {
                bizoneListItem.setSelect(true);
                topItem=bizoneListItem;
                position=i;
                this.mSelectMallKey=selectMallKey;
                mSelectMallNameTv.setText(bizoneListItem.getName());
            }
        }

        if(topItem!=null){
            listItems.remove(position);
            listItems.add(0,topItem);
        }
        mMallListAdapter.initListDataToAdpter(listItems);
    }

    private BizoneListItem createUnlimitedAreaItem() {
        BizoneListItem unlimitedBizoneItem= new BizoneListItem();
        // This "null" key is what updateMallList looks for when no mall is chosen, so this row is
        // the one marked in that case.
        unlimitedBizoneItem.setKey("null");
        unlimitedBizoneItem.setName(ResourceUtils.getString(R.string.tip_unlimited_area));
        return unlimitedBizoneItem;
    }

    private void onMallChanged(String selectMallKey, String selectMallName) {
        // Setting isLoading blocks checkLoadMore while page 1 for the new mall loads, until
        // updateMallCount sees a full page. The loading tip stays visible until handlerMessage
        // hides it.
        this.mSelectMallKey=selectMallKey;
        mSelectMallNameTv.setText(selectMallName);
        this.isLoading=true;
        mTipLoadDataView.setVisibility(View.VISIBLE);
        requestFirstPage();
    }

    @Override
    public void onDestroy() {
        // Removes the receiver registered in initViews before the base class tears down.
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp())
                .unregisterReceiver(mLocationReceiver);
        super.onDestroy();
    }

    @Override
    public void recyclerResource(boolean clearAll) {
        // Drops pending messages and runnables, including the delayed click unblock and any posted
        // page results. With clearAll, the handler is also recycled and the field is set to null.
        mHandler.removeCallbacksAndMessages(null);
        if(clearAll){
            mHandler.recycle();
            mHandler=null;
        }
    }

}
