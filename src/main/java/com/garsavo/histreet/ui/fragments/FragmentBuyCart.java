/*
 * Shows the user's shopping cart as a paged list grouped by merchant, with select-all, a running
 * selected count and total price, delete and checkout. Presenter results arrive in dataCallback.
 * Cart pages are serialized to JSON there and posted to cartHandler, and handlerMessage parses
 * them back to replace or extend the adapter data. Selection changes recompute the count and price
 * in a ThreadPoolManager task and post the result back for updateCountPrice. Spec edits are held
 * for 400 ms on cartHandler before presenter.updateBuyCart runs, and two local broadcasts update
 * the login layout or reload page 1; all of this needs initViews to have run, since it creates the
 * handler, presenter and adapter.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.common.lib.util.ThreadPoolManager;
import com.talvirio.social.cart.spec.CartItemSpec;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.cart.CartKeys;
import com.garsavo.histreet.cart.CartQuantity;
import com.garsavo.histreet.cart.merchant.CartList;
import com.garsavo.histreet.cart.merchant.CartMerchantGroup;
import com.garsavo.histreet.helper.CartNavigator;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.presenter.BuyCartPresenter;
import com.garsavo.histreet.presenter2.BuyCartContract;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.DialogUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.BuyCartRecyclerAdapter;
import com.garsavo.histreet.views.contract.BuyCartView;
import com.garsavo.histreet.views.widgets.BuyCartItemView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.List;

/**
 * 购物车
 */
