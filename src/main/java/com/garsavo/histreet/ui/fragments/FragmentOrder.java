/*
 * Shows one paged list in a fragment, either order summaries or bills, chosen once by the
 * loadBillKey flag in the arguments bundle. Queries go through OrderBillPresenter with a PageQuery
 * built from pageIndex, pageSize and the order state string. Answers come back to onSuccess or
 * onFailed with a request tag, which sends them to a handler that fills or appends to the matching
 * adapter. Local broadcasts for payment results, page updates and customer state become handler
 * messages, so broadcast-driven reloads and failure toasts run in handlerMessage. onStart
 * registers the receivers and builds the adapter, and recyclerResource undoes the registration and
 * sets isDataIgnored so late answers no longer reach the list.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.constant.BillState;
import com.talvirio.social.goods.BillDetail;
import com.talvirio.social.goods.OrderSummary;
import com.talvirio.social.order.OrderGroup;
import com.talvirio.social.order.dto.OrderPage;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.BindItemData;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.checkout.OrderResult;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.model.OrderBillPresenter;
import com.garsavo.histreet.presenter3.OrderPresenter;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.utils.CollectionUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.BillListRecyclerAdapter;
import com.garsavo.histreet.views.adapters.OrderListRecyclerAdapter;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.SpaceItemDecoration;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.List;

public class FragmentOrder extends BaseFragmentNew implements SwipeRefreshLayout.OnRefreshListener,
        RequestCallback, BaseRecyclerAdapter.ItemClickListener {
    private static final LogUtils.LogTag LOG_TAG = LogUtils.getLogTag(FragmentOrder.class, true);

    @BindView(R.id.recycler_order_list)
    HiStreetRecyclerView mOrderRecyclerView;

    @BindView(R.id.tv_title_comment)
    TextView mTitleTv;
    @BindView(R.id.btn_comment_back)
    ImageButton mBackBtn;

    @BindView(R.id.include_tip_load_order_data)
    View mTipLoadDataView;

    @BindView(R.id.tv_order_use_count_title)
    TextView mOrderUseCountTv;

    @BindView(R.id.vp_swipe_order_layout)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;

    private OrderListRecyclerAdapter orderListAdapter;

    private BillListRecyclerAdapter billListAdapter;

    private BaseFragment.FragmentHandler fragmentHandler;

    private LocalBroadcastManager broadcastManager;

    /**
     * Starts true, so list answers are not put into the adapter, and onDataLoaded gets 0, until
     * onStart with startLoadOrder or loadOrderData clears it. recyclerResource sets it to true
     * again.
     */
    private boolean isDataIgnored = true;

    /**
     * Key of every page query, set from the arguments bundle. It is null when a bundle is given
     * without order_state_key.
     */
    private String orderState;

    /**
     * One-shot flag: when it is true at onStart, the adapter is built, data is accepted and the
     * flag is cleared.
     */
    private boolean startLoadOrder = false;

    private OrderPresenter orderPresenter;

    /**
     * Set to true by setBundleArguments and cleared by whichever of setUserVisibleHint(true) or
     * loadOrderData runs first, so only one of them starts the first-page load.
     */
    private boolean isNeedLoadData = false;

    /**
     * When true the fragment uses queryBillList, BillListRecyclerAdapter and the bill tags; when
     * false, the order list counterparts.
     */
    private boolean isLoadBillAdapter;

    /**
     * The int order state is stored as a string, so 2 becomes "2", which createPageBo then sets as
     * the query key.
     */
    public static FragmentOrder getInstance(FragmentCallback iFragmentSwitchListener, int orderState, boolean isStartLoadData, boolean isLoadBillAdapter) {
        FragmentOrder fragmentOrder = new FragmentOrder();
        Bundle bundle = new Bundle();
        bundle.putString("order_state_key", String.valueOf(orderState));
        bundle.putBoolean("start_load_order_key", isStartLoadData);
        bundle.putBoolean("loadBillKey", isLoadBillAdapter);
        fragmentOrder.setBundleArguments(bundle);
        fragmentOrder.setIFragmentSwitch(iFragmentSwitchListener);
        return fragmentOrder;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
        // These defaults stand only when bundle is null. With a bundle, each key replaces its
        // default, and a missing order_state_key gives null rather than "1". isNeedLoadData is
        // true either way.
        orderState = "1";
        isNeedLoadData = true;
        isLoadBillAdapter = false;
        if (bundle != null) {
            orderState = bundle.getString("order_state_key", null);
            startLoadOrder = bundle.getBoolean("start_load_order_key", false);
            isLoadBillAdapter = bundle.getBoolean("loadBillKey", false);
        }
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.tip_load_more_data;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_layout;
    }

    @Override
    protected void initViews() {
        // initRecyclerView only sets the title text and back button listener. recyclerView is
        // bound after it, before the decoration is added below.
        initRecyclerView();
        recyclerView = mOrderRecyclerView;
        orderPresenter = new OrderBillPresenter(this);
        mVpSwipeRefreshLayout.setOnRefreshListener(this);
        // emptyView starts hidden; setupListAdapter later adds it as the list footer.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        int space = getResources().getDimensionPixelSize(R.dimen.padding_ten);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(space);
        recyclerView.addItemDecoration(spaceItemDecoration);
        LogUtils.d(LOG_TAG, "onCreateLoad", "onCreateLoad:");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first visible call after setBundleArguments loads page 1, and later visibility
        // changes only log. isDataIgnored is not cleared here, so the answer is kept only if
        // onStart or loadOrderData has already cleared it.
        if (isVisibleToUser) {
            if (isNeedLoadData) {
                isNeedLoadData = false;
                loadFirstPage();
            }
        }
        LogUtils.d(LOG_TAG, "setUserVisibleHint", "isVisibleToUser:" + isVisibleToUser + ",mOrderState:" + orderState);
    }

    /**
     * 初始化标题栏
     */
    private void initRecyclerView() {
        mTitleTv.setText(R.string.title_me_order);
        mBackBtn.setOnClickListener(this);
    }

    public void setStartLoadData(boolean startLoadData) {
        // Takes effect at the next onStart, which builds the adapter and then clears the flag.
        startLoadOrder = startLoadData;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs first so the handler and receivers exist before any load answer or broadcast needs
        // to post a message.
        addScrollListener();
        if (startLoadOrder) {
            startLoadOrder = false;
            isDataIgnored = false;
            setupListAdapter();
        }
    }

    /**
     * 创建消息处理器并注册广播
     */
    private void addScrollListener() {
        // The handler is kept across starts. The null check on broadcastManager makes receivers
        // register once until recyclerResource clears it. With no activity yet, registration waits
        // for a later onStart.
        if (fragmentHandler == null) {
            fragmentHandler = new BaseFragment.FragmentHandler(this);
        }
        if (activity != null && broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
            registerPayReceivers();
            registerCustomerStateReceiver();
        }
    }

    /**
     * 注册支付监听事件
     */
    private void registerPayReceivers() {
        // Pay results go to payResultReceiver and update broadcasts to updateFragmentReceiver;
        // each is posted to the handler only when payStateKey is true.
        if (broadcastManager != null) {
            // 注册广播
            IntentFilter intentFilter = new IntentFilter("com.garsavo.histreet.PAY_RESULT_ACTION");
            broadcastManager.registerReceiver(payResultReceiver, intentFilter);
            // 注册更新界面状态广播
            IntentFilter updateIntentFilter = new IntentFilter("com.garsavo.histreet.UPDATE_FRAGMENT_ACTION");
            broadcastManager.registerReceiver(updateFragmentReceiver, updateIntentFilter);
        }
    }

    /**
     * 客户状态变更广播事件
     */
    private void registerCustomerStateReceiver() {
        if (broadcastManager != null) {
            // 注册更新界面状态广播
            IntentFilter intentFilter = new IntentFilter("com.garsavo.histreet.UPDATE_CUSTOMER_STATE_ACTION");
            broadcastManager.registerReceiver(customerStateReceiver, intentFilter);
        }
    }

    /**
     * Builds a new adapter on each call, and the shared adapter field and recyclerView both point
     * to it. Only the adapter matching isLoadBillAdapter is created; the other field keeps its
     * value. The fragment listens for both button clicks and row clicks.
     */
    private void setupListAdapter() {
        if (isLoadBillAdapter) {
            billListAdapter = new BillListRecyclerAdapter();
            billListAdapter.setOnClickListener(this);
            billListAdapter.addFooterView(emptyView);
            billListAdapter.setOnItemClickListener(this);
            adapter = billListAdapter;
            recyclerView.setAdapter(billListAdapter);
        } else {
            orderListAdapter = new OrderListRecyclerAdapter();
            orderListAdapter.setOnClickListener(this);
            orderListAdapter.addFooterView(emptyView);
            orderListAdapter.setOnItemClickListener(this);
            adapter = orderListAdapter;
            recyclerView.setAdapter(orderListAdapter);
        }
    }

    /**
     * 加载订单数据
     */
    public void loadOrderData() {
        // Unlike setUserVisibleHint, this also clears isDataIgnored, so its answer is shown even
        // before onStart accepts data.
        if (isNeedLoadData) {
            isNeedLoadData = false;
            isDataIgnored = false;
            loadFirstPage();
        }
        LogUtils.d(LOG_TAG, "loadOrderData", "isLoadData:" + isNeedLoadData);
    }

    /**
     * 重新刷新列表数据
     */
    private void loadFirstPage() {
        // Page 1 is asked for, but the index keeps the pages shown until the first page arrives.
        int loadedPageIndex = pageIndex;
        pageIndex = 1;
        // loadFirstPage can run from setUserVisibleHint, so it creates the presenter itself if
        // initViews has not done so yet.
        if (orderPresenter == null) {
            orderPresenter = new OrderBillPresenter(this);
        }
        if (isLoadBillAdapter) {// 已点列表
            orderPresenter.queryBillList(createPageBo());
        } else {
            orderPresenter.queryOrderList(createPageBo());
        }
        pageIndex = loadedPageIndex;
    }

    private PageQuery createPageBo() {
        // The query uses pageIndex as it stands, so callers must set the page first. For example,
        // pageIndex 3 with loadData asks for page 3.
        PageQuery pageBo = new PageQuery(pageIndex, pageSize, null);
        pageBo.setKey(orderState);
        return pageBo;
    }

    @Override
    public <T> void onSuccess(T cls, String requestHttpTag) {
        // Tags starting with init replace the list and reset the page index, and loadNext tags
        // append. A bill-cancel answer shows a toast and reloads page 1. Unknown tags are ignored.
        if ("initOrderListData".equals(requestHttpTag)) {// 订单列表
            handleOrderListResult(cls, true);
        } else if ("loadNextOrderListData".equals(requestHttpTag)) { // 订单列表
            handleOrderListResult(cls, false);
        } else if ("initBillListData".equals(requestHttpTag)) { // 账单列表
            handleBillListResult(cls, true);
        } else if ("loadNextBillListData".equals(requestHttpTag)) { // 账单列表
            handleBillListResult(cls, false);
        } else if ("delCancelBillHttpTag".equals(requestHttpTag)) {
            showToastRes(R.string.tip_bill_cancel_success);
            loadFirstPage();
        }
    }

    /**
     * 处理账单数据
     *
     * @param result 返回结果
     */
    private <T> void handleBillListResult(T result, boolean isInit) {
        // The spinner stops even when the result is null or of another type. On init, the total
        // goes to the count text, the tip view is hidden, pageIndex is reset to 1 and the rows
        // replace the list. When data is ignored, size stays 0. Example: a first page of 10 rows
        // with total 25 shows 25 and passes 10 to onDataLoaded.
        mVpSwipeRefreshLayout.setRefreshing(false);
        if (result != null && result instanceof OrderPage) {
            OrderPage orderListDto = (OrderPage) result;
            int size = 0;
            if (!isDataIgnored) {
                List<OrderGroup> orderListItem = orderListDto.getRows();
                size = orderListItem.size();
                if (isInit) {
                    showUseCount(String.valueOf(orderListDto.getTotal()));
                    mTipLoadDataView.setVisibility(View.GONE);
                    pageIndex = 1;
                    billListAdapter.initListDataToAdpter(orderListItem);
                } else {
                    billListAdapter.appendListDataToAdpter(orderListItem);
                }
            }
            onDataLoaded(size);
            this.isRefreshing = false;
        }
    }

    /**
     * 处理数据
     *
     * @param result 返回结果
     */
    private <T> void handleOrderListResult(T result, boolean isInit) {
        // Works like handleBillListResult, but it expects the goods dto OrderPage type, which
        // differs from the OrderPage used for bills. So a page of the other kind fails the
        // instanceof check and is dropped without calling onDataLoaded.
        mVpSwipeRefreshLayout.setRefreshing(false);
        if (result != null && result instanceof com.talvirio.social.goods.dto.OrderPage) {
            com.talvirio.social.goods.dto.OrderPage orderListDto = (com.talvirio.social.goods.dto.OrderPage) result;
            int size = 0;
            if (!isDataIgnored) {
                List<OrderSummary> orderListItem = orderListDto.getRows();
                size = orderListItem.size();
                if (isInit) {
                    showUseCount(String.valueOf(orderListDto.getTotal()));
                    mTipLoadDataView.setVisibility(View.GONE);
                    pageIndex = 1;
                    orderListAdapter.initListDataToAdpter(orderListItem);
                } else {
                    orderListAdapter.appendListDataToAdpter(orderListItem);
                }
            }
            onDataLoaded(size);
            this.isRefreshing = false;
        }
    }

    /**
     * 显示总数量
     *
     * @param useCount 数量
     */
    private void showUseCount(String useCount) {
        // The styled span starts at offset 8 of the formatted text and covers as many characters
        // as useCount. For example, "25" styles offsets 8 and 9. This lines up only while the
        // formatted string puts the count at offset 8.
        int startIndex = 8;
        int endIndex = useCount.length();
        String shareText = String.format(ResourceUtils.getString(R.string.title_order_use_count), useCount);
        SpannableString spannableString = new SpannableString(shareText);
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(mOrderUseCountTv.getContext().getApplicationContext(), R.style.TvOrderUseCountStyle);
        spannableString.setSpan(textAppearanceSpan, startIndex, startIndex + endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mOrderUseCountTv.setText(spannableString);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 through the same path as the first load.
        loadFirstPage();
    }

    @Override
    protected void loadData() {
        // Unlike loadFirstPage, this keeps pageIndex as it is and does not create the presenter,
        // so it relies on initViews having run.
        if (isLoadBillAdapter) {
            orderPresenter.queryBillList(createPageBo());
        } else {
            orderPresenter.queryOrderList(createPageBo());
        }
    }

    public void updateOrderState(int position, BillDetail productOrderDetailDto) {

    }

    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
        // The default text is the no-network message, replaced by the payload when that is a
        // String.
        String errorMsg = ResourceUtils.getString(R.string.tip_not_network_error);
        if (cls != null && cls instanceof String) {
            errorMsg = (String) cls;
        }
        // A failed next page rolls the page index back before the toast is posted, so the next load
        // retries the same page.
        if ("loadNextOrderListData".equals(requestHttpTag)
                || "loadNextBillListData".equals(requestHttpTag)) {
            rollbackPage();
        }
        // If the handler is null, before the first onStart or after recyclerResource, no toast is
        // shown, though the page rollback above has already run.
        if (fragmentHandler != null) {
            Message msg = fragmentHandler.obtainMessage(-289, errorMsg);
            msg.sendToTarget();
        }
    }

    @Override
    protected void handlerMessage(Message message) {
        // Every message first stops the spinner and hides the tip view, whatever its code. -289
        // comes from onFailed, 4369 from payResultReceiver, and 9025 from the other two receivers.
        mVpSwipeRefreshLayout.setRefreshing(false);
        mTipLoadDataView.setVisibility(View.GONE);
        switch (message.what) {
            case -289:
                showToast((String) message.obj);
                break;
            case 4369:
                refreshAfterPay((Intent) message.obj);
                break;
            case 9025:
                loadFirstPage();
                break;
            default:
                break;
        }
    }

    /**
     * 订单支付成功后更新订单状态
     *
     * @param intent 广播
     */
    private void refreshAfterPay(Intent intent) {
        LogUtils.d(LOG_TAG, "updatePayState", "isLoadBillAdapter:" + isLoadBillAdapter + ",mBillListRecyclerAdapter:" + (billListAdapter != null));
        // Only in bill mode with a non-empty list. The reload needs the intent's itemPosition to
        // be in range and its itemBillKey to equal the key of the row there. Example: itemPosition
        // 2 in a list of 5 with a matching key reloads, while the default -1, or 5, does nothing.
        if (isLoadBillAdapter && billListAdapter != null
                && CollectionUtils.isNotEmpty(billListAdapter.getBuyCartDtos())) {
            int itemPosition = intent.getIntExtra("itemPosition", -1);
            String itemBillKey = intent.getStringExtra("itemBillKey");
            int count = billListAdapter.getBuyCartDtos().size();
            LogUtils.d(LOG_TAG, "updatePayState", "itemPosition:" + itemPosition + ",itemBillKey:" + itemBillKey
                    + ",count:" + count);
            if (itemPosition > -1
                    && itemPosition < count
                    && ResourceUtils.isNotNullStr(itemBillKey)) {
                if (itemBillKey.equals(billListAdapter.getBuyCartDtos().get(itemPosition).getKey())) {
                    loadFirstPage();
                }
                // This logs whenever the position is in range, whether or not the key matched.
                LogUtils.d(LOG_TAG, "updatePayState", ",getKey:" + billListAdapter.getBuyCartDtos().get(itemPosition).getKey());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The needed data is read from each clicked view's tag. Retry pay and cancel read a
        // BindItemData holding an OrderGroup, and the sub-order row holds an OrderSummary.
        switch (v.getId()) {
            case R.id.btn_retry_pay:// 重新支付
                openPayPage(v);
                break;
            case R.id.btn_cancel_bill:// 关闭订单
                BindItemData<OrderGroup> dataDto = (BindItemData<OrderGroup>) v.getTag();
                openCancelBillPage(dataDto.getItemDto().getKey());
                break;
            case R.id.rlayout_bill_product_sub:// 子订单列表
                BindItemData bindItemDataDto = (BindItemData) v.getTag();
                OrderSummary productOrderListItemDto = (OrderSummary) bindItemDataDto.getItemDto();
                // An OrderSummary without an order key is opened by its bill key instead, at the
                // same list position.
                if (productOrderListItemDto.getOrderKey() == null) {
                    openBillDetail(productOrderListItemDto.getBillKey(), bindItemDataDto.getItemPosition());
                } else {
                    openOrderDetail(productOrderListItemDto.getOrderKey(), bindItemDataDto.getItemPosition());
                }
                break;
            case R.id.img_buy_cart_merchant_icon:// 商家信息
                openMerchantPage(v);
                break;
            case R.id.btn_comment_back:// 返回
                removeCurrentFragment();
                break;
        }
    }

    /**
     * 打开关闭订单页面
     */
    private void openCancelBillPage(String billKey) {
        Bundle bundle = new Bundle();
        bundle.putString("billKey", billKey);
        switchFragmentToKey(66, bundle, true);
    }

    /**
     * 打开商家页
     */
    private void openMerchantPage(View view) {
        // The merchant key is read from the tag stored under the view's own id, not from its plain
        // tag.
        String merchantKey = (String) view.getTag(view.getId());
        Bundle bundle = new Bundle();
        bundle.putString("userKey", merchantKey);
        switchFragmentToKey(6, bundle, true);
    }

    /**
     * 打开支付页面
     */
    private void openPayPage(View view) {
        // Builds an OrderResult marked successful from the bill's amount and key and passes it as
        // JSON under orderInfo. The row position goes along as itemPosition, the same extra
        // refreshAfterPay later reads from the pay-result intent.
        BindItemData bindItemDataDto = (BindItemData) view.getTag();
        OrderGroup itemDtoExt = (OrderGroup) bindItemDataDto.getItemDto();
        OrderResult createOrderResponseDto = new OrderResult();
        createOrderResponseDto.setBillAmount(itemDtoExt.getAmount());
        createOrderResponseDto.setSuccess(true);
        createOrderResponseDto.setPrimaryKey(itemDtoExt.getKey());
        Bundle bundle = new Bundle();
        bundle.putString("orderInfo", JSON.toJSONString(createOrderResponseDto));
        bundle.putBoolean("isSendReceiver", false);
        bundle.putBoolean("isSendOrderUpdatePayState", true);
        bundle.putInt("itemPosition", bindItemDataDto.getItemPosition());
        switchFragmentToKey(63, bundle, true);
    }

    @Override
    public void onItemClick(View recyclerView, int position) {
        // The row kind is told by the holder type stored in the clicked view's tag. Order rows
        // always open order detail, using the OrderSummary tagged on the channel icon.
        if (recyclerView.getTag() instanceof OrderListRecyclerAdapter.BillViewHolder) {
            OrderListRecyclerAdapter.BillViewHolder orderViewHolder = (OrderListRecyclerAdapter.BillViewHolder) recyclerView.getTag();
            OrderSummary orderListItemDto = (OrderSummary) orderViewHolder.mBuyChannelIconImg.getTag();
            openOrderDetail(orderListItemDto.getOrderKey(), position);
        } else if (recyclerView.getTag() instanceof BillListRecyclerAdapter.BillViewHolder) {
            BillListRecyclerAdapter.BillViewHolder billViewHolder = (BillListRecyclerAdapter.BillViewHolder) recyclerView.getTag();
            BindItemData bindItemDataDto = (BindItemData) billViewHolder.mRetryPayBtn.getTag();
            OrderGroup billListItemDto = (OrderGroup) bindItemDataDto.getItemDto();
            // A bill row opens its detail only when it waits for payment, is canceled, or has no
            // orders; any other click on it does nothing.
            if (billListItemDto.getState() == BillState.WAIT_PAY
                    || billListItemDto.getState() == BillState.CANCELED
                    || CollectionUtils.isEmpty(billListItemDto.getOrders())) {
                openBillDetail(billListItemDto.getKey(), bindItemDataDto.getItemPosition());
            }
        }
    }

    /**
     * 显示账单页
     *
     * @param billKey 账单Key
     */
    private void openBillDetail(String billKey, int itemPosition) {
        Bundle bundle = new Bundle();
        bundle.putInt("itemPosition", itemPosition);
        bundle.putString("billKey", billKey);
        switchFragmentToKey(65, bundle, true);
    }

    /**
     * 打开订单详情页面
     *
     * @param orderKey 订单ID
     * @param position 跳转位置
     */
    private void openOrderDetail(String orderKey, int position) {
        Bundle productKeyBundle = new Bundle();
        productKeyBundle.putString("orderKey", orderKey);
        productKeyBundle.putInt("order_position_key", position);

        switchFragmentToKey(44, productKeyBundle, true);
    }

    @Override
    public void onItemLongClick(View recyclerView, int position) {

    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Undoes addScrollListener: data is ignored, the handler is recycled and the receivers are
        // unregistered. Both fields are nulled so the next onStart creates a new handler and
        // registers the receivers again.
        isDataIgnored = true;
        if (fragmentHandler != null) {
            fragmentHandler.recycle();
        }
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(payResultReceiver);
            broadcastManager.unregisterReceiver(updateFragmentReceiver);
            broadcastManager.unregisterReceiver(customerStateReceiver);
        }
        broadcastManager = null;
        fragmentHandler = null;
    }

    /**
     * 推送消息更新客户状态
     */
    private BroadcastReceiver customerStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (fragmentHandler != null) {
                    Message message = fragmentHandler.obtainMessage(9025);
                    message.sendToTarget();
                }
            }
        }
    };

    /**
     * 更新界面广播
     */
    private BroadcastReceiver updateFragmentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isPaySuccess = intent.getBooleanExtra("payStateKey", false);
            if (isPaySuccess && fragmentHandler != null) {
                Message message = fragmentHandler.obtainMessage(9025, intent);
                message.sendToTarget();
            }
        }
    };

    /**
     * 接收支付事件
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isPaySuccess = intent.getBooleanExtra("payStateKey", false);
            if (isPaySuccess && fragmentHandler != null) {
                Message message = fragmentHandler.obtainMessage(4369, intent);
                message.sendToTarget();
            }
        }
    };
}
