/*
 * Runs the order confirmation screen, from loading the products to creating the order and, when
 * nothing is owed, paying for it. Products come either from a JSON list in the arguments or from a
 * request keyed by the vending key or the pay code. Every change to the delivery mode, points,
 * bounty or coupon sends a new price calculation. Service replies, pay results and local
 * broadcasts do not update views themselves: they post messages to messageHandler, and
 * handlerMessage acts on each what code. Current choices live in checkbox states and in view tags
 * (address, self-pickup point, coupon, earned bounty), which submitOrder reads to build the
 * OrderRequest. setBundleArguments arms the next onStart to reset the screen and reload.
 * recyclerResource unregisters the receivers and releases the pay helper.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tendcloud.tenddata.TCAgent;
import com.talvirio.social.address.list.AddressItem;
import com.talvirio.social.constant.OrderStatus;
import com.talvirio.social.constant.PayTypes;
import com.talvirio.social.coupon.UserCouponItem;
import com.talvirio.social.order.Order;
import com.talvirio.social.order3.OrderDetail;
import com.garsavo.histreet.MainActivity;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.PayNotice;
import com.garsavo.histreet.cart.merchant.CartList;
import com.garsavo.histreet.cart.merchant.CartMerchantGroup;
import com.garsavo.histreet.cart.merchant.CartProductItem;
import com.garsavo.histreet.checkout.BountyInfo;
import com.garsavo.histreet.checkout.CalculationResult;
import com.garsavo.histreet.checkout.DiscountInfo;
import com.garsavo.histreet.checkout.Logistics;
import com.garsavo.histreet.checkout.OrderRequest;
import com.garsavo.histreet.checkout.OrderResult;
import com.garsavo.histreet.checkout.PointInfo;
import com.garsavo.histreet.checkout.SelfPickup;
import com.garsavo.histreet.checkout.TransportAddress;
import com.garsavo.histreet.pay.PayManager;
import com.garsavo.histreet.helper.OrderHelper;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.listener.PayCallback;
import com.garsavo.histreet.presenter3.OrderService;
import com.garsavo.histreet.presenter3.ProductService;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.model.PayCodeModel;
import com.garsavo.histreet.model.PaymentPresenter;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.ClickUtils;
import com.garsavo.histreet.utils.CollectionUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.adapters.ConfirmOrderProductRecyclerAdapter;
import com.garsavo.histreet.views.widgets.HistreetScrollView;
import com.garsavo.histreet.views.widgets.SpaceItemDecoration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 确定订单界面
 *
 *
 */
public class FragmentConfirmOrder extends BaseRecyclerFragment< ConfirmOrderProductRecyclerAdapter> {