public class FragmentBuyCart extends BaseRecyclerFragment<BuyCartRecyclerAdapter> implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tag passed to both LogUtils.d calls in this class.
     */
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentBuyCart.class, true);

    /**
     * Pull-to-refresh container: its gesture calls onRefresh, and handlerMessage stops its spinner
     * on each message it receives.
     */
    @BindView(R.id.vp_swipe_layout_buy_cart)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;

    /**
     * Set in code by updateCountPrice and cleared by resetPriceViews; user clicks go to
     * onSelectAllClick.
     */
    @BindView(R.id.cb_sel_buy_cart_product)
    CheckBox mBuyCartProductCb;

    /**
     * Its tag holds the selected product count as a String, or null when none is selected;
     * onSettlementClick reads a null tag as nothing selected.
     */
    @BindView(R.id.btn_settlement)
    Button mSettlementBtn;

    /**
     * Shows the price total of the selected products, formatted by AppHelper.getPrice.
     */
    @BindView(R.id.tv_count_price)
    TextView mCountPriceTv;

    // 标题
    @BindView(R.id.include_buy_cart_title)
    View mTitleView;

    /**
     * Loading tip made visible in initTitleBar and hidden by the first message handlerMessage
     * receives.
     */
    @BindView(R.id.include_data_load_tip_layout)
    View mTipMsgView;

    @BindView(R.id.tv_simple_title)
    TextView mTitleTv;

    /**
     * Delete-selected button, shown only while AppSession reports a login.
     */
    @BindView(R.id.btn_simple_right)
    Button mRightBtn;

    /**
     * Back button, visible only in back mode; clicking it removes this fragment.
     */
    @BindView(R.id.img_btn_simple_del)
    ImageButton mBackImgBtn;

    // 未登录时布局
    @BindView(R.id.include_not_login_layout)
    View mNotLoginLayout;

    /**
     * Its click switches to the fragment registered under key 1006.
     */
    @BindView(R.id.btn_login)
    Button mLoginBtn;

    // 业务处理
    private BuyCartContract presenter;

    /**
     * Opens the spec, merchant, coupon and order-confirmation screens; built from the fragment
     * switch callback in initPresenters.
     */
    private CartNavigator navigator;

    /**
     * Every presenter result, error and background total is delivered through this handler to
     * handlerMessage; it stays null until initPresenters, which setUserVisibleHint checks.
     */
    private BaseFragment.FragmentHandler cartHandler;

    /**
     * When true the back button is shown, onStart reloads page 1 and recyclerResource sends a cart
     * update broadcast.
     */
    private boolean isBackMode; // 是否返回模式

    /**
     * Obtained in findRecyclerView and set to null in recyclerResource, so each initViews run
     * fetches it again and registers the receivers once.
     */
    private LocalBroadcastManager localBroadcastManager;

    // 购物车key
    private String cartKey;

    // 待发送的购物车更新
    private Runnable pendingUpdate;

    /**
     * True only while a next page is being loaded, so requestErro knows to roll pageIndex back;
     * reloads, spec updates and deletes clear it first.
     */
    private boolean isNextPageRequest;//是否在请求下一页

    /**
     * The callback passed here is the one navigator later wraps for screen switches.
     */
    public static FragmentBuyCart newInstance(FragmentCallback iFragmentSwitchListener) {
        FragmentBuyCart fragmentBuyCart = new FragmentBuyCart();
        fragmentBuyCart.setIFragmentSwitch(iFragmentSwitchListener);
        return fragmentBuyCart;
    }

    /**
     * A null bundle or a missing isBack key leaves back mode off, because getBoolean defaults to
     * false.
     */
    @Override
    public void setBundleArguments(Bundle bundle) {
        isBackMode = false;
        if (bundle != null) {
            isBackMode = bundle.getBoolean("isBack");
        }
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view_buy_cart;
    }

    @Override
    protected int getEmptyViewLayoutId() {
        return R.layout.recycler_item_foot;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_cart;
    }

    /**
     * Order matters: the adapter must exist before updateLoginState clears it, presenter and
     * cartHandler must exist before setupRecyclerLayout requests page 1, and
     * localBroadcastManager must be set before registerReceivers, which does nothing without it.
     */
    @Override
    protected void initViews() {
        showDivider = false;
        // Only obtains localBroadcastManager, which registerReceivers needs later in this
        // sequence.
        findRecyclerView();
        // 初始化标题栏
        initTitleBar();
        // 初始化recycler
        initRecyclerView();

        // Puts the count, price and select-all box in their zero state before any data arrives.
        resetPriceViews();

        bindClickListeners();

        initPresenters();

        registerReceivers();

        updateLoginState();

        setupRecyclerLayout();
    }

    private void findRecyclerView() {
        // With no activity the manager stays null, so registerReceivers and recyclerResource skip
        // their broadcast work.
        if (activity != null && localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
        }
    }

    /**
     * 重置分页
     */
    private void setupRecyclerLayout() {
        // Clears the totals and asks for page 1, so the next response replaces the list instead
        // of appending. The index keeps the pages shown until the first page arrives.
        resetPriceViews();
        // createPageParam reads the field at call time, so page 1 goes into the request while, for
        // example, pageIndex 3 with three pages shown is put back to 3 until the first-page result
        // sets it to 1 in updateMerchantList.
        int loadedPageIndex = pageIndex;
        pageIndex = 1;
        isNextPageRequest = false;
        presenter.getBuyCart(createPageParam());
        pageIndex = loadedPageIndex;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // cartHandler is null until initViews has run, so no request is sent before the views
        // exist. The request reuses the current pageIndex.
        if (isVisibleToUser && cartHandler != null) {
            // isNextPageRequest is not touched here, so a failure of this delayed reload rolls the
            // page back only if the previous request was a next page.
            cartHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.getBuyCart(createPageParam());
                }
            }, 500);
        }
    }

    /**
     * In back mode each start clears the totals and reloads page 1.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 是直接返回模式
        if (isBackMode) {
            // 重置购物车的相关参数数据
            setupRecyclerLayout();
        }
        LogUtils.d(logTag, "onStart", "onStart:");
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 and resets the totals.
        setupRecyclerLayout();
    }

    @Override
    protected void loadData() {
        // Set before the request so a failure makes requestErro call revertPage.
        isNextPageRequest = true;
        presenter.getBuyCart(createPageParam());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_sel_buy_cart_product:
                // 全选按钮
                CheckBox buyCartCb = (CheckBox) v;
                onSelectAllClick(buyCartCb);
                break;
            case R.id.btn_settlement:
                // 结算按钮
                onSettlementClick(v);
                break;
            case R.id.btn_login:
                // 登录按钮
                switchFragmentToKey(1006, null, true);
                break;
            case R.id.tv_buy_cart_sel_spec:
                // 选择规格
                navigator.switchSelectSpec(v);
                break;
            // The checkbox's tag must be its BuyCartItemView row: that row's products are selected
            // or cleared, then totals are recomputed in the background.
            case R.id.cb_sel_merchant_product:
                // 根据商家选择
                BuyCartItemView buyCartItemView = (BuyCartItemView) v.getTag();
                CheckBox checkBox = (CheckBox) v;
                buyCartItemView.setAllSelectOrUnselect(checkBox.isChecked());
                // 重新计算结算数量和价格
                addLoadMoreListener();
                break;
            case R.id.img_buy_cart_merchant_icon:
                // 进入商家页面

                navigator.switchMerchantPage(v);
                break;
            case R.id.img_buy_cart_receiver_sale:
                // 领取优惠券

                navigator.switchReceiverSale(v);
                break;
            case R.id.img_btn_simple_del:
                removeCurrentFragment();
                break;
            case R.id.btn_simple_right:
                // 删除
                onDeleteClick();
                break;
            default:
                break;
        }
    }

    /**
     * 点击全选按钮
     *
     * @param buyCartCb
     */
    private void onSelectAllClick(CheckBox buyCartCb) {
        // With an empty list the box is forced back to unchecked and a toast says there is no
        // product to select.
        if (adapter.getItemCount() > 0) {
            setAllProductsSelected(buyCartCb.isChecked());
            addLoadMoreListener();
        } else {
            buyCartCb.setChecked(false);
            showToastRes(R.string.tip_buy_cart_not_product);
        }
    }

    @Override
    protected void handlerMessage(Message message) {
        // Any message reaching this method hides the loading tip and stops the refresh spinner
        // before its code is checked.
        mTipMsgView.setVisibility(View.GONE);
        mVpSwipeRefreshLayout.setRefreshing(false);
        switch (message.what) {
            // First-page result, as sent by initPage: the parsed rows replace the list.
            case 18874385:
                updateMerchantList(message.obj, true);
                break;
            // Next-page result, as sent by loadNextData: the parsed rows are appended.
            case 2:
                updateMerchantList(message.obj, false);
                break;
            case 1192742:// 更新购物车信息
                updateCountPrice(message);
                break;
            // Sent after a successful delete; page 1 is reloaded so the removed items disappear.
            case 1192740:
                // 删除购物车的数据 刷新列表
                setupRecyclerLayout();
            default:
                break;
        }
    }

    /**
     * 更新购物车
     *
     * @param message
     */
    private void updateCountPrice(Message message) {
        // message.obj is the CartQuantity computed in addLoadMoreListener.
        CartQuantity updateBuyCartCountPriceDto = (CartQuantity) message.obj;
        mSettlementBtn.setText(ResourceUtils.appendStringToResId(R.string.title_settlement_placeholder,
                String.valueOf(updateBuyCartCountPriceDto.productNumber)));
        mSettlementBtn.setTag(String.valueOf(updateBuyCartCountPriceDto.productNumber));
        // A zero count clears the tag so checkout shows the no-selection toast, while the label
        // still reads 0.
        if (updateBuyCartCountPriceDto.productNumber == 0) {
            mSettlementBtn.setTag(null);
        }
        mCountPriceTv.setText(ResourceUtils.appendStringToResId(R.string.sale_price_unit, AppHelper.getInstance()
                .getPrice(updateBuyCartCountPriceDto.productCountPrice)));

        // The select-all box is checked only when every product is selected, e.g. 5 products and
        // productSpecNumber 5.
        int size = navigator.getBuyCartProductCount(adapter.getBuyCartDtos());
        mBuyCartProductCb.setChecked(size == updateBuyCartCountPriceDto.productSpecNumber);
    }

    /**
     * 更新购物车商品列表
     *
     * @param object
     */
    private void updateMerchantList(Object object, boolean isInit) {
        // The payload is the JSON string built in sendMerchantListMessage, parsed back into a
        // CartList here.
        String jsonObject = (String) object;
        CartList cartList = JSON
                .parseObject(jsonObject, CartList.class);
        List<CartMerchantGroup> rows = cartList.getRows();
        int size = rows.size();

        if (isInit) {
            // A first page sets pageIndex to 1 regardless of the value setupRecyclerLayout
            // restored.
            pageIndex = 1;
            adapter.initListDataToAdpter(rows);
        } else {
            adapter.appendListDataToAdpter(rows);
        }
        // The base class receives the row count of this page only.
        onDataLoaded(size);
    }

    /**
     * 在后台计算选中商品的数量和总价
     */
    private void addLoadMoreListener() {
        // Adapter data is read on the pool thread and only the resulting CartQuantity is handed to
        // cartHandler, so the views are changed in updateCountPrice rather than here.
        ThreadPoolManager.get().addRunnable(new Runnable() {
            @Override
            public void run() {
                List<CartMerchantGroup> cartMerchantListItemDtoExts = adapter.getBuyCartDtos();
                // 默认结算价格
                CartQuantity updateBuyCartCountPriceDto = AppHelper.getInstance()
                        .getBuyCartCountPrice(cartMerchantListItemDtoExts);
                cartHandler.obtainMessage(1192742, updateBuyCartCountPriceDto)
                        .sendToTarget();
            }
        });
    }

    /**
     * 购物车项更新监听
     */
    private BuyCartItemView.UpdateListener itemUpdateListener = new BuyCartItemView.UpdateListener() {
        @Override
        public <T> void doUpdateProduct(int updateType, T updateData) {
            switch (updateType) {
                // 4660 carries a CartItemSpec change: the server update is delayed, but totals are
                // recomputed at once from the local data.
                case 4660:
                    if (updateData != null && updateData instanceof CartItemSpec) {
                        CartItemSpec buyCartUpdateDto = (CartItemSpec) updateData;
                        updateBuyCartItem(buyCartUpdateDto);
                        addLoadMoreListener();
                    }
                    break;
                // 4661 only recomputes totals; nothing is sent to the server.
                case 4661:
                    addLoadMoreListener();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 更新购物车
     */
    private void updateBuyCartItem(final CartItemSpec buyCartUpdateDto) {
        // Repeated changes to the same cart key within 400 ms cancel the pending send and
        // reschedule it, so only the last one is sent. Only the previous update is removed; other
        // pending callbacks and messages on this handler stay queued. A
        // change to a different key leaves the earlier send queued.
        if (cartKey != null && cartKey.equals(buyCartUpdateDto.getCartKey())) {
            cartHandler.removeCallbacks(pendingUpdate);
        } else {
            cartKey = buyCartUpdateDto.getCartKey();
        }

        // For example, two edits to key A at 0 ms and 300 ms send one update at 700 ms, while an
        // edit to A then one to B sends both, because pendingUpdate then points only at B's
        // runnable.
        pendingUpdate = new Runnable() {
            @Override
            public void run() {
                // Cleared so a failed update does not make requestErro roll back pageIndex.
                isNextPageRequest = false;
                presenter.updateBuyCart(buyCartUpdateDto);
            }
        };
        cartHandler.postDelayed(pendingUpdate, 400);
    }

    /**
     * 购物车相关请求的回调
     */
    private BuyCartView dataCallback = new BuyCartView() {

        @Override
        public <T> void initPage(T result) {
            // A null or non-CartList result is dropped in sendMerchantListMessage and posts
            // nothing.
            sendMerchantListMessage(result, true);
        }

        @Override
        public <T> void loadNextData(T result) {
            sendMerchantListMessage(result, false);
        }

        @Override
        public <T> void requestErro(T erroObj) {
            // A failed next page rolls the page index back so it can be requested again.
            if (isNextPageRequest) {
                revertPage();
            }
            showErrorMessage(erroObj);
        }

        @Override
        public <T> void delBuyCartState(T cls) {
            // Posts a bare code with no payload; handlerMessage answers it by reloading page 1.
            cartHandler.obtainMessage(1192740).sendToTarget();
        }

        @Override
        public <T> void addBuyCartState(T cls) {
            // 不使用该方法
        }

        @Override
        public <T> void updateBuyCartState(T cls) {
            cartHandler.obtainMessage(1192741).sendToTarget();
        }
    };

    /**
     * 错误信息处理
     *
     * @param <T>
     * @param erroObj
     */
    private <T> void showErrorMessage(T erroObj) {
        // The generic failure text is used unless the error object is a String, which is then
        // shown as it is.
        String errMsg = ResourceUtils.getString(R.string.tip_unknown_failed);
        if (erroObj != null && erroObj instanceof String) {
            errMsg = (String) erroObj;
        }
        cartHandler.obtainMessage(-289, errMsg).sendToTarget();
    }


    /**
     * 发送商品列表相关的信息
     *
     * @param result
     */
    private <T> void sendMerchantListMessage(T result, boolean isInit) {
        if (result != null && result instanceof CartList) {
            CartList cartMerchantListDtoExt = (CartList) result;
            // The CartList travels through the message as a JSON string; 18874385 marks a first
            // page and 2 a next page.
            cartHandler.obtainMessage(isInit ? 18874385
                    : 2, JSON.toJSONString(cartMerchantListDtoExt))
                    .sendToTarget();
        }
    }

    /**
     * 点击结算按钮
     */
    private void onSettlementClick(View view) {
        // A null tag means the last totals counted zero products or resetPriceViews has run since.
        if (view.getTag() != null) {
            List<CartMerchantGroup> selectProductList = AppHelper.getInstance()
                    .getSelectProductList(adapter.getBuyCartDtos());
            // If the tag shows a count but no selected product is found, or there is no navigator,
            // the user is told and page 1 is reloaded.
            if (CollectionUtils.isNotEmpty(selectProductList) && navigator != null) {
                navigator.switchConfirmOrder(selectProductList);
            } else {
                showToastRes(R.string.tip_unselect_product);
                setupRecyclerLayout();
            }
        } else {
            showToastRes(R.string.tip_unselect_product);
        }
    }

    /**
     * 删除被选的商品
     */
    private void onDeleteClick() {
        // Selected keys are gathered here only to test for an empty selection; they are gathered
        // again when the dialog is confirmed.
        if (CollectionUtils.isEmpty(getSelectedCartKeys())) {
            showToastRes(R.string.tip_select_del_product);
        } else {
            DialogUtils.openConfirmAlertDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only button index 0 starts the delete; any other choice just closes the
                    // dialog.
                    if (which == 0) {
                        showToastRes(R.string.tip_title_deling);
                        CartKeys delBuyCartDto = new CartKeys();
                        delBuyCartDto.setBuyCartKeyList(getSelectedCartKeys());
                        isNextPageRequest = false;
                        presenter.delBuyCart(delBuyCartDto);
                    }
                    dialog.dismiss();
                }
            }, ResourceUtils.getString(R.string.tip_confirm_del_select_product));
        }
    }

    /**
     * 获取被选中的列表
     */
    private List<String> getSelectedCartKeys() {
        List<CartMerchantGroup> cartMerchantListItemDtoExtList = adapter.getBuyCartDtos();
        LogUtils.d(logTag, "getSelectCart", "size:" + cartMerchantListItemDtoExtList.size());
        return AppHelper.getInstance()
                .getSelectCart(cartMerchantListItemDtoExtList);
    }


    /**
     * 全选还是全部取消
     *
     * @param isAllSelect true 全选
     */
    private void setAllProductsSelected(boolean isAllSelect) {
        List<CartMerchantGroup> cartMerchantListItemDtoExtList = adapter.getBuyCartDtos();
        // Marks every product in every merchant group selected or unselected, then redraws all
        // rows.
        AppHelper.getInstance().setupAllSelect(cartMerchantListItemDtoExtList, isAllSelect);
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化头部标题相关信息
     */
    private void initTitleBar() {
        mTitleTv.setText(R.string.title_buy_cart);
        mBackImgBtn.setVisibility(isBackMode ? View.VISIBLE : View.GONE);// 设置显示与隐藏模式
        mBackImgBtn.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mRightBtn.setText(R.string.title_del);
        mRightBtn.setOnClickListener(this);
        // Stays visible until the first message handled by handlerMessage hides it.
        mTipMsgView.setVisibility(View.VISIBLE);
    }

    /**
     * 重置价格显示
     */
    private void resetPriceViews() {
        mBuyCartProductCb.setChecked(false);
        mSettlementBtn.setTag(null);
        // Zero state: checkout reads 0, the price shows the default_price text, and the null tag
        // blocks checkout.
        mSettlementBtn.setText(ResourceUtils.appendStringToResId(R.string.title_settlement_placeholder, "0"));
        mCountPriceTv.setText(ResourceUtils.appendStringToResId(R.string.sale_price_unit, ResourceUtils.getString(R.string.default_price)));
    }

    /**
     * 设置点击事件
     */
    private void bindClickListeners() {
        mLoginBtn.setOnClickListener(this);
        mBuyCartProductCb.setOnClickListener(this);
        mSettlementBtn.setOnClickListener(this);
    }


    private BaseRecyclerAdapter.ItemClickListener itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View recyclerView, int position) {
            // 不做处理
        }

        @Override
        public void onItemLongClick(View recyclerView, int position) {
            // 不做处理
        }
    };

    /**
     * 初始化recyclerview
     */
    private void initRecyclerView() {
        // The fragment is the adapter's click listener, so the row widget ids handled in onClick
        // arrive through it.
        adapter = new BuyCartRecyclerAdapter();
        adapter.setOnClickListener(this);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setIUpdateListener(itemUpdateListener);
        recyclerView.setAdapter(adapter);
        mVpSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 注册广播receiver
     */
    private void registerReceivers() {
        if (localBroadcastManager != null) {
            // 注册登录广播
            IntentFilter intentFilter = new IntentFilter("com.garsavo.histreet.UPDATE_USER_INFO");
            // The login-info broadcast only updates visibility; the cart broadcast reloads page 1.
            localBroadcastManager.registerReceiver(loginStateReceiver, intentFilter);
            // 注册更新广播
            IntentFilter updateBuyCartIntentFilter = new IntentFilter("com.garsavo.histreet.buycart.UPDATE_BUY_CART_ACTION");
            localBroadcastManager.registerReceiver(buyCartReceiver, updateBuyCartIntentFilter);
        }
    }

    /**
     * 初始化业务处理请求
     */
    private void initPresenters() {
        // Created first, because the presenter callbacks, the debounce and setUserVisibleHint all
        // post to this handler.
        cartHandler = new BaseFragment.FragmentHandler(this);
        navigator = new CartNavigator(getIFragmentSwitch());
        presenter = new BuyCartPresenter(dataCallback);
    }

    /**
     * 更新用户登录状态
     */
    private void updateLoginState() {
        boolean isLogin = AppSession.isLogin();
        mRightBtn.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        mNotLoginLayout.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        // A logged-out user gets an empty list; logging in only changes visibility here and does
        // not reload.
        if (!isLogin) {
            adapter.initListDataToAdpter(null);
        }
    }

    /**
     * 登录广播更新购物车状态
     */
    private BroadcastReceiver loginStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateLoginState();
        }
    };

    /**
     * 购物车广播，用于更新购物车
     */
    private BroadcastReceiver buyCartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setupRecyclerLayout();
        }
    };


    /**
     * 创建分页参数
     *
     * @return
     */
    private PageQuery createPageParam() {
        // 分页参数
        PageQuery pageBo = new PageQuery(pageIndex, pageSize, null);
        // Uses pageIndex and pageSize as they are when called, so callers set pageIndex before
        // calling.
        return pageBo;
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // In back mode a cart update broadcast is sent before the receivers are removed, so other
        // cart screens listening for it can refresh.
        if (localBroadcastManager != null) {
            // 更新购物车数量
            if (isBackMode) {
                Intent updateActionIntent = new Intent();
                updateActionIntent.setAction("com.garsavo.histreet.buycart.UPDATE_BUY_CART_ACTION");
                localBroadcastManager.sendBroadcast(updateActionIntent);
            }

            localBroadcastManager.unregisterReceiver(loginStateReceiver);
            localBroadcastManager.unregisterReceiver(buyCartReceiver);
        }
        // Set to null so a later initViews obtains the manager again and registers the receivers
        // anew.
        localBroadcastManager = null;
    }
}
