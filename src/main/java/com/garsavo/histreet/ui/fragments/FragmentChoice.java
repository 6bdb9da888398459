/*
 * Builds a mall-specific home feed: a mall picker in the title bar, a banner header, and a
 * two-column grid of layout modules whose product pages load as the user scrolls. On startup it
 * polls for a stored location, then asks ChoicePresenter for nearby malls. The mall list sets
 * selectMallKey and starts the layout request, whose JSON is parsed on a pool thread and posted
 * back through handler to handlerMessage. Later pages use productModelKey from that layout and are
 * appended to ChoiceAdapter. A mall change from the popup list, a local broadcast or
 * pull-to-refresh restarts the layout request at page 1.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.common.lib.util.ThreadPoolManager;
import com.talvirio.social.nearmall.NearMallPage;
import com.talvirio.social.route.JumpTarget;
import com.talvirio.social.route.ModuleItem;
import com.talvirio.social.route.item.product.ProductItem;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.BannerConfig;
import com.garsavo.histreet.bo.BizoneListDto;
import com.garsavo.histreet.bo.BizoneListItem;
import com.garsavo.histreet.bo.ChoiceBo;
import com.garsavo.histreet.bean.ChoiceProductResult;
import com.garsavo.histreet.bean.ChoiceResultDto;
import com.garsavo.histreet.bo.PageList;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.presenter.ChoicePresenter;
import com.garsavo.histreet.presenter2.ChoiceContract;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.LocationCityStore;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.ChoiceAdapter;
import com.garsavo.histreet.views.adapters.MallListRecycleAdapter;
import com.garsavo.histreet.views.contract.MallModuleView;
import com.garsavo.histreet.views.widgets.GridSpacingItemDecoration;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.HistreetBanner;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:用来展示精选中的 item 类型，包括轮播图商家列表
 */