    /**
     * Tag passed to the LogUtils.d calls in submitOrder and in the remove-fragment receiver.
     */
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentConfirmOrder.class, true);
    /**
     * Built in createServices. Every asynchronous path posts a message here whose what code
     * matches a case in handlerMessage. Callbacks check it for null in case they arrive before it
     * exists.
     */
    private FragmentHandler messageHandler;  // 返回信息的处理器
    /**
     * Built by setupRecyclerLayout on first init, or lazily when a zero-amount order is paid. It
     * is released and set to null when the pay list opens and in recyclerResource.
     */
    private PayManager payHelper;    // 支付的帮助类
    /**
     * Read from the arguments. When set, products are requested with vendingSpecKey instead of
     * payCode, the order and pay source become 5, and no pay state page is opened after payment.
     */
    private boolean isVending;  // 售货机标志
    private String vendingSpecKey;  // 售货机商品key
    /**
     * Saved from each successful calculation and handed to both coupon selection screens. It is
     * null until the first calculation succeeds.
     */
    private String calculationKey;  // 合算Key
    /**
     * A non-empty value turns the order into a pay-code order: source 7, the code and ownerKey go
     * into the request, and an empty product reply shows the expired-code toast.
     */
    private String payCode;  // 支付码
    /**
     * Set by every setBundleArguments call and cleared on the next setup, so the pay helper and
     * the three receivers are created once for each set of arguments.
     */
    private boolean needsInit;  // 是否需要初始化支付和广播
    /**
     * Consumed in onStart, so the reset and reload happen on the first start after new arguments,
     * not on every return to the screen.
     */
    private boolean pendingLoad;  // 挂起加载
    /**
     * Lets onExpressSelected fill in the session default address only the first time express is
     * picked with an empty address.
     */
    private boolean autoSelectAddress; //是否自动选择地址
    /**
     * Cleared just before the create-order request is sent. It is set back on a create failure, on
     * either pay callback, when the pay list opens, and in resetViews. A second tap on submit
     * while false does nothing.
     */
    private boolean submitEnabled = true; // 是否可以提交订单，防止重复创建订单
    /**
     * Taken from the product list reply and sent only with pay-code orders.
     */
    private String ownerKey;  // 支付码创建者唯一标识

    /**
     * 收货地址的信息
     */
    @BindView(R.id.tv_address_phone)
    TextView mAddressPhoneTv;  // 地址的电话号码

    /**
     * Besides the click target, its tag holds the chosen AddressItem. Its text being non-empty is
     * what counts as "address chosen" in onExpressSelected.
     */
    @BindView(R.id.tv_address_value)
    TextView mAddressValueTv;  // 地址的数据

    @BindView(R.id.tv_address_name)
    TextView mAddressNameTv;  // 地址的名字

    @BindView(R.id.include_integral_settlement_use_layout)
    View mIntegralSettlementUseView;  // 积分的头

    /**
     * Its checked state is read by both the price calculation and the order request. It is
     * unchecked in code whenever the calculation reports no usable points.
     */
    @BindView(R.id.cb_integral_use)
    CheckBox mIntegralUserCb;  // 积分的cb

    @BindView(R.id.tv_integral_use_number)
    TextView mIntegralUserNumberTv; // 积分使用的数量

    @BindView(R.id.tv_integral_cash)
    TextView mIntegralCashTv;  // 现金

    @BindView(R.id.include_sale_settlement_use_layout)
    View mSaleSettlementUseView;  // 优惠券的头View

    @BindView(R.id.tv_select_sale)
    TextView mSelectSaleTv; // 选择优惠券


    @BindView(R.id.include_bounty_settlement_use_layout)
    View mBountySettlementUseView;  // 纺金豆头部的View

    /**
     * Like the points checkbox, unchecked in code when the calculation offers no bounty, so the
     * next request does not ask to use it.
     */
    @BindView(R.id.cb_bounty_use)
    CheckBox mBountyUserCb;  // 奖励金的cb


    @BindView(R.id.tv_bounty_cash)
    TextView mBountyUseNumberTv;//奖励金封装成现金

    @BindView(R.id.include_item_order_bounty)
    View mGetBountyView; //奖励金的头View

    /**
     * The tag holds the earned bounty as a BigDecimal, or null. handleCreateOrderResult passes it
     * on to the pay list.
     */
    @BindView(R.id.tv_bounty_value) //奖励金
    TextView mGetBountyValueTv;

    /**
     * Showing or hiding this through messages 9026 and 9027 also triggers a new calculation, but
     * only when the visibility actually changes.
     */
    @BindView(R.id.tv_tip_warn_msg)
    TextView mTipWarnMsgTv;  // 提示的错误信息

    /**
     * Express and self-pickup are kept exclusive by onExpressSelected and onSelfSelected. After
     * resetViews both are unchecked, which submitOrder rejects while the delivery layout is
     * visible.
     */
    @BindView(R.id.cb_express)
    CheckBox mExpressCb;  // 选择快递配送

    @BindView(R.id.cb_self)
    CheckBox mSelfCb;  // 选择自取

    @BindView(R.id.include_express_layout)
    View mExpressLayoutView; // 快递信息

    @BindView(R.id.include_self_express_layout)
    View mSelfExpressLayoutView; // 自取信息

    /**
     * The tag holds the first self-pickup TransportAddress from the last calculation. submitOrder
     * sends its key.
     */
    @BindView(R.id.tv_self_address_value)
    TextView mSelfAddressTv;  // 自取地址的显示信息

    @BindView(R.id.tv_self_express_title)
    TextView mSelfExpressTv;  // 自取的标题

    /**
     * Visible means express is chosen without an address, and submitOrder then refuses to create
     * the order.
     */
    @BindView(R.id.btn_select_address)
    Button mSelectAddressBtn;  // 选择收货地址的button

    /**
     * Hidden by showProducts when navigator reports that all products are sale products. While
     * hidden, the delivery-mode checks in submitOrder and in the calculation are skipped.
     */
    @BindView(R.id.include_distribution_layout)
    View mDistributionLayout;  // 配送地址的方式

    @BindView(R.id.tv_select_pay_address_phone)
    TextView mSelectPayAddressPhoneTv; //选择地址的显示信息

    /**
     * This view and the two around it mirror the chosen address or pickup point in the bottom
     * summary. They are filled in when a delivery mode is picked.
     */
    @BindView(R.id.tv_select_pay_address_value)
    TextView mSelectPayAddressValueTv;  // 选择地址的显示信息

    @BindView(R.id.tv_select_address_name_or_self_title)
    TextView mSelectAddressNameOrSelfTitleTv; //显示自取地址名字或自取title的标题

    @BindView(R.id.tv_simple_title)
    TextView mTitleTv;

    @BindView(R.id.img_btn_simple_del)
    ImageButton mBackImgBtn;

    /**
     * 底部的计算和数据显示以及提交订单操作
     */
    @BindView(R.id.tv_submit_order)
    TextView mSubmitOrderTv;  // 提交订单

    /**
     * The tag keeps the unformatted total string from the last calculation.
     */
    @BindView(R.id.tv_count_price)
    TextView mCountPriceTv;  // 总的价格

    @BindView(R.id.tv_express_price_value)
    TextView mExpressPriceTv;  // 快递的价格

    @BindView(R.id.tv_express_price_title)
    TextView mExpressPriceTitleTv;  // 快递

    @BindView(R.id.tv_count_sale_price_title)
    TextView mCountSalePriceTitleTv;  // 优惠价格的标题

    @BindView(R.id.tv_count_sale_price)
    TextView mCountSalePriceTv;  // 优惠的价格

    @BindView(R.id.data_load_tv)
    TextView mTipMsgTv;  // 提示的信息

    /**
     * Shown while a calculation, product load, order creation or payment is pending.
     * handlerMessage hides it on every message.
     */
    @BindView(R.id.include_data_load_tip_layout)
    View mDataLoadTipView;  // 资料载入图层

    /**
     * Shown or hidden by scrolling through updateBottomAddressVisibility.
     */
    @BindView(R.id.flayout_bottom_address_info)
    View mBottomAddressView; // 底部的地址信息

    @BindView(R.id.tv_include_express_price_title)
    TextView mIncludeExpressPriceTv;  // 快递的说明

    /**
     * Its bottom margin changes with the bottom address summary so content is not covered.
     */
    @BindView(R.id.scroll_view)
    HistreetScrollView mScrollView;

    /**
     * 支付结果回调
     */
    private PayCallback payCallback = new PayCallback() {
        // The result is cast to String, so the pay helper must deliver a String here. It is posted
        // as message 1 for handlePaySuccess.
        @Override
        public <T> void paySuccess(final T result) {
            submitEnabled = true;
            if (messageHandler != null) {
                messageHandler.obtainMessage(1, (String) result).sendToTarget();
            }
        }

        // A PayNotice is forwarded as JSON. Any other value is swapped for a new PayNotice
        // carrying the generic failure text, so handlePayFailed always receives JSON it can parse.
        @Override
        public <T> void payFailed(T failedMsg) {
            submitEnabled = true;
            if (failedMsg != null && failedMsg instanceof PayNotice && messageHandler != null) {
                PayNotice histreetPayOrderBo = (PayNotice) failedMsg;
                messageHandler.obtainMessage(-1, JSON.toJSONString(histreetPayOrderBo)).sendToTarget();
            } else {
                PayNotice histreetPayOrderBo = new PayNotice();
                histreetPayOrderBo.setMessage(ResourceUtils.getString(R.string.tip_pay_failed));
                messageHandler.obtainMessage(-1, JSON.toJSONString(histreetPayOrderBo)).sendToTarget();
            }
        }
    };

    /**
     * Factory that wires in the callback used later by OrderHelper for screen switches.
     */
    public static FragmentConfirmOrder newInstance(FragmentCallback iFragmentSwitchListener) {
        FragmentConfirmOrder fragment = new FragmentConfirmOrder();
        fragment.setIFragmentSwitch(iFragmentSwitchListener);
        return fragment;
    }

    /**
     * Clears all per-order state before reading the bundle so values from an earlier order do not
     * carry over. It also arms pendingLoad, autoSelectAddress and needsInit for the next start.
     */
    @Override
    public void setBundleArguments(Bundle bundle) {
        presetProducts = null;
        pendingLoad = true;
        autoSelectAddress = true;
        needsInit = true;
        this.isVending = false;
        this.payCode = null;
        this.ownerKey = null;
        if (bundle != null) {
            // 支付码取自 key，没有时取自 code
            payCode = bundle.getString("key", null);
            if (ResourceUtils.isNullStr(payCode)) {
                payCode = bundle.getString("code", null);
            }

            vendingSpecKey = bundle.getString("vendingSpecKey", null);
            isVending = bundle.getBoolean("isVending", false);

            // When this JSON list is present, loadProducts shows it directly and no product
            // request is made.
            String json = bundle.getString("productListJsonKey");
            if (ResourceUtils.isNotNullStr(json)) {
                presetProducts = JSON.parseArray(json, CartMerchantGroup.class);
            }
        }
    }

   /**
    * Both services are created in createServices with the same httpCallback. navigator builds
    * request data and performs screen switches.
    */
   private OrderService orderService;
    private ProductService productService;
    private OrderHelper navigator;
    private List<CartMerchantGroup> presetProducts; // 传入的商品列表

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_confirm_order;
    }

    @Override
    protected int getRecyclerViewId() {

        return R.id.recycler_product_list;
    }

    @Override
    protected int getEmptyViewLayoutId() {
        return 0;
    }

    /**
     * Left empty because loading runs from onStart through setupRecyclerLayout, resetViews and
     * loadProducts.
     */
    @Override
    protected void loadData() {

    }

    /**
     * The adapter created here must exist before onStart, because resetViews and showProducts use
     * it. Services are created before any request can be sent.
     */
    @Override
    protected void initViews() {
        initRecyclerView();

        initScrollListener();

        createServices();

        registerRemoveReceiver();

        bindClickListeners();

    }

    /**
     * The two services share httpCallback, which tells their replies apart by httpTag. The handler
     * wraps this fragment so the replies come back to handlerMessage.
     */
    private void createServices() {
        messageHandler = new FragmentHandler(this);
        navigator = new OrderHelper(getIFragmentSwitch());
        orderService = new PaymentPresenter(httpCallback);
        productService = new PayCodeModel(httpCallback);
    }

    /**
     * The adapter's row views get this same listener later, in resetViews.
     */
    private void bindClickListeners() {
        mTitleTv.setText(R.string.title_confirm_order);

        // 退出按钮
        mBackImgBtn.setOnClickListener(this);

        // 优惠券
        mSelectSaleTv.setOnClickListener(this);

        // 提交订单
        mSubmitOrderTv.setOnClickListener(this);

        // 收货地址按钮
        mAddressValueTv.setOnClickListener(this);
        mSelectAddressBtn.setOnClickListener(this);

        // 快递布局
        mExpressLayoutView.setOnClickListener(this);

        // 加载数据的图层
        mDataLoadTipView.setOnClickListener(this);

        // 选择自取
        mSelfCb.setOnClickListener(this);

        // 选择快递
        mExpressCb.setOnClickListener(this);

        // 奖励金
        mBountyUserCb.setOnClickListener(this);

        // 积分
        mIntegralUserCb.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs the reset only once after setBundleArguments. Later starts keep the current screen
        // state.
        if (pendingLoad) {
            pendingLoad = false;
            setupRecyclerLayout();
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same id are dropped, except on the four checkboxes. Each checkbox
        // tap has to be handled so the checked state and the prices stay in step.
        boolean isClick = ClickUtils.getInstance().isRepeatedlyAction(v.getId());

        if (!isClick || v.getId() == R.id.cb_integral_use || v.getId() == R.id.cb_bounty_use
                || v.getId() == R.id.cb_express || v.getId() == R.id.cb_self) {
            switch (v.getId()) {

                case R.id.img_btn_simple_del:
                    // 关闭当前的Fragment
                    removeCurrentFragment();
                    break;
                // These three views all open the address list and pass mAddressValueTv. The chosen
                // address comes back through addressReceiver.
                case R.id.include_express_layout:
                    // 切换到选择地址列表界面
                    navigator.switchSelectAddressList(mAddressValueTv);
                    break;
                case R.id.btn_select_address:
                    // 切换到选择地址列表界面
                    navigator.switchSelectAddressList(mAddressValueTv);
                    break;
                case R.id.tv_submit_order:
                    // 提交订单
                    submitOrder();
                    break;

                case R.id.tv_address_value:
                    // 切换到选择地址列表界面
                    navigator.switchSelectAddressList(mAddressValueTv);
                    break;

                // Toggling points or bounty only recalculates, because addLoadMoreListener reads
                // the checkbox states itself.
                case R.id.cb_bounty_use:
                    addLoadMoreListener();
                    break;

                case R.id.cb_integral_use:
                    addLoadMoreListener();
                    break;

                // This id and the next come from adapter rows, because resetViews sets this
                // fragment as the adapter's click listener.
                case R.id.img_buy_cart_merchant_icon:
                    navigator.switchMerchantPage(v);
                    break;

                case R.id.tv_buy_cart_sel_sale:
                    // Passes the current cart and the last calculationKey. The coupon chosen for a
                    // product comes back through saleReceiver.
                    navigator.switchToProductSelectSale(v, adapter.getBuyCartDtos(), calculationKey);
                    break;

                case R.id.tv_select_sale:
                    onSelectSale(v);
                    break;

                case R.id.cb_express:
                    onExpressSelected(v);
                    break;

                case R.id.cb_self:
                    onSelfSelected(v);
                    break;
            }
        }
    }

    /**
     * 设置优惠券的显示隐藏
     *
     * @param isShowSale
     */
    private void setSaleSettlementVisible(boolean isShowSale) {
        mSaleSettlementUseView.setVisibility(isShowSale ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void handlerMessage(Message msg) {
        // Hidden first for every message, so any reply ends the loading state. Branches that send
        // a new request show it again through addLoadMoreListener.
        mDataLoadTipView.setVisibility(View.GONE);
        switch (msg.what) {
            case 0:  // 合算消息
                // The reply was turned into JSON by httpCallback and is parsed back here.
                String json = (String) msg.obj;
                CalculationResult calculationResult = JSON.parseObject(json, CalculationResult.class);
                showCalculation(calculationResult);
                break;
            case 1:
                handlePaySuccess((String) msg.obj);
                break;

            case -1:
                handlePayFailed((String) msg.obj);
                break;
            case -289:  // 错误信息
                showErrorMessage((String) msg.obj);
                break;
            case 9026:  // 显示告警消息
                showWarnMessage();
                break;
            case 9027:  // 移除告警消息
                // Recalculates only when the warning was actually visible before it is hidden.
                // showWarnMessage does the mirror case.
                if (mTipWarnMsgTv.getVisibility() == View.VISIBLE) {
                    addLoadMoreListener();
                }
                mTipWarnMsgTv.setVisibility(View.GONE);
                break;

            case 9029:  // 生成订单的结果
                handleCreateOrderResult(msg);
                break;
            case 9095:
                addLoadMoreListener();
                break;
            case 18874385:
                // Product list reply. ownerKey is stored and every product is marked selected
                // before the list reaches the adapter. Then prices are calculated for the new
                // list.
                String productJson = (String) msg.obj;
                CartList cartMerchantListDtoExt = JSON.parseObject(productJson, CartList.class);

                final List<CartMerchantGroup> dtoExts = cartMerchantListDtoExt.getRows();
                ownerKey = cartMerchantListDtoExt.getOwnerKey();
                markProductsSelected(dtoExts);
                showProducts(dtoExts);

                // With a pay code, an empty list means the code returned nothing, so the
                // expired-code toast is shown.
                if (CollectionUtils.isEmpty(dtoExts) && ResourceUtils.isNotNullStr(payCode)) {
                    showToastRes(R.string.tip_pay_code_overdue);
                }
                addLoadMoreListener();
                break;
            case 2302787: {
                Bundle bundle = (Bundle) msg.obj;
                // Bundle.getLong returns 0 when the key is missing, so the switch then runs on the
                // next pass of the handler. The same bundle goes to the screen with key 64.
                final long delayMillis = bundle.getLong("delayMillis");
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeCurrentFragment();
                        switchFragmentToKey(64, bundle, true);
                    }
                }, delayMillis);
                break;
            }
        }
    }

    /// <summary>
    /// 标示商品已被选择
    /// </summary>
    /// <param name="list">商品列表</param>
    private void markProductsSelected(List<CartMerchantGroup> list) {
        // 如果添加了数据
        if (CollectionUtils.isNotEmpty(list)) {
            for (CartMerchantGroup item : list) {
                if (item != null) {
                    List<CartProductItem> products = item.getProducts();
                    if (CollectionUtils.isNotEmpty(products)) {
                        for (CartProductItem tempItem : products) {
                            tempItem.setSelect(true);
                            tempItem.setProductType(PayTypes.PRODUCT_TYPE_SALE);
                        }
                    }
                }
            }
        }
    }

    /**
     * The message is never null here, because postErrorMessage falls back to the unknown-failure
     * text.
     */
    private void showErrorMessage(String message) {
        // A message containing "666" gets the not-logged-in toast and a login check. Any other
        // message is shown as it is.
        if (message.contains("666")) {
            // 没有登陆
            showToastRes(R.string.tip_not_login);
            checkLogin();
        } else{
            showToast(message);
        }
    }

    /**
     * 重置界面，首次时初始化支付和广播
     */
    private void setupRecyclerLayout() {
        resetViews();
        if (needsInit) {
            needsInit = false;
            payHelper = new PayManager(payCallback);
            registerReceivers();
        }
    }

    // 请求计算订单价格
    private void addLoadMoreListener() {
        mDataLoadTipView.setVisibility(View.VISIBLE);

        boolean isSelectExpress = mExpressCb.isChecked();
        boolean isSelectSelf = mSelfCb.isChecked();
        boolean isSelectIntegral = mIntegralUserCb.isChecked();
        boolean isSelectBounty = mBountyUserCb.isChecked();

        DiscountInfo priceRequestDto = new DiscountInfo();
        // When the delivery layout is visible but no mode is picked (for example, right after
        // resetViews), an empty product list is sent. Otherwise navigator builds the products with
        // the mode flags.
        if (mDistributionLayout.getVisibility() == View.VISIBLE && !isSelectExpress && !isSelectSelf) {
            priceRequestDto.setProducts(new ArrayList<>());
        } else {
            priceRequestDto.setProducts(navigator.getProducts(adapter.getBuyCartDtos(),
                       isSelectExpress, isSelectSelf));
        }

        priceRequestDto.setIsUsePoint(isSelectIntegral);
        priceRequestDto.setIsUseBounty(isSelectBounty);
        // The order coupon key is derived by navigator from mSelectSaleTv, whose tag saleReceiver
        // sets.
        priceRequestDto.setDiscountKey(navigator.getCurrencySale( mSelectSaleTv));
        orderService.calculationsOrder(priceRequestDto);
    }

    /**
     * 显示地址
     *
     * @param addressBo
     */
    private void showAddress(AddressItem addressBo) {
        if (addressBo != null) {
            String phone = addressBo.getPhone();
            String address = addressBo.getLocation();
            String name = addressBo.getPersonName();

            mAddressPhoneTv.setText(ResourceUtils.getNotNullStr(phone, ""));
            mAddressNameTv.setText(ResourceUtils.getNotNullStr(name, ""));
            mAddressValueTv.setText(ResourceUtils.getNotNullStr(address, ""));

            mAddressValueTv.setTag(addressBo);
        }
        mSelectAddressBtn.setVisibility(addressBo == null ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the first pickup point is kept as a tag for submitOrder. navigator formats the
     * displayed text from the whole list. An empty or null list clears both.
     */
    private void showSelfAddress(List<TransportAddress> selfAddressList) {
        if (CollectionUtils.isNotEmpty(selfAddressList)) {
            mSelfAddressTv.setTag(selfAddressList.get(0));
            mSelfAddressTv.setText(navigator.getSelfAddress(selfAddressList));
        }else {
            mSelfAddressTv.setTag(null);
            mSelfAddressTv.setText("");
        }
    }

    private void updateBottomAddressVisibility(boolean isShow) {
        // Showing is skipped while no delivery mode is chosen and the express layout is hidden.
        // For example, after a reset, scrolling past the threshold keeps the summary hidden.
        if (isShow && mExpressLayoutView.getVisibility() == View.GONE && !mSelfCb.isChecked()
                && !mExpressCb.isChecked()) {
            return;
        }

        // 当前是否已显示
        boolean currentShow = mBottomAddressView.getVisibility() == View.VISIBLE;
        // Returns early when the view is already in the requested state, so scrolling does not
        // relayout on every event.
        if (isShow && currentShow || (!isShow && mBottomAddressView.getVisibility() == View.GONE)) {
            return;
        }
        mBottomAddressView.setVisibility(isShow ? View.VISIBLE : View.GONE);

        // Hiding restores the title-height margin that resetViews sets. Showing uses
        // scroll_bottom_margin to make room for the summary.
        int bottomMarginValue = !isShow ? getResources().getDimensionPixelSize(R.dimen.title_main_layout_height) :
                getResources().getDimensionPixelSize(R.dimen.scroll_bottom_margin);
        ((RelativeLayout.LayoutParams) mScrollView.getLayoutParams()).bottomMargin = bottomMarginValue;
        mScrollView.requestLayout();
        mScrollView.invalidate();
    }

    /**
     * Parses the billAmount string as a float. For example, "12.50" is greater than 0, so the pay
     * list opens; "0.00" is not, so the order is paid directly.
     */
    private void handleCreateOrderResult(Message msg) {
        mDataLoadTipView.setVisibility(View.GONE);
        String orderJson = (String)msg.obj;
        OrderResult responseDto = JSON.parseObject(orderJson, OrderResult.class);
        // 有需支付的金额时进入支付列表
        if (Float.parseFloat(responseDto.getBillAmount()) > 0) {
            submitEnabled = true;

            String bountyPrice = null; // 获得的奖励金
            // The tag is a BigDecimal only when showGetBounty saw a positive earned bounty.
            // Otherwise null is passed.
            if (mGetBountyValueTv.getTag() != null) {
                BigDecimal bigDecimal = (BigDecimal) mGetBountyValueTv.getTag();
                bountyPrice = bigDecimal.toPlainString();
            }
            navigator.switchPayListFragment(orderJson, bountyPrice, getPaySource());
            // The helper is dropped here. A later zero-amount order creates a new one.
            if (payHelper != null) {
                payHelper.release();
                payHelper = null;
            }
        } else {
            // Shown again because the start of this method hid it while payment is still pending.
            mDataLoadTipView.setVisibility(View.VISIBLE);
            mTipMsgTv.setText(R.string.tip_paying);

            // 无需支付金额，直接付款
            OrderDetail billCreateParam = new OrderDetail();
            billCreateParam.setPayChannel(3);
            billCreateParam.setBillKey(responseDto.getPrimaryKey());
            // activity 为空时使用 MainActivity 的实例
            if (activity == null) {
                activity = MainActivity.instance;
            }

            if (payHelper == null) {
                payHelper = new PayManager(payCallback);
            }
            // Must run after the helper exists so that pay-code orders carry source 7.
            applyPaySource();
            payHelper.requestPay(billCreateParam, activity);
        }

        // Sent in both branches once the order exists.
        navigator.sendUpdateBuyCartAction();
    }

    /**
     * Source 1 by default, 7 when payCode is non-empty, and vending overrides both with 5. For
     * example, a vending order that also has a pay code gives 5.
     */
    private int getPaySource() {
        int paySource = 1;
        if (ResourceUtils.isNotNullStr(payCode)) {
            paySource = 7;
        }

        if (isVending) {
            paySource = 5;
        }
        return paySource;
    }

    /**
     * Sets only the pay-code source on the helper. Vending orders are left with the helper's own
     * setting.
     */
    private void applyPaySource() {
        // 支付码交易
        if (payHelper != null && ResourceUtils.isNotNullStr(payCode)) {
            payHelper.setPaySource(7);
        }
    }

    private void showWarnMessage() {
        // Recalculates only when the warning was hidden before, which avoids repeat requests while
        // it stays shown.
        if (mTipWarnMsgTv.getVisibility() == View.GONE) {
            addLoadMoreListener();
        }
        mTipWarnMsgTv.setVisibility(View.VISIBLE);
    }

    /**
     * 显示合算价格
     */
    private void showCalculation(CalculationResult calculationResponseDto) {
        if (calculationResponseDto.isSuccess()) {

            String expressPrice = calculationResponseDto.getTransportationAmount(); // 运费的价格
            if (expressPrice == null) {
                expressPrice = ResourceUtils.getString(R.string.default_price);
            }
            // 保持计算key
            calculationKey = calculationResponseDto.getCalculationKey();
            // Freight is added only while express is checked. For example, amount "20.00" with
            // freight "5.00" gives "25.00" with express, and "20.00" with self-pickup.
            String amount = computeTotalAmount(calculationResponseDto.getAmount(), expressPrice);
            mExpressPriceTv.setText(ResourceUtils.appendStringToResId(R.string.money_symbol,
                    AppHelper.getInstance().getPrice(expressPrice)));
            mExpressPriceTv.setTag(expressPrice);

            mCountPriceTv.setText(ResourceUtils.appendStringToResId(R.string.rmb_price_unit,
                    AppHelper.getInstance().getPrice(amount)));
            mCountPriceTv.setTag(amount);

            String salePrice = calculationResponseDto.getDiscountAmount();
            if (salePrice == null) {
                salePrice = ResourceUtils.getString(R.string.default_price);
            }
            // The discount row appears only for an amount above 0. The minus sign is added in
            // front of the formatted price.
            boolean isShowSale =  Float.parseFloat(salePrice) > 0;

            mCountSalePriceTitleTv.setVisibility(isShowSale ? View.VISIBLE : View.GONE);
            mCountSalePriceTv.setVisibility(isShowSale ? View.VISIBLE : View.GONE);
            mCountSalePriceTv.setText(ResourceUtils.appendStringToResId(R.string.sale_price_unit,
                    "-" + AppHelper.getInstance().getPrice(salePrice)));

            showSelfAddress(calculationResponseDto.getTransportationAddress());

            PointInfo pointDto = calculationResponseDto.getPoint();
            // With no points available, the checkbox is also unchecked so the next calculation and
            // order do not ask to use points.
            if (pointDto != null && pointDto.getAvailablePoint() > 0) {
                showIntegralUse(String.valueOf(pointDto.getAvailablePoint()),
                        String.valueOf(pointDto.getEquivalenceAmount()));
            } else {
                // 隐藏并取消勾选
                mIntegralUserCb.setChecked(false);
                mIntegralSettlementUseView.setVisibility(View.GONE);
            }

            // 设置优惠券是否可以进行使用
            setSaleSettlementVisible(calculationResponseDto.isBillDiscountAvailable());

            // Both amounts stay null when the reply has no bounty info, which hides both bounty
            // rows.
            BigDecimal useBounty = null;
            BigDecimal getBounty = null;
            BountyInfo bountyDto = calculationResponseDto.getBounty();
            if (bountyDto != null) {
                useBounty = bountyDto.getEquivalenceAmount();
                getBounty = bountyDto.getAwardBounty();
            }

            // 显示使用的奖励金
            showUseBounty(useBounty);
            // 显示获得的奖励金
            showGetBounty(getBounty);
        }
    }

    /**
     * A null total is returned as is, without adding freight.
     */
    private String computeTotalAmount(String totalAmount, String expressPrice) {
        if (totalAmount != null && mExpressCb.isChecked()) {
            return addPrices(totalAmount, expressPrice);
        } else {
            return totalAmount;
        }
    }

    /**
     * BigDecimal sum printed without exponent notation. For example, "0.1" plus "0.2" gives "0.3",
     * where float addition would not be exact.
     */
    private String addPrices(String price1, String price2) {
        BigDecimal b1 = new BigDecimal(price1);
        BigDecimal b2 = new BigDecimal(price2);
        return b1.add(b2).toPlainString();
    }

    /**
     * 选择快递的显示图层
     *
     * @param view CheckBox
     */
    private void onExpressSelected(View view) {
        mExpressCb.setChecked(true);
        mSelfCb.setChecked(false);

        // 显示快递的价格
        setExpressPriceVisible(true);

        // Any non-empty address text counts as having an address, so the select button stays
        // hidden.
        boolean isShowSelectAddressBtn = ResourceUtils.isNotNullStr(mAddressValueTv.getText().toString());
        // 只自动选择一次
        if (!isShowSelectAddressBtn && autoSelectAddress) {
            autoSelectAddress = false;
            AddressItem addressDto = AppSession.newInstance().getDefaultAddress();
            // When no default address exists, showAddress(null) and the line below leave the
            // select button visible.
            isShowSelectAddressBtn = addressDto != null; // 存在默认配置数据
            showAddress(addressDto);
        }

        // 控件显示的控制
        mSelectAddressBtn.setVisibility(isShowSelectAddressBtn ? View.GONE : View.VISIBLE);

        // 隐藏自取的显示信息
        mSelfExpressLayoutView.setVisibility(View.GONE);

        // 显示快递的信息
        mExpressLayoutView.setVisibility(View.VISIBLE);

        // 快递说明的显示控制
        mIncludeExpressPriceTv.setVisibility(View.VISIBLE);

        // 设置获取的商品是否是自己自提
        adapter.setSelectSelfExpress(false);

        // 更新选中的地址信息
        mSelectAddressNameOrSelfTitleTv.setText(mAddressNameTv.getText());
        mSelectPayAddressPhoneTv.setText(mAddressPhoneTv.getText());
        mSelectPayAddressValueTv.setText(mAddressValueTv.getText());

        // 更新提示的信息
        updateWarnVisibility(false, true);

        // 立即获得价格信息
        addLoadMoreListener();
    }

    /**
     * 选择自取的显示图布局
     *
     * @param view CheckBox
     */
    private void onSelfSelected(View view) {
        mExpressCb.setChecked(false);
        mSelfCb.setChecked(true);

        // 隐藏快递的价格
        setExpressPriceVisible(false);

        // 显示自取的信息
        mSelfExpressLayoutView.setVisibility(View.VISIBLE);

        // 隐藏快递的显示信息
        mExpressLayoutView.setVisibility(View.GONE);

        // 隐藏选择地址的按钮
        mSelectAddressBtn.setVisibility(View.GONE);

        // 快递说明的显示控制
        mIncludeExpressPriceTv.setVisibility(View.GONE);

        // 设置获取的商品是否是自己自提
        adapter.setSelectSelfExpress(true);

        // 更新选中的地址信息
        mSelectAddressNameOrSelfTitleTv.setText(mSelfExpressTv.getText());
        mSelectPayAddressPhoneTv.setText("");
        mSelectPayAddressValueTv.setText(mSelfAddressTv.getText());

        // 更新提示的信息
        updateWarnVisibility(true, false);

        // 立即获得价格信息
        addLoadMoreListener();
    }

    /**
     * 根据当前选择是否显示警告信息
     *  @param isSelectSelf 是否自取
     * @param isSelectExpress 是否快递
     */
    private void updateWarnVisibility(boolean isSelectSelf, boolean isSelectExpress) {
        List<CartMerchantGroup> cartMerchantListItemDtoExts = adapter.getBuyCartDtos();
        boolean isShowWarn = navigator.isShowWarn(isSelectSelf, isSelectExpress, cartMerchantListItemDtoExts);
        mTipWarnMsgTv.setVisibility(isShowWarn ? View.VISIBLE : View.GONE);
    }

    /**
     * 选择优惠券
     */
    private void onSelectSale(View view) {
        String saleKey = null;

        if (view.getTag() != null) {
            UserCouponItem coupons = (UserCouponItem)view.getTag();
            saleKey = coupons.getKey();
        }

        boolean isSelectExpress = mExpressCb.isChecked();
        boolean isSelectSelf = mSelfCb.isChecked();
        String json = navigator.getBillSaleRequestData(adapter.getBuyCartDtos(), isSelectExpress, isSelectSelf, calculationKey);
        navigator.switchSelectSaleFragment(json, saleKey);
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Checks run in order: not already submitting, an address for express, a mode when
        // delivery is shown, and at least one selected product. Any failure shows a toast and
        // sends nothing.
        if (!submitEnabled) {  // 不可提交
            return;
        }

        boolean isShowAddress = mDistributionLayout.getVisibility() == View.VISIBLE;
        // For example, express checked with no address chosen leaves the select button visible, so
        // the address toast is shown.
        if (isShowAddress && mSelectAddressBtn.getVisibility() == View.VISIBLE && mExpressCb.isChecked()) {
            showToastRes(R.string.tip_select_select_address);
            return;
        } else if (isShowAddress && !mExpressCb.isChecked() && !mSelfCb.isChecked()) {
            showToastRes(R.string.tip_select_express_mode);
            return;
        }

        List<CartMerchantGroup> selectProductList = navigator.getSelectProductList(adapter.getBuyCartDtos());
        if (!CollectionUtils.isNotEmpty(selectProductList)) {
            showToastRes(R.string.tip_submit_order_err_update_express);
            return;
        }
        TCAgent.onEvent(HiStreetApplication.getApp(), ResourceUtils.getString(R.string.tip_submit_ordering));

        // Cleared only after every check passes, so a rejected tap can be retried at once.
        submitEnabled = false;
        mDataLoadTipView.setVisibility(View.VISIBLE);
        mTipMsgTv.setText(R.string.tip_submit_ordering);

        OrderRequest createOrderRequestDto = new OrderRequest();
        if (mSelectSaleTv.getTag() != null) {
            UserCouponItem couponsUserListItemViewDto = (UserCouponItem) mSelectSaleTv.getTag();
            createOrderRequestDto.setDiscountKey(couponsUserListItemViewDto.getKey());
        }

        // 快递的收货地址
        Logistics orderAddressDto = null;
        boolean isSelectExpress = mExpressCb.isChecked();
        if (isSelectExpress) {
            orderAddressDto = new Logistics();

            Logistics.ExpressInfo express = new Logistics.ExpressInfo();
            express.setAddress(mAddressValueTv.getText().toString());
            express.setPersonName(mAddressNameTv.getText().toString());
            // The phone text is parsed as a long, so it must hold digits only.
            express.setPhone(Long.parseLong(mAddressPhoneTv.getText().toString()));

            orderAddressDto.setExpress(express);
            orderAddressDto.setLogisticsType(OrderStatus.LOGISTICS_EXPRESS);
        }

        boolean isSelectSelf = mSelfCb.isChecked();

        // Self-pickup builds its own Logistics when a pickup point tag exists. With no tag, the
        // request carries no logistics.
        if (isSelectSelf && mSelfAddressTv.getTag() != null) {
            orderAddressDto = new Logistics();

            SelfPickup selfBean = new SelfPickup();
            TransportAddress selfAddressDto = (TransportAddress) mSelfAddressTv.getTag();
            selfBean.setAddressKey(selfAddressDto.getKey());

            orderAddressDto.setSelf(selfBean);
            orderAddressDto.setLogisticsType(OrderStatus.LOGISTICS_SELF);
        }

        if (orderAddressDto != null) {
            createOrderRequestDto.setLogistics(orderAddressDto);
        }

        // When delivery is hidden, both mode flags are set to true for the product list.
        if (!isShowAddress) {
            isSelectExpress = true;
            isSelectSelf = true;
        }

        if (ResourceUtils.isNotNullStr(payCode)) {
            createOrderRequestDto.setSevenLifePayCode(payCode);
            createOrderRequestDto.setSource(7);
            createOrderRequestDto.setOwnerKey(ownerKey);
        }

        // Runs after the pay-code block, so source 5 replaces 7 when both apply. The pay code and
        // ownerKey stay in the request.
        if (isVending) {
            createOrderRequestDto.setSource(5);
        }

        boolean isUsePoint = mIntegralUserCb.isChecked();
        boolean isUseBounty = mBountyUserCb.isChecked();
        createOrderRequestDto.setIsUsePoint(isUsePoint);
        createOrderRequestDto.setIsUseBounty(isUseBounty);
        createOrderRequestDto.setProducts(navigator.getOrderProductList(selectProductList, isSelectExpress, isSelectSelf));

        LogUtils.d(logTag, "handlerSubmitOrder", "createOrderRequestDto:" + JSON.toJSONString(createOrderRequestDto));
        orderService.createOrder(createOrderRequestDto);
    }

    /**
     * Any non-String error becomes the unknown-failure text, so showErrorMessage always receives a
     * String.
     */
    private <T> void postErrorMessage(T erroObj) {
        String errMsg = ResourceUtils.getString(R.string.tip_unknown_failed);
        if (erroObj != null && erroObj instanceof String) {
            errMsg = (String) erroObj;
        }
        messageHandler.obtainMessage(-289, errMsg).sendToTarget();
    }

    /**
     * Parses the paid order, then forces state 0, default amounts and the success label before it
     * is shown. The result is broadcast as paid, and the cart is told to update.
     */
    private void handlePaySuccess(String orderInfo) {
        if (messageHandler != null) {
            TCAgent.onEvent(HiStreetApplication.getApp(), "orderPaySuccess" + orderInfo);
            Order billDetailDto = JSONObject.parseObject(orderInfo, Order.class);

            billDetailDto.setState(0);
            billDetailDto.setAmount(ResourceUtils.getString(R.string.default_price));
            billDetailDto.setActualAmount(ResourceUtils.getString(R.string.default_price));
            billDetailDto.setStateName(ResourceUtils.getString(R.string.tip_pay_success));

            // 已支付成功
            navigator.sendPayResultReceiver(billDetailDto.getBillKey(),true);
            navigateAfterPay(billDetailDto);

            // 通知更新购物车
            navigator.sendUpdateBuyCartAction();
        }
    }

    /**
     * Always closes this screen. The pay state page opens only for orders that are not from
     * vending.
     */
    private void navigateAfterPay(Order billDetailDtoExt) {
        removeCurrentFragment();
        if (!isVending) {
            navigator.switchPayStateFragment(billDetailDtoExt);
        }
    }

    /**
     * Builds a failed Order with state -1, the bill key from payHelper and the current time as pay
     * time. It shows the failure message and broadcasts the result as unpaid.
     */
    private void handlePayFailed(Object obj) {
        if (obj != null && obj instanceof String) {
            String json = (String) obj;
            PayNotice payOrderBo = JSON.parseObject(json, PayNotice.class);

            TCAgent.onEvent(HiStreetApplication.getApp(), "orderPayFailed", json);

            showPayFailure(payOrderBo.getMessage());

            // 未支付成功
            navigator.sendPayResultReceiver(payHelper.getBillKey(),false);

            Order billDetailDto = new Order();
            billDetailDto.setBillNo(payOrderBo.getBillNo());
            billDetailDto.setAmount(ResourceUtils.getString(R.string.default_price));
            billDetailDto.setBillKey(payHelper.getBillKey());
            billDetailDto.setStateName(ResourceUtils.getString(R.string.tip_pay_failed));
            billDetailDto.setState(-1);
            billDetailDto.setPayTime(System.currentTimeMillis());

            navigateAfterPay(billDetailDto);
        }
    }

    /**
     * Shows the given String as a toast, or the generic failure text when the value is null or not
     * a String.
     */
    private void showPayFailure(Object obj) {
        if (obj != null && obj instanceof String) {
            showToast((String) obj);
        } else {
            showToastRes(R.string.tip_pay_failed);
        }
    }

    /////奖励金/////

    /**
     * 显示使用的纺金豆
     */
    private void showUseBounty(BigDecimal useBounty) {
        // A null or zero amount hides the row and unchecks the box, so bounty is not requested
        // again.
        boolean isShowBounty = isBountyPositive(useBounty);
        mBountySettlementUseView.setVisibility(isShowBounty ? View.VISIBLE : View.GONE);

        if (isShowBounty) {
            mBountyUseNumberTv.setText(ResourceUtils.appendStringToResId(
                    R.string.money_symbol, useBounty.toPlainString()));
        } else {
            mBountyUserCb.setChecked(false);
        }
    }

    /**
     * Compares through floatValue. For example, 0.00 gives false and 0.01 gives true, and null
     * also gives false.
     */
    private boolean isBountyPositive(BigDecimal bountyDto) {
        boolean isShowBounty = bountyDto != null;
        if (isShowBounty) {
                isShowBounty = bountyDto.floatValue() > 0;
         }
        return isShowBounty;
    }

    /**
     * 显示获得的纺金豆
     */
    private void showGetBounty(BigDecimal getBounty) {
        // The tag is set only when the amount is positive and cleared otherwise.
        // handleCreateOrderResult reads it for the pay list, and resetViews clears it.
        boolean isShowBounty = isBountyPositive(getBounty);
        mGetBountyView.setVisibility(isShowBounty ? View.VISIBLE : View.GONE);
        if (isShowBounty) {
             mGetBountyValueTv.setTag(getBounty);
            mGetBountyValueTv.setText(ResourceUtils.appendStringToResId(R.string.money_symbol, getBounty.toPlainString()));
        } else {
            mGetBountyValueTv.setTag(null);
        }
    }   /////奖励金END/////

    // 显示积分信息
    private void showIntegralUse(String credits, String money) {
        mIntegralSettlementUseView.setVisibility(View.VISIBLE);
        // 积分显示
        mIntegralUserNumberTv.setText(ResourceUtils.appendStringToResId(R.string.title_integral_user_number_placeholder, credits));

        // 显示积分抵扣的金额
        mIntegralCashTv.setText(ResourceUtils.appendStringToResId(R.string.money_symbol, money));
         mIntegralCashTv.setTag(credits);
    }

    /**
     * Returns every choice to its default: no mode, no points or bounty, no address, no coupon,
     * overlay shown and the title-height margin. It then loads the products and sends a first
     * calculation.
     */
    private void resetViews() {
        submitEnabled = true;

        mExpressCb.setChecked(false);
        mSelfCb.setChecked(false);
        mIntegralUserCb.setChecked(false);
        mBountyUserCb.setChecked(false);

        setExpressPriceVisible(false);

        mAddressValueTv.setText("");
        mAddressValueTv.setTag(null);
        mSelectAddressNameOrSelfTitleTv.setText("");
        mSelectPayAddressPhoneTv.setText("");
        mSelectPayAddressValueTv.setText("");

        mSelectAddressBtn.setVisibility(View.GONE);
        mTipWarnMsgTv.setVisibility(View.GONE);
        mBottomAddressView.setVisibility(View.GONE);

        mTipMsgTv.setText(R.string.data_loading);

        mGetBountyValueTv.setTag(null);
        mSelectSaleTv.setTag(null);

        mSelectSaleTv.setText(R.string.title_select_order_available_sale);

        mDataLoadTipView.setVisibility(View.VISIBLE);

        mSaleSettlementUseView.setVisibility(View.GONE);
        mIncludeExpressPriceTv.setVisibility(View.GONE);

        mExpressLayoutView.setVisibility(View.GONE);
        mSelfExpressLayoutView.setVisibility(View.GONE);

        // Rows call back into onClick for merchant and product-coupon taps.
        adapter.setOnClickListener(this);

        int bottomMargin = getResources().getDimensionPixelSize(R.dimen.title_main_layout_height);
        ((RelativeLayout.LayoutParams) mScrollView.getLayoutParams()).bottomMargin = bottomMargin;
        mScrollView.requestLayout();
        mScrollView.invalidate();

        loadProducts();
        addLoadMoreListener();
    }

    /**
     * Preset products are shown at once. Otherwise a request goes out with the vending key or the
     * pay code, and its reply arrives as message 18874385.
     */
    private void loadProducts() {
        if (presetProducts != null) {
            showProducts(presetProducts);
        } else {
            // 请求商品数据
            productService.requestBuyProductsToCode(isVending ? vendingSpecKey : payCode, isVending);
        }
    }

    // 显示购买列表的商品
    private void showProducts(List<CartMerchantGroup> cartMerchantListItemDtoExts) {
        // The vending flag is set before the data so the adapter binds rows with it.
        adapter.setVending(isVending);
        adapter.initListDataToAdpter(cartMerchantListItemDtoExts);

        boolean isAllSale = navigator.getIsAllSaleProduct(cartMerchantListItemDtoExts);
        mDistributionLayout.setVisibility(isAllSale ? View.GONE : View.VISIBLE);
    }

    // 是否显示快递的价格的信息
    private void setExpressPriceVisible(boolean isExpress) {
        mExpressPriceTv.setVisibility(isExpress ? View.VISIBLE : View.GONE);
        mExpressPriceTitleTv.setVisibility(isExpress ? View.VISIBLE : View.GONE);
    }

    /**
     * Each reply is routed by httpTag and re-posted as a JSON string with its message code. A
     * reply of an unexpected type, or with an unknown tag, is ignored.
     */
    private RequestCallback httpCallback = new RequestCallback() {

        @Override
        public <T> void onSuccess(T dataStr, String httpTag) {
            if ("calculationsOrderPriceTag".equals(httpTag)) {
                if (dataStr != null && dataStr instanceof CalculationResult) {
                    CalculationResult buyCartCalculationResponseDto = (CalculationResult) dataStr;
                    messageHandler.obtainMessage(0, JSON.toJSONString(buyCartCalculationResponseDto)).sendToTarget();
                }
            } else if ("createPayOrderTag".equals(httpTag)) {
                if (dataStr != null && dataStr instanceof OrderResult) {    // 订单创建成功
                    OrderResult orderResponseDto = (OrderResult) dataStr;
                    messageHandler.obtainMessage(9029, JSON.toJSONString(orderResponseDto)).sendToTarget();
                }
            } else if("requestBuyCartToCode".equals(httpTag)){ // 请求支付码对应的商品列表数据回复
                if (dataStr != null && dataStr instanceof CartList) {
                    CartList cartMerchantListDto = (CartList) dataStr;
                    messageHandler.obtainMessage(18874385, JSON.toJSONString(cartMerchantListDto)).sendToTarget();
                }
            }
        }

        @Override
        public <T> void onFailed(T erroObj, String httpTag) {

            if (httpTag.equals("createPayOrderTag")) {
                // Only a failed order creation re-enables submit. Every failure, whatever the tag,
                // is shown through message -289.
                submitEnabled = true;
            }

            postErrorMessage(erroObj);
        }
    };

    private void initRecyclerView() {
        // Items are spaced by padding_ten instead of a divider.
        this.showDivider = false;
        int space = getResources().getDimensionPixelSize(R.dimen.padding_ten);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        adapter = new ConfirmOrderProductRecyclerAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void initScrollListener() {
        mScrollView.setOnScrollChangeListener(new HistreetScrollView.ScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldl, int oldT) {
                // Asks to show the bottom address summary once the content is scrolled more than
                // 320 pixels, and to hide it otherwise.
                updateBottomAddressVisibility(scrollY > 320);
            }

            @Override
            public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {

            }
        });
    }

    /**
     * Registered in initViews and unregistered only on a full recycle. The intent extras are
     * forwarded as message 2302787.
     */
    private BroadcastReceiver removeFragmentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && messageHandler != null) {
                Bundle bundle = intent.getExtras();
                messageHandler.obtainMessage(2302787, bundle).sendToTarget();
                LogUtils.d(logTag, "mRemoveFragmentReceiver", "onReceive");
            }
        }
    };

    private void registerRemoveReceiver() {
        IntentFilter removeFragmentIntentFilter = new IntentFilter("com.garsavo.histreet.buycart.REMOVE_FRAGMENT_ACTION");
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext())
                .registerReceiver(removeFragmentReceiver, removeFragmentIntentFilter);
    }

    /**
     * 更新地址广播
     */
    private BroadcastReceiver addressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String addressJson = intent.getStringExtra("selectAddressData");
                AddressItem addressBo = JSON.parseObject(addressJson, AddressItem.class);
                showAddress(addressBo);
            }
        }
    };

    /**
     * Called only from setupRecyclerLayout while needsInit is set. recyclerResource unregisters
     * all three.
     */
    private void registerReceivers() {
        // 地址
        IntentFilter intentFilter = new IntentFilter("com.garsavo.histreet.ui.fragments.FragmentPay.UPDATE_SEL_ADDRESS_ACTION");
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext())
                .registerReceiver(addressReceiver, intentFilter);

        // 优惠券
        IntentFilter updateSaleIntentFilter = new IntentFilter("com.garsavo.histreet.fragmentconfirmorder.UPDATE_SALE_ACTION");
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext())
                .registerReceiver(saleReceiver, updateSaleIntentFilter);

        // 更新用户信息
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp())
                .registerReceiver(userInfoReceiver, new IntentFilter("com.garsavo.histreet.UPDATE_USER_INFO"));
    }

    /**
     * 优惠券的接收的显示接受广播
     */
    private BroadcastReceiver saleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                int itemPosition = intent.getIntExtra("itemPosition", -1);
                int childPosition = intent.getIntExtra("childPosition", -1);
                boolean isBuyBill = intent.getBooleanExtra("is_buy_bill_key", false);
                String saleJson = bundle.getString("saleJsonKey");
                UserCouponItem couponsUserListItemViewDto = null;
                if (saleJson != null) {
                    couponsUserListItemViewDto = JSON.parseObject(saleJson, UserCouponItem.class);
                }

                // The position pair must match the adapter's current lists, because it indexes
                // them directly.
                if (itemPosition != -1) {
                    adapter.getBuyCartDtos().get(itemPosition)
                            .getProducts().get(childPosition).setSelectSale(couponsUserListItemViewDto);

                    adapter.notifyDataSetChanged();
                    addLoadMoreListener();
                }

                if (isBuyBill) {
                    mSelectSaleTv.setTag(couponsUserListItemViewDto);
					
                    mSelectSaleTv.setText(couponsUserListItemViewDto == null ?
                            ResourceUtils.getString(R.string.title_select_order_available_sale) :
                            couponsUserListItemViewDto.getTitle());
                    addLoadMoreListener();
                }
            }
        }
    };

    /**
     * 更新用户信息的广播
     */
    private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(9095);
            }
        }
    };

    /**
     * Unregisters the three receivers and releases the pay helper every time. The remove-fragment
     * receiver is unregistered only when isRecyclerAllResource is true.
     */
    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext()).unregisterReceiver(addressReceiver);
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext()).unregisterReceiver(saleReceiver);
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext()).unregisterReceiver(userInfoReceiver);


        if (payHelper != null) {
            payHelper.release();
            payHelper = null;
        }

        if (isRecyclerAllResource) {
            LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext()).unregisterReceiver(removeFragmentReceiver);
        }
    }

}