public class FragmentChoice extends BaseFragmentNew implements SwipeRefreshLayout.OnRefreshListener, MallModuleView {
    /**
     * Log tag for the debug lines written by loadData, updateMallList and recyclerResource.
     */
    private final static LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentChoice.class, true);
    @BindView(R.id.img_btn_title_life_circle_scann)
    ImageButton mScannImgBtn;//头部二维码图标
    @BindView(R.id.img_btn_title_life_circle_add_friend)
    ImageButton mLeftImgBtn;
    @BindView(R.id.tv_left_title)
    TextView mSelectMallNameTv;//头部选择商场名称 +图标
    @BindView(R.id.vp_refresh_choice_layout)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;//swipreLayout
    @BindView(R.id.include_tip_load_choice_data)
    View mTipLoadDataView;//数据加载提示
    @BindView(R.id.tv_title_bottom_line)
    TextView mTitleBottomLineTv;
    @BindView(R.id.recycler_choice_index)
    HiStreetRecyclerView mChoiceRecyclerView;

    /**
     * Created in initViews; background results are posted through it so that handlerMessage
     * updates views on its thread. Several callers check it for null before posting.
     */
    private BaseFragment.FragmentHandler handler;
    private ChoiceContract choicePresenter;
    /**
     * Set from the layout response in parseChoiceLayout and cleared in initChoiceRequest; while it
     * is null or empty, loadNextChoicePage sends no request and reports zero items.
     */
    private String productModelKey;//产品模块key，用于加载下一页
    /**
     * Key of the chosen mall, sent as the request's ext value. It is set from the mall list, the
     * popup or the broadcast receiver, and while it is empty onRefresh fetches the mall list
     * first.
     */
    private String selectMallKey;//商场id
    private MallListRecycleAdapter mallAdapter;//商场选择列表
    private PopupWindow mallPopupWindow;//点击选择商场，弹出到列表
    private HiStreetRecyclerView mallRecyclerView;//点击选择商场，弹出的列表
    private GridSpacingItemDecoration gridSpacingDecoration;//精选列表间距
    private LocalBroadcastManager localBroadcastManager;
    /**
     * True only until the first onResume, which starts the location wait once.
     */
    private boolean isFirstLoad;//初始化数据的时候
    private LinearLayout headLayout;
    private PageQuery choiceRequest;
    /**
     * First adapter position laid out as half-width cells; earlier positions span the whole row.
     * The layout response replaces it, and showEmptyState sets it to 1.
     */
    private int productIndex = 5;//首页产品模块列开始位置
    /**
     * Column count shared by the grid manager, its span lookup and the spacing decoration.
     */
    private int spanCount = 2;//模块布局占列
    private ChoiceAdapter choiceAdapter;
    /**
     * Cleared one second after the popup is dismissed.
     */
    private boolean isPopupDismissing;//当前PopuWindow是否正在消失
    /**
     * True for scroll-triggered page loads and false after a refresh; showLoadFailed rolls the
     * page back only when it is true.
     */
    private boolean isNextPageRequest;//是否在请求下一页

    /**
     * 初始化
     */
    public static FragmentChoice getInstance() {
        FragmentChoice fragment = new FragmentChoice();
        return fragment;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choice_layout;
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.tip_load_more_data;
    }

    /**
     * Call order matters. initChoiceList sets the inherited recyclerView before its scroll
     * listener is added, and addScrollListener obtains the localBroadcastManager that
     * initRecyclerView needs to register the mall receiver.
     */
    @Override
    protected void initViews() {
        isFirstLoad = true;
        enableLoadMore = false;
        enableTouchIntercept = true;
        useLinearLayout = false;
        // The empty-data view starts hidden; initChoiceList then attaches it to the grid as a
        // footer.
        emptyView.setVisibility(View.GONE);
        handler = new BaseFragment.FragmentHandler(this);
        // One PageQuery is reused for every request; initChoiceRequest and loadNextChoicePage
        // overwrite its key, ext, module type and page value.
        choiceRequest = new PageQuery(pageIndex, pageSize, null);
        choicePresenter = new ChoicePresenter(this);
        initTitleBar();
        initMallPopup();//初始化bar 初始化弹出菜单列表
        initChoiceList();//初始化精选列表布局
        addScrollListener();
        initRecyclerView();
    }

    /**
     * Registers selectMallReceiver for the mall-update action. It does nothing unless
     * addScrollListener has already obtained localBroadcastManager, which needs a non-null
     * activity.
     */
    private void initRecyclerView() {
        if (localBroadcastManager != null) {
            IntentFilter intentFilter = new IntentFilter("com.garsavo.histreet.ui.fragments.UPDATE_SELECT_MALL_ACTION");
            localBroadcastManager.registerReceiver(selectMallReceiver, intentFilter);
        }
    }

    /**
     * Only fetches the application-wide LocalBroadcastManager, once, when an activity is attached.
     */
    private void addScrollListener() {
        if (activity != null) {
            if (localBroadcastManager == null) {
                localBroadcastManager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
            }
        }
    }

    /**
     * The title bar shows only the scan button and the mall name. The name is empty until the mall
     * list arrives and is centred beside the location icon, and both views send their clicks to
     * onClick.
     */
    private void initTitleBar() {
        mLeftImgBtn.setVisibility(View.GONE);
        mTitleBottomLineTv.setVisibility(View.VISIBLE);//显示底部线
        mScannImgBtn.setOnClickListener(this);
        mSelectMallNameTv.setVisibility(View.VISIBLE);
        mSelectMallNameTv.setOnClickListener(this);
        mSelectMallNameTv.setTextSize(14f);//14sp
        mSelectMallNameTv.setText("");
        mSelectMallNameTv.setGravity(Gravity.CENTER);
        initLocationIcon();
    }

    /**
     * mallRecyclerView must exist before the window takes it as content, so the list is built
     * first; the list and the window share the pixel height from item_comment_list_recycle_h.
     */
    private void initMallPopup() {
        initMallPopupList();//初始化商场弹出列表
        int popupContentViewH = getResources().getDimensionPixelSize(R.dimen.item_comment_list_recycle_h);
        mallPopupWindow = new PopupWindow(getActivity().getApplicationContext());
        mallPopupWindow.setFocusable(true);
        mallPopupWindow.setOutsideTouchable(true);// 设置非PopupWindow区域可触摸
        mallPopupWindow.setHeight(popupContentViewH);
        mallPopupWindow.setContentView(mallRecyclerView);
        // PopupWindow needs a background drawable for outside touches to dismiss it, and an empty
        // BitmapDrawable supplies one.
        mallPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mallPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mallPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (handler != null) {
                    // Resets isPopupDismissing a second after dismissal rather than at once;
                    // without a handler the flag is left unchanged.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isPopupDismissing = false;
                        }
                    }, 1000);//延时一秒
                }
            }
        });
    }

    private void initMallPopupList() {
        int popupContentViewH = getResources().getDimensionPixelSize(R.dimen.item_comment_list_recycle_h);
        mallAdapter = new MallListRecycleAdapter();
        // Inflated with the application context and no parent, so the explicit layout params below
        // set its width and height.
        mallRecyclerView = (HiStreetRecyclerView) LayoutInflater.from(mLeftImgBtn.getContext().getApplicationContext())
                .inflate(R.layout.recycle_layout, null, false);
        mallRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, popupContentViewH));
        mallRecyclerView.setLayoutManager(new LinearLayoutManager(mScannImgBtn.getContext().getApplicationContext()));
        mallRecyclerView.setAdapter(mallAdapter);
        mallAdapter.setOnItemClickListener(mallItemClickListener);
    }

    /**
     * Turns the bound recycler view into the grid held in the base class's recyclerView and
     * layoutManager fields. It then wires pull-to-refresh, spacing, span sizes, the adapter with
     * its footer, the head container and the scroll listener.
     */
    private void initChoiceList() {
        recyclerView = mChoiceRecyclerView;//布局替换
        mVpSwipeRefreshLayout.setOnRefreshListener(this);
        // Reports the list as scrolled unless item 0 is fully visible, so a pull starts a refresh
        // only at the very top. The cast relies on the GridLayoutManager that is set a few lines
        // below.
        mVpSwipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                if (recyclerView != null) {
                    GridLayoutManager linearLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    return linearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0;
                }
                return false;
            }
        });
        gridSpacingDecoration = new GridSpacingItemDecoration(spanCount, 0, false);
        gridSpacingDecoration.setMinPadding(getResources().getDimensionPixelSize(R.dimen.padding));
        recyclerView.addItemDecoration(gridSpacingDecoration);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity().getApplication(), spanCount);
        // Example with spanCount 2, productIndex 5 and 20 adapter items: positions 0 to 4 take the
        // full row, 5 to 18 sit two per row, and position 19, the last item, takes the full row
        // again. The last-item test runs first, so it applies even when the list is shorter than
        // productIndex.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int count = recyclerView.getAdapter().getItemCount() - 1;
                if (position == count) {
                    return spanCount;
                } else if (position < productIndex) {
                    return spanCount;
                } else {
                    return 1;
                }
            }
        });
        layoutManager = gridLayoutManager;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        choiceAdapter = new ChoiceAdapter(this, this);
        choiceAdapter.setOnItemClickListener(choiceItemClickListener);
        // Starts in idle mode; the scroll listener turns scroll mode on while dragging and off
        // when idle.
        choiceAdapter.setScroll(false);
        recyclerView.setAdapter(choiceAdapter);
        if (emptyView != null) {
            // emptyView becomes the adapter's footer, so the no-data tip scrolls with the grid.
            choiceAdapter.addFooterView(emptyView);//把无数据提示添加到表格里面
        }
        initHeadLayout();//初始化HeadLayout
        initScrollListener();//高性能滑动，滑动暂停加载
    }

    /**
     * Built once and left detached. addBannerView attaches it to the adapter as the head view when
     * the first banner arrives, and showBanner empties and refills it each time.
     */
    private void initHeadLayout() {
        headLayout = new LinearLayout(getActivity().getApplication());
        headLayout.setId(R.id.id_head_layout);
        headLayout.setOrientation(LinearLayout.VERTICAL);
        headLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.WRAP_CONTENT));//这里顶部轮播图不指定大小
    }

    private FragmentProductCategory productCategoryFragment;

    /**
     * Lets another fragment follow mall changes; when it is set, updateMallList and selectMall
     * forward to it.
     */
    public void setFragmentProductCategory(FragmentProductCategory fragmentProductCategory) {
        this.productCategoryFragment = fragmentProductCategory;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only on the first resume: the loading tip is shown and waitLocationRunnable starts
        // after 500 ms.
        if (isFirstLoad) {
            isFirstLoad = false;
            mTipLoadDataView.setVisibility(View.VISIBLE);
            if (handler != null) {
                handler.postDelayed(waitLocationRunnable, 500);
            }
        }
    }

    /**
     * Polls every 500 ms until LocationCityStore has a position, then asks once for the nearby
     * mall list. It reschedules itself with no limit while no location exists, and it stops only
     * if handler becomes null. removeCallbacks drops any other queued copy, so no second request
     * follows.
     */
    private Runnable waitLocationRunnable = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                if (hasLocation()) {
                    handler.removeCallbacks(this);//清楚掉回掉回调
                    choicePresenter.requestMallList(null);
                } else {// 否则每次都有延迟
                    handler.postDelayed(this, 500);
                }
            }
        }
    };

    /**
     * True when a non-empty longitude/latitude string is stored.
     */
    private boolean hasLocation() {
        String longitudeLatitude = LocationCityStore.getInstance().getLongitudeLatitude();
        return ResourceUtils.isNotNullStr(longitudeLatitude);
    }

    /**
     * Runs the UI side of results posted to handler. This class sends 114 from initMallList,
     * 18874385 followed by 115, or else 116, from parseChoiceLayout, and -289 from requestErro.
     */
    @Override
    protected void handlerMessage(Message msg) {
        switch (msg.what) {
            case 2://加载新的分页数据
                // Appends a page of ChoiceBo rows carried directly in msg.obj.
                List<ChoiceBo> appendChoiceBoList = (List<ChoiceBo>) msg.obj;
                choiceAdapter.appendListDataToAdpter(appendChoiceBoList);
                break;
            case 111:
                showBanner(msg);
                break;
            case 114://获取商场列表数据
                handleMallListResult((String) msg.obj);
                break;
            case 115://设置首页产品数量
                // The layout's product count, passed on as the number of items loaded.
                onDataLoaded((int) msg.obj);
                break;
            case 116://布局转换数据失败
                // Layout parsing failed: the list is emptied first, so the empty check in
                // showEmptyState passes on page 1.
                choiceAdapter.getAdapterListData().clear();
                choiceAdapter.notifyDataSetChanged();
                showEmptyState();
                break;
            case 18874385:
                // The Glide memory cache is cleared before the new layout replaces the old images.
                Glide.get(activity.getApplication()).clearMemory();//提示压力减轻
                mTipLoadDataView.setVisibility(View.GONE);
                // The decoration is removed, given the productIndex that parseChoiceLayout just
                // stored, and added again so spacing starts at the first product cell.
                recyclerView.removeItemDecoration(gridSpacingDecoration);
                gridSpacingDecoration.setStartPosition(productIndex);
                recyclerView.addItemDecoration(gridSpacingDecoration);
                // 结束刷新
                mVpSwipeRefreshLayout.setEnabled(true);
                mVpSwipeRefreshLayout.setRefreshing(false);
                // The DTO was serialized on the pool thread and is parsed back here.
                ChoiceResultDto resultDto = JSON.parseObject((String) msg.obj, ChoiceResultDto.class);//解析
                // Padding arrives in dp, is converted with dp2px, and is applied equally on the
                // left and the right.
                int paddingLeft = AppHelper.getInstance().dp2px(resultDto.getPadding());//返回px
                String background = resultDto.getBackground();
                // A blank value or white in any letter case, such as "#FFFFFF", clears the
                // background; any other value goes through Color.parseColor, e.g. "#f2f2f2".
                if (ResourceUtils.isNotNullStr(background) && !background.equalsIgnoreCase("#ffffff")) {
                    mVpSwipeRefreshLayout.setBackgroundColor(Color.parseColor(background));
                } else {
                    mVpSwipeRefreshLayout.setBackgroundResource(0);
                }
                mVpSwipeRefreshLayout.setPadding(paddingLeft, 0, paddingLeft, 0);
                List<ChoiceBo> choiceBoList = resultDto.getChoiceBos();
                // The divider value sets the split-line height, then the adapter receives the full
                // module list as page one.
                choiceAdapter.setItemSplitLineHeight(resultDto.getDivider());
                choiceAdapter.initListDataToAdpter(choiceBoList);
                break;
            case -289:
                showLoadFailed();//显示加载失败
                break;
        }
    }


    /**
     * Rebuilds the head from a BannerConfig. When isLoadMainBanner is true, the main banner is
     * always added, even for an empty list, with the sub banner after it if present. Otherwise the
     * sub banner comes first and the main banner follows only if it is non-empty. With no sub list
     * in that branch, the head is hidden and the adapter's head is set to null even when main
     * items exist.
     */
    private void showBanner(Message msg) {
        headLayout.removeAllViews();
        headLayout.setVisibility(View.VISIBLE);
        BannerConfig bannerBo = (BannerConfig) msg.obj;
        List<ProductItem> mainBannerList = bannerBo.getMainBannerList();
        List<ProductItem> subBannerList = bannerBo.getSubBannerList();
        if (bannerBo.isLoadMainBanner()) {//true 主banner 在上
            addBannerView(mainBannerList, null, false);//大banner
            if (CollectionUtils.isNotEmpty(subBannerList)) {
                addBannerView(null, subBannerList, true);//副Banner
            }
        } else {
            if (CollectionUtils.isNotEmpty(subBannerList)) {
                addBannerView(null, subBannerList, true);//副Banner
                if (CollectionUtils.isNotEmpty(mainBannerList)) {
                    addBannerView(mainBannerList, null, false);//大banner
                }
            } else {//都没有配置数据
                headLayout.setVisibility(View.GONE);
                choiceAdapter.addHeadView(null);
            }
        }
    }

    /**
     * Returns true only when this call closed a popup that was showing, so callers can tell
     * whether anything was consumed.
     */
    public boolean dismissPopup() {
        boolean isDismiss = false;
        if (mallPopupWindow != null) {
            if (mallPopupWindow.isShowing()) {
                isDismiss = true;
                mallPopupWindow.dismiss();
            }
        }
        return isDismiss;
    }

    private BaseRecyclerAdapter.ItemClickListener mallItemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View v, int pos) {
            // The clicked row's tag is its MallViewHolder; that holder's name TextView carries the
            // mall key as its tag, which selectMall reads.
            MallListRecycleAdapter.MallViewHolder mallViewHolder = (MallListRecycleAdapter.MallViewHolder) v.getTag();//选中的对象唯一
            selectMall(mallViewHolder.mMallNameTv);
            // The adapter is told the chosen position, and the list scrolls back to its first row.
            mallAdapter.updateTop(pos);
            mallRecyclerView.scrollToPosition(0);
        }

        @Override
        public void onItemLongClick(View v, int pos) {

        }
    };

    /**
     * Restarts paging for the current mall. The product key is dropped until the new layout
     * supplies one, the page resets to 1, and the request carries the fixed layout key with
     * selectMallKey as ext. The page number goes in through setPageSize, the same setter
     * loadNextChoicePage uses.
     */
    private void initChoiceRequest() {
        productModelKey = null;
        pageIndex = 1;//初始化页码
        choiceRequest.setPageSize(pageIndex);
        choiceRequest.setKey("0eb0e8fb95a54d00a8623a4b784b2f9c");
        choiceRequest.setExt(selectMallKey);
        choicePresenter.initChoice(choiceRequest);
    }

    /**
     * Requests the next product page only when the layout named a product module: the module key
     * replaces the layout key and module type 5 is set. Otherwise onDataLoaded(0) reports that no
     * items were added.
     */
    private void loadNextChoicePage() {
        if (ResourceUtils.isNotNullStr(productModelKey)) {
            choiceRequest.setKey(productModelKey);
            choiceRequest.setModuleType(5);
            choiceRequest.setPageSize(pageIndex);
            choicePresenter.loadNextDataChoice(choiceRequest);
        } else {
            onDataLoaded(0);
        }
    }

    /**
     * The head container joins the adapter the first time any banner is added; sub banners use
     * viewpage_sub_banner_h and main banners use viewpage_life_circle_h.
     */
    private void addBannerView(List<ProductItem> bannerDtos, final List<ProductItem> couponsDataDtos, boolean isLoadSubBanner) {
        if (!choiceAdapter.isAddHeadView()) {
            choiceAdapter.addHeadView(headLayout);
        }
        int height = isLoadSubBanner ? getResources().getDimensionPixelSize(R.dimen.viewpage_sub_banner_h)
                : getResources().getDimensionPixelSize(R.dimen.viewpage_life_circle_h);
        headLayout.addView(createBanner(bannerDtos, couponsDataDtos, height));
    }

    /**
     * A non-empty coupons list makes a sub banner and otherwise the main list is used, so
     * addBannerView passes one list and null for the other. Each banner gets a bottom margin.
     */
    private HistreetBanner createBanner(List<ProductItem> bannerDtos, List<ProductItem> couponsDataDtos, int height) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.margin);
        HistreetBanner histreetBanner = new HistreetBanner(getActivity().getApplication());
        if (CollectionUtils.isNotEmpty(couponsDataDtos)) {
            histreetBanner.setSubBannerData(couponsDataDtos, this, false, false);
        } else {
            histreetBanner.setMainBannerData(bannerDtos, this, false);
        }
        histreetBanner.setLayoutParams(layoutParams);
        return histreetBanner;
    }


    /**
     * Resets isNextPageRequest so that a failure here does not roll the page back. With a mall
     * known the layout reloads; with none, the mall list is fetched and handleMallListResult then
     * starts the layout load.
     */
    @Override
    public void onRefresh() {//swipreLayout刷新
        isNextPageRequest = false;
        if (ResourceUtils.isNotNullStr(selectMallKey)) {
            initChoiceRequest();
        } else {
            choicePresenter.requestMallList(null);
        }
    }


    private BaseRecyclerAdapter.ItemClickListener choiceItemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View v, int pos) {
            // Only product cells react: the tag must be a ChoiceGoodProductViewHolder, whose name
            // TextView carries the ChoiceBo holding the jump target.
            Object object = v.getTag();
            if (object != null && object instanceof ChoiceAdapter.ChoiceGoodProductViewHolder) {
                ChoiceAdapter.ChoiceGoodProductViewHolder saleIndexViewHolder =
                        (ChoiceAdapter.ChoiceGoodProductViewHolder) v.getTag();
                ChoiceBo choiceProductBo = (ChoiceBo) saleIndexViewHolder.mProductName.getTag();
                jumpTo(choiceProductBo.getJump(), null);
            }
        }

        @Override
        public void onItemLongClick(View v, int pos) {

        }
    };

    /**
     * Called from the scroll listener after pageIndex++; marks the request as a next page so that
     * a failure can roll it back.
     */
    @Override
    protected void loadData() {
        isNextPageRequest = true;
        loadNextChoicePage();
        LogUtils.d(logTag, "loadNext", "loadNext");
    }

    @Override
    public <T> void initPage(T result) {
        // Layout responses from initChoice arrive here, and next-page responses arrive in
        // loadNextData.
        handleResult(true, result);
    }

    @Override
    public <T> void loadNextData(T result) {
        handleResult(false, result);
    }

    /**
     * For the first page, only a String result is parsed, on a pool thread. For later pages the
     * JSON becomes a ChoiceProductResult whose rows are appended at once on the calling thread. A
     * missing data block or empty rows report 0 to onDataLoaded; otherwise the row count is
     * reported, e.g. 10 appended rows report 10.
     */
    private <T> void handleResult(boolean isInit, T result) {
        if (isInit) {
            if (result != null && result instanceof String) {
                String resultJson = (String) result;
                parseChoiceLayout(resultJson);
            }
        } else {
            String json = (String) result;
            ChoiceProductResult choiceProductBo = JSON.parseObject(json, ChoiceProductResult.class);
            PageList dataBo = choiceProductBo.getData();
            if (dataBo != null) {
                List<ChoiceBo> choiceBoList = dataBo.getRows();
                if (CollectionUtils.isNotEmpty(choiceBoList)) {
                    choiceAdapter.appendListDataToAdpter(choiceBoList);//适配器直接添加数据
                    onDataLoaded(choiceBoList.size());//是不是有数据
                } else {
                    onDataLoaded(0);
                }
            } else {
                onDataLoaded(0);
            }
        }
    }

    /**
     * Converts the layout JSON off the UI thread through getLayoutData, stores productModelKey and
     * productIndex, then posts the DTO and the product count to handler. Any exception, including
     * one from a null DTO, posts 116 instead.
     */
    private void parseChoiceLayout(final String resultJson) {
        if (ResourceUtils.isNotNullStr(resultJson)) {
            ThreadPoolManager.get().addRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        ChoiceResultDto choiceResultDto = AppHelper.getInstance().getLayoutData(resultJson);
                        productModelKey = choiceResultDto.getProductModelKey();
                        int productCount = choiceResultDto.getProductSize();
                        // Counts of 19 or more are replaced with pageSize; for example, 25 becomes
                        // pageSize while 12 stays 12.
                        if (productCount >= 19) {
                            productCount = pageSize;
                        }
                        // Stored before the messages are posted, so handlerMessage reads the new
                        // value when it repositions the decoration.
                        productIndex = choiceResultDto.getProductIndex();
                        if (handler != null) {
                            // The layout message is sent before the count message to the same
                            // handler, so onDataLoaded runs after the adapter holds the layout.
                            handler.obtainMessage(18874385, JSON.toJSONString(choiceResultDto)).sendToTarget();
                            handler.obtainMessage(115, Integer.valueOf(productCount)).sendToTarget();//初始化首页产品数量
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (handler != null) {
                            handler.obtainMessage(116).sendToTarget();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Any presenter error becomes message -289, which is handled as a load failure on the
     * handler's thread.
     */
    @Override
    public <T> void requestErro(T erroObj) {
        if (handler != null) {
            handler.obtainMessage(-289).sendToTarget();
        }
    }

    /**
     * Hides the loading tip and the spinner. Only a failed next page rolls the page counter back,
     * and then the empty state is checked.
     */
    private void showLoadFailed() {
        mTipLoadDataView.setVisibility(View.GONE);
        mVpSwipeRefreshLayout.setRefreshing(false);
        if (isNextPageRequest) {
            rollbackPage();
        }
        showEmptyState();
    }

    /**
     * Acts only on page 1 with no data. productIndex 1 leaves only position 0 and the last item at
     * full width, the decoration is re-added, the head is removed, and the adapter is given a null
     * list.
     */
    private void showEmptyState() {
        if (pageIndex == 1 && CollectionUtils.isEmpty(choiceAdapter.getAdapterListData())) {
            productIndex = 1;
            onDataLoaded(0);
            recyclerView.removeItemDecoration(gridSpacingDecoration);
            recyclerView.addItemDecoration(gridSpacingDecoration);
            mTipLoadDataView.setVisibility(View.GONE);
            choiceAdapter.addHeadView(null);
            choiceAdapter.initListDataToAdpter(null);
        }
    }

    @Override
    public <T> void initDataToModuleKey(T result) {

    }

    /**
     * The NearMallPage is serialized and posted as JSON, and handleMallListResult reads it back as
     * a BizoneListDto. The key and rows carry over only through matching JSON field names.
     */
    @Override
    public <T> void initMallList(T result) {
        if (result != null && result instanceof NearMallPage) {
            NearMallPage bizoneListDto = (NearMallPage) result;
            handler.obtainMessage(114, JSONObject.toJSONString(bizoneListDto)).sendToTarget();
        }
    }

    /**
     * The nearest-mall key from the response becomes the selection, the picker is rebuilt, and
     * paging restarts at page 1 with a fresh layout request.
     */
    private void handleMallListResult(String json) {
        BizoneListDto listDto = JSONObject.parseObject(json, BizoneListDto.class);
        selectMallKey = listDto.getNearMallKey();
        updateMallList(listDto.getRows(), selectMallKey);
        pageIndex = 1;
        initChoiceRequest();
    }

    /**
     * With no selected key, the first mall is taken and shown, and the method returns without
     * filling the popup list or syncing the category fragment. Otherwise the matching mall is
     * flagged, shown in the title and moved to the front of a copy, e.g. keys a, b, c with b
     * selected give b, a, c. The copy keeps the caller's order for the category fragment, but its
     * items are the same objects.
     */
    private void updateMallList(List<BizoneListItem> mallList, String selectMallKey) {
        if (selectMallKey == null && CollectionUtils.isNotEmpty(mallList)) {
            BizoneListItem mallItem = mallList.get(0);
            if (mallItem != null) {
                this.selectMallKey = mallItem.getKey();
                mSelectMallNameTv.setText(mallItem.getName());
                return;
            }
        }
        int position = 0;
        BizoneListItem topBizoneItem = null;
        LogUtils.d(logTag, "updateMallList", "selectMallKey:" + selectMallKey);
        List<BizoneListItem> showMallList = mallList == null ? new ArrayList<BizoneListItem>() : new ArrayList<BizoneListItem>(mallList);
        int size = showMallList.size();
        for (int index = 0; index < size; index++) {
            BizoneListItem mallItem = showMallList.get(index);
            // selectMallKey here is the parameter, which hides the field; a match also copies it
            // into the field.
            if (selectMallKey.equals(mallItem.getKey())) {
                mallItem.setSelect(true);
                topBizoneItem = mallItem;
                this.selectMallKey = selectMallKey;
                mSelectMallNameTv.setText(mallItem.getName());
                position = index;
            }
        }
        if (topBizoneItem != null) {
            // Removing at the saved index and inserting at 0 puts the selected mall first; if
            // several keys match, the last match is the one moved.
            showMallList.remove(position);
            showMallList.add(0, topBizoneItem);
        }
        mallAdapter.initListDataToAdpter(showMallList);
        //同步列表商品商场列表
        if (productCategoryFragment != null) {
            productCategoryFragment.updateMallList(mallList, selectMallKey);
        }
    }

    @Override
    public <T> void loadNextDataToModuleKey(T result) {

    }

    /**
     * Routes clicks by view id. Module views carry a ProductItem or ChoiceBo as their tag, which
     * supplies the jump target, and img_hor_menu stores its item under its own id as the tag key.
     * The title text opens the mall-selection target with the current key under "selectMallKey".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_hot_article_layout://精选文章查看
                ProductItem choiceHotArticleBo = (ProductItem) v.getTag();
                JumpTarget jumpBean = choiceHotArticleBo.getJump();
                jumpTo(jumpBean, null);
                break;
            case R.id.id_menu_layout:
                ProductItem horMenuDto = (ProductItem) v.getTag();
                JumpTarget menu = horMenuDto.getJump();
                jumpTo(menu, null);
                break;
            case R.id.img_btn_title_life_circle_scann:
                switchFragmentToKey(8, null, true);
                break;
            case R.id.img_hor_menu:
                ProductItem menuDto = (ProductItem) v.getTag(R.id.img_hor_menu);
                JumpTarget jumpMenu = menuDto.getJump();
                jumpTo(jumpMenu, null);
                break;
            case R.id.tv_choice_cat_more://查看更多商品模块跳转
                ChoiceBo choiceBo = (ChoiceBo) v.getTag();
                ModuleItem titleBean = choiceBo.getModuleSettingDto();
                JumpTarget titleJump = titleBean.getMore().getJump();
                jumpTo(titleJump, null);
                break;
            case R.id.rlayout_choice_welfare://精选面版福利
                ProductItem choiceWelfareBo = (ProductItem) v.getTag();
                jumpTo(choiceWelfareBo.getJump(), null);
                break;
            case R.id.tv_left_title://同列表进入选商城选择页面
                Bundle bundle = new Bundle();
                bundle.putString("selectMallKey", selectMallKey);
                switchFragmentToKey(47, bundle, true);
                break;
        }
    }

    /**
     * The row's tag holds the mall key, and choosing the current mall only closes the popup.
     * Choosing another mall also shows the loading tip, highlights the row, updates the key and
     * the title, and tells the category fragment. It sets isLoading so the scroll listener sends
     * no next-page request while the new layout loads.
     */
    void selectMall(TextView selectMallTv) {
        String mallKey = (String) selectMallTv.getTag();
        if (selectMallKey != null && mallKey.equals(selectMallKey)) {
            mallPopupWindow.dismiss();
        } else {
            mallPopupWindow.dismiss();
            mTipLoadDataView.setVisibility(View.VISIBLE);
            selectMallTv.setBackgroundColor(getResources().getColor(R.color.bg_pop_mall_color));
            selectMallKey = (String) selectMallTv.getTag();
            mSelectMallNameTv.setText(selectMallTv.getText());
            isLoading = true;
            initChoiceRequest();
            if (productCategoryFragment != null) {
                productCategoryFragment.selectMall(selectMallTv);
            }
        }
    }

    /**
     * Loads the next page when the last adapter position becomes visible and neither a refresh nor
     * a load is running. isLoading is set before pageIndex++ so later scroll events do not repeat
     * the request. Glide requests pause while dragging and resume when idle, and the adapter is
     * then redrawn out of scroll mode.
     */
    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                int count = FragmentChoice.this.recyclerView.getAdapter().getItemCount() - 1;
                if (lastPosition == count && !isRefreshing && !isLoading) {
                    isLoading = true;
                    pageIndex++;
                    loadData();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Glide.with(FragmentChoice.this).resumeRequests();
                        choiceAdapter.setScroll(false);
                        choiceAdapter.notifyDataSetChanged();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Glide.with(FragmentChoice.this).pauseRequests();
                        choiceAdapter.setScroll(true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 接受切换列表的进行Switch
     */
    private BroadcastReceiver selectMallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Takes mall choices made elsewhere from the "selectMallKey" and "selectMallName"
            // extras. The receiver is registered in initRecyclerView and unregistered in
            // recyclerResource.
            if (intent != null) {
                String mallKey = intent.getStringExtra("selectMallKey");
                String mallName = intent.getStringExtra("selectMallName");
                switchMall(mallKey, mallName);
            }
        }
    };

    /**
     * Runs the same reload as selectMall but leaves the popup and the category fragment untouched.
     */
    private void switchMall(String selectMallKey, String selectMallName) {
        this.selectMallKey = selectMallKey;
        mSelectMallNameTv.setText(selectMallName);
        isLoading = true;
        mTipLoadDataView.setVisibility(View.VISIBLE);
        initChoiceRequest();
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so they must be set first;
     * isLowDensity selects 26 by 36 px, otherwise 52 by 72.
     */
    private void initLocationIcon() {
        boolean is720DP = isLowDensity();
        Drawable leftDrawable = getResources().getDrawable(R.drawable.icon_location);
        leftDrawable.setBounds(0, 0, is720DP ? (26) : 52, is720DP ? (36) : 72);
        mSelectMallNameTv.setCompoundDrawables(leftDrawable, null, null, null);
    }

    /**
     * Calls recycle on the handler and unregisters the receiver; nulling the manager makes a
     * repeated call skip the unregister step.
     */
    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        if (handler != null) {
            handler.recycle();
        }
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(selectMallReceiver);
        }
        localBroadcastManager = null;
        LogUtils.d(logTag, "recyclerResource", "recyclerResource");
    }

}
