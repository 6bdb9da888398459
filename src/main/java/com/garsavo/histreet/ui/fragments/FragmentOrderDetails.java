/*
 * Shows one order's details, loading them with a key passed in the arguments and letting the user
 * confirm receipt of the goods. setBundleArguments stores the key and arms a load, and the next
 * onStart registers a local receiver and starts the query. Presenter callbacks post messages to
 * uiHandler, so handlerMessage binds the result on the handler's thread. Confirming receipt posts
 * to the presenter, sends the state-changed broadcast and reloads. A broadcast whose
 * CustomerServiceDto names the order shown also triggers a reload. resetViews clears the screen,
 * releases the handler and unregisters the receiver.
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvirio.social.coupon.UserCouponItem;
import com.talvirio.social.constant.CodeConstants;
import com.talvirio.social.constant.OrderStatus;
import com.talvirio.social.goods.BillDetail;
import com.talvirio.social.goods.CouponDiscount;
import com.talvirio.social.goods.ProductDetail;
import com.talvirio.social.goods.delivery.DeliveryOrder;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.BindItemData;
import com.garsavo.histreet.bo.CustomerServiceDto;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.model.OrderBillPresenter;
import com.garsavo.histreet.presenter3.OrderPresenter;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.DialogUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.TimeUtils;
import com.garsavo.histreet.views.widgets.BillOrderDetailsProductItemView;
import com.garsavo.histreet.views.widgets.OrderDetailsSaleItemView;
import com.garsavo.histreet.views.widgets.OrderDetailsSaleLayout;
import com.garsavo.histreet.views.widgets.OrderExpressAddressView;
import com.garsavo.histreet.views.widgets.OrderSelfAddressView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情界面
 */
public class FragmentOrderDetails extends BaseFragmentNew implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Tag for the debug log written by bindSaleList.
     */
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentOrderDetails.class, true);

    //message 数据
    private static final int MESSAGE_LOAD_DATA_SUCCESS = 0;
    /**
     * Message codes carried in msg.what. handlerMessage dispatches on them, so each must stay
     * distinct from the others.
     */
    private static final int MENU_LOAD_SUBMIT_RECEIVER_GOODS = 4673;
    private static final int MESSAGE_REQUEST_FAILED = -289;

    @BindView(R.id.img_btn_simple_del)
    ImageButton mBackImgBtn;
    @BindView(R.id.tv_simple_title)
    TextView mTitleTv;
    @BindView(R.id.vp_swipe_bill_details_layout)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;
    @BindView(R.id.bill_details_product_item_view)
    BillOrderDetailsProductItemView mBillDetailsProductItemView;
    @BindView(R.id.llayout_product_sale_list)
    OrderDetailsSaleLayout mProductSaleLayout;
    @BindView(R.id.include_data_load_tip_layout)
    View mTipDataLoadLayout;
    @BindView(R.id.flayout_express_info)
    FrameLayout mExpressInfoLayout;
    @BindView(R.id.tv_need_payment_price)
    TextView mNeedPaymentPriceTv;
    @BindView(R.id.tv_order_pay_price_value)
    TextView mOrderCountPriceTv;
    @BindView(R.id.tv_product_count_price)
    TextView mProductCountPriceTv;
    @BindView(R.id.tv_freight_value)
    TextView mProductExpressPriceTv;
    @BindView(R.id.tv_pay_state)
    TextView mProductPayStateTv;
    @BindView(R.id.tv_order_refund_price_title)
    TextView mNeedPaymentPriceTitleTv;
    @BindView(R.id.btn_pay_state)
    Button mKeepPayBtn;
    @BindView(R.id.img_buy_channel_icon)
    ImageView mBuyChannelIconImg;
    @BindView(R.id.tv_bill_trade_no)
    TextView mBuyBillNoTv;
    @BindView(R.id.tv_order_no_title)
    TextView mBuyOrderNoTitleTv;
    @BindView(R.id.tv_order_no)
    TextView mBuyOrderNoTv;
    @BindView(R.id.tv_order_create_time)
    TextView mBuyOrderCreateTimeTv;
    @BindView(R.id.tv_order_create_time_title)
    TextView mBuyOrderCreateTimeTitleTv;
    @BindView(R.id.tv_order_pay_time_title)
    TextView mBuyOrderPayTimeTitleTv;
    @BindView(R.id.tv_order_pay_time)
    TextView mBuyOrderPayTimeTv;
    @BindView(R.id.tv_order_pay_price_title)
    TextView mProductPayPriceTitleTv;
    @BindView(R.id.tv_express_top_split_line)
    TextView mExpressTopSplitLineTv;

    private OrderPresenter orderPresenter;
    /**
     * Created in onStart and recycled and set to null in resetViews. Every callback checks it for
     * null, so results that arrive after a reset are dropped.
     */
    private BaseFragment.FragmentHandler uiHandler;
    /**
     * Read from the "orderKey" argument. Used both to query the details and to post the receipt
     * confirmation.
     */
    private String orderKey;

    /**
     * Builds the fragment and hands it the callback that is used to switch fragments.
     */
    public static FragmentOrderDetails newInstance(FragmentCallback fragmentSwitchManager) {
        FragmentOrderDetails fragmentBillDetails = new FragmentOrderDetails();
        fragmentBillDetails.setIFragmentSwitch(fragmentSwitchManager);
        return fragmentBillDetails;
    }

    @Override
    public void setBundleArguments(Bundle arguments) {
        // The key is cleared before it is read, so null arguments leave no stale key from an
        // earlier order. needLoadData is set so the next onStart starts a load.
        this.orderKey = null;
        this.needLoadData = true;
        if (arguments != null) {
            this.orderKey = arguments.getString("orderKey");
        }
    }

    //默认情况下,会加载数据
    private boolean needLoadData;

    //数据请求回调接口
    private RequestCallback requestCallback = new RequestCallback() {

        @Override
        public <T> void onSuccess(T tClass, String requestHttpTag) {
            // A BillDetail result always goes down the load path. Only a result that is not a
            // BillDetail and carries the "submitGoodsReceipt" tag counts as a confirmed receipt.
            if (tClass != null && tClass instanceof BillDetail && uiHandler != null) {
                BillDetail billDetailDto = (BillDetail) tClass;
                // The detail is sent as a JSON string, and handlerMessage parses it back into a
                // new BillDetail before binding.
                uiHandler.obtainMessage(MESSAGE_LOAD_DATA_SUCCESS, JSON.toJSONString(billDetailDto)).sendToTarget();
            }else if ("submitGoodsReceipt".equals(requestHttpTag) && uiHandler != null) {
                uiHandler.obtainMessage(MENU_LOAD_SUBMIT_RECEIVER_GOODS).sendToTarget();
            }
        }

        @Override
        public <T> void onFailed(T tClass, String requestHttpTag) {
            // Falls back to the network error text unless the failure payload is a String, which
            // is then shown instead.
            String errMsg = ResourceUtils.getString(R.string.tip_not_network_error);
            if (tClass != null && tClass instanceof String) {
                errMsg = (String) tClass;
            }
            if (uiHandler != null) {
                uiHandler.obtainMessage(MESSAGE_REQUEST_FAILED, errMsg).sendToTarget();
            }
        }
    };

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bill_order_details;
    }

    @Override
    protected void initViews() {
        //初始化界面
        mTitleTv.setText(R.string.title_order_details);
        // The fragment itself handles clicks, and onClick tells the buttons apart by view id.
        mBackImgBtn.setOnClickListener(this);
        //初始化数据请求接口
        orderPresenter = new OrderBillPresenter(requestCallback);
        mKeepPayBtn.setOnClickListener(this);

        mVpSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is used up here. A later onStart does not reload until setBundleArguments arms
        // it again.
        if ( needLoadData ) {
            needLoadData = false;
            //加载订单数据
            mTipDataLoadLayout.setVisibility(View.VISIBLE);
            if (uiHandler == null) {
                uiHandler = new BaseFragment.FragmentHandler(this);
            }
            if ( activity != null ) {
                // The manager is null only on the first start or after resetViews. This keeps the
                // receiver to one registration, paired with the unregister in resetViews.
                if ( localBroadcastManager == null ) {
                    localBroadcastManager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
                    initRecyclerView();
                }
            }
            // Starts the order-detail query. The result arrives through requestCallback.
            addScrollListener();
        }
    }

    private void initRecyclerView() {
        if ( localBroadcastManager != null ) {
            // Same action that sendStateChangedBroadcast sends. The fragment's own broadcast
            // carries no extra, so the receiver reads a null json from it.
            IntentFilter intentFilter = new IntentFilter("com.garsavo.histreet.UPDATE_CUSTOMER_STATE_ACTION");
            localBroadcastManager.registerReceiver(orderStateReceiver, intentFilter);
        }
    }

    private void addScrollListener() {
        // Asks the presenter for the details of orderKey. Used for the first load,
        // pull-to-refresh, the refresh after a receipt and matching broadcasts.
        orderPresenter.queryOrderDetails(orderKey);

    }

    /**
     * Fills every section of the screen from one BillDetail and then hides the loading tip. It
     * must run on the handler's thread, because it changes views.
     */
    private void bindOrderDetails(BillDetail billDetailDto) {//绑定数据并显示界面
        mProductPayStateTv.setText(billDetailDto.getOrderStateName());
        boolean isShowKeepPay = false;
        // The confirm-receipt button is shown only in the wait-receive state. Any other state
        // hides it.
        if (billDetailDto.getOrderState() ==  CodeConstants.ORDER_STATE_WAIT_RECEIVE) {//待收货,可继续确认收货
            isShowKeepPay = true;
        }

        mProductPayStateTv.setTag(billDetailDto.getOrderState());
        mKeepPayBtn.setText(R.string.title_confirm_receiver_goods);
        mKeepPayBtn.setVisibility(isShowKeepPay ? View.VISIBLE : View.GONE);
        // The bound detail is kept as the button's tag. The broadcast receiver reads it to compare
        // order keys, and resetViews clears it.
        mKeepPayBtn.setTag(billDetailDto);

        mBillDetailsProductItemView.bindData(billDetailDto, this);
        // Each amount goes through AppHelper.getPrice and is appended after the money symbol
        // string.
        mProductCountPriceTv.setText(ResourceUtils.appendStringToResId(R.string.money_symbol, AppHelper.getInstance().getPrice(billDetailDto.getAmount())));//商品总金额
        mProductExpressPriceTv.setText(ResourceUtils.appendStringToResId(R.string.money_symbol, AppHelper.getInstance().getPrice(billDetailDto.getTransportationAmount())));//运费
        mOrderCountPriceTv.setText(ResourceUtils.appendStringToResId(R.string.money_symbol, AppHelper.getInstance().getPrice(billDetailDto.getActualAmount())));//实付款
        mNeedPaymentPriceTv.setText(ResourceUtils.appendStringToResId(R.string.money_symbol, AppHelper.getInstance().getPrice(billDetailDto.getActualAmount())));//实付款
        mNeedPaymentPriceTitleTv.setText(R.string.title_pay_price);

        // With a null bill type, the channel icon keeps whatever image it had before.
        if (billDetailDto.getBillType() != null) {// 类型为 1 时显示线上购买图标,否则显示线下购买图标
            mBuyChannelIconImg.setImageResource(
                    billDetailDto.getBillType() == 1 ? R.drawable.icon_online_buy : R.drawable.icon_offline_buy);
        }
        mBuyBillNoTv.setText(ResourceUtils.getNotNullStr(billDetailDto.getBillNo(), ""));
        mBuyOrderNoTv.setText(ResourceUtils.getNotNullStr(billDetailDto.getOrderNo(), ""));
        mBuyOrderCreateTimeTv.setText(ResourceUtils.getNotNullStr(TimeUtils.getTime(billDetailDto.getOrderCreateTime()), ""));
        mBuyOrderNoTv.setVisibility(View.VISIBLE);
        mBuyOrderNoTitleTv.setVisibility(View.VISIBLE);
        mBuyOrderCreateTimeTv.setVisibility(View.VISIBLE);
        mBuyOrderCreateTimeTitleTv.setVisibility(View.VISIBLE);
        mBuyOrderPayTimeTitleTv.setVisibility(View.VISIBLE);
        mBuyOrderPayTimeTv.setVisibility(View.VISIBLE);
        // A null pay time leaves the field empty, while the title and value stay visible.
        mBuyOrderPayTimeTv.setText(billDetailDto.getBillPayTime()!= null ? TimeUtils.getTime(billDetailDto.getBillPayTime()) : "");
        // hasCoupons may replace the express area's content with a sale item view. Its result
        // decides below whether logistics may draw into that same area.
        boolean isSale = hasCoupons(billDetailDto);//isSale是否有优惠
        bindSaleList(billDetailDto);
        DeliveryOrder logisticsDto = billDetailDto.getLogistics();//快递信息
        // showLogistics clears mExpressInfoLayout first, so drawing it here would remove the sale
        // item view that hasCoupons placed.
        if (!isSale&&logisticsDto != null) {//有优惠,则不显示运送方式
            showLogistics(logisticsDto);
        }
        // The line is hidden only with no coupons, logistics present and neither a self nor an
        // express part. For example, no coupons with a null logistics object still shows the line.
        if ( !isSale &&  logisticsDto != null
                &&  logisticsDto.getSelf() == null && logisticsDto.getExpress() == null) {//无优惠且无运送信息时隐藏分割线
            mExpressTopSplitLineTv.setVisibility(View.GONE);
        }else{
            mExpressTopSplitLineTv.setVisibility(View.VISIBLE);
        }
        mTipDataLoadLayout.setVisibility(View.GONE);

    }

    /**
     * Builds the discount rows in a fixed order: per-product discounts in product order, then the
     * bill discount, points and bounty. For example, two discounted products plus a bill discount
     * plus a positive point amount give four rows.
     */
    private void bindSaleList(BillDetail billDetailDto) {
        List<ProductDetail> orderProductDtos = billDetailDto.getProducts();
        CouponDiscount couponsDataDtoc = billDetailDto.getBillDiscount();
        //处理配置优惠信息
        List<CouponDiscount> orderCouponsDtos = new ArrayList<CouponDiscount>();

        if ( CollectionUtils.isNotEmpty(orderProductDtos)) {
            for (ProductDetail orderProductDto : orderProductDtos) {
                // Null products and products without a discount add no row.
                if (orderProductDto != null && orderProductDto.getDiscount() != null) {
                    orderCouponsDtos.add(orderProductDto.getDiscount());
                }
            }
        }
        if ( couponsDataDtoc != null ) {
            orderCouponsDtos.add( couponsDataDtoc );
        }
        addPointCoupon( billDetailDto.getDiscountPoint(), billDetailDto.getDiscountPointAmount(), orderCouponsDtos );
        addBountyCoupon( billDetailDto.getDiscountBountyAmount(), orderCouponsDtos );
        int orderSize = orderCouponsDtos.size();
        LogUtils.d(logTag, "setupProductSaleList", "orderSize:" + orderSize);
        mProductSaleLayout.bindData(orderCouponsDtos);
    }


    /**
     * Adds a points row only for a non-null point count above zero and a pointPrice that passes
     * isNotNullStr. A point count of 0 adds nothing, whatever the price string is.
     */
    private void addPointCoupon(Integer point, String pointPrice, List<CouponDiscount> orderCouponsDtos) {//添加积分优惠
        if ( point != null && ResourceUtils.isNotNullStr( pointPrice) && point.intValue() > 0) {
            CouponDiscount pointDto = new CouponDiscount( );
            pointDto.setTitle(ResourceUtils.getString(R.string.title_point_price));
            pointDto.setDiscountPrice(pointPrice);
            orderCouponsDtos.add( pointDto );
        }
    }

    private void addBountyCoupon(String bountyPrice, List<CouponDiscount> orderCouponsDtos) {//添加消费返还优惠
        // The bounty string is parsed as a float. Only a positive amount adds a row, so "0" or
        // "0.00" adds nothing.
        if ( ResourceUtils.isNotNullStr( bountyPrice) && Float.parseFloat(bountyPrice) > 0) {
            CouponDiscount pointDto = new CouponDiscount( );
            pointDto.setTitle(ResourceUtils.getString(R.string.title_bounty_cash_number));
            pointDto.setDiscountPrice(bountyPrice);
            orderCouponsDtos.add( pointDto );
        }
    }


    /**
     * Gathers every product's coupon list, which is not the same as getDiscount used in
     * bindSaleList, and reports whether any coupon was found. Null products and null lists are
     * skipped.
     */
    private boolean hasCoupons(BillDetail billDetailDto) {
        List<ProductDetail> orderProductDtos = billDetailDto.getProducts();
        List<UserCouponItem> orderCouponsDtos = new ArrayList<UserCouponItem>();

        if ( CollectionUtils.isNotEmpty(orderProductDtos)) {
            for (ProductDetail orderProductDto : orderProductDtos) {
                if (orderProductDto != null && orderProductDto.getCoupons() != null) {
                    orderCouponsDtos.addAll(orderProductDto.getCoupons());
                }
            }
        }
        return showSaleItem(orderCouponsDtos);
    }

    /**
     * With at least one coupon, the express area is emptied and holds a single sale item view for
     * all of them. With none, the area is left untouched and false is returned.
     */
    private boolean showSaleItem(List<UserCouponItem> orderCouponsDto) {
        boolean isSale = CollectionUtils.isNotEmpty(orderCouponsDto) ;
        if (isSale) {
            mExpressInfoLayout.removeAllViews();
            OrderDetailsSaleItemView saleItemView = new OrderDetailsSaleItemView(mBackImgBtn.getContext());
            saleItemView.bindData(orderCouponsDto, this);
            mExpressInfoLayout.addView(saleItemView);
        }
        return isSale;
    }

    private void showLogistics(DeliveryOrder logisticsDto) {
        // Clearing first stops repeated binds from stacking views in the area.
        mExpressInfoLayout.removeAllViews();

        if (logisticsDto != null) {
            // Always true here, so both address views are always bound as paid.
            boolean isPaySuccess = true;
            Integer type = logisticsDto.getType();//快递类型:自取或快递
            // A type that is neither self pickup nor express leaves the area empty.
            if (type == OrderStatus.LOGISTICS_SELF) {
                showSelfAddress(logisticsDto, isPaySuccess);
            }else if (type == OrderStatus.LOGISTICS_EXPRESS) {
                showExpressAddress(logisticsDto, isPaySuccess);
            }
        }
    }

    private void showSelfAddress(DeliveryOrder logisticsDto, boolean isPaySuccess) {
        // The address views are built with the application context.
        OrderSelfAddressView selfAddressView = new OrderSelfAddressView(mBackImgBtn.getContext().getApplicationContext());
        selfAddressView.bindData(logisticsDto, isPaySuccess);
        mExpressInfoLayout.addView(selfAddressView);
    }

    private void showExpressAddress(DeliveryOrder logisticsDto, boolean isPaySuccess) {
        OrderExpressAddressView expressAddressView = new OrderExpressAddressView(mBackImgBtn.getContext().getApplicationContext());
        // The logistics state name is passed through for the express view to show.
        expressAddressView.bindData(logisticsDto, isPaySuccess, logisticsDto.getStateName());
        mExpressInfoLayout.addView(expressAddressView);
    }

    @Override
    public void onClick(View v) {
        // Besides the fragment's own buttons, this also handles ids of views that bindData on the
        // product item and sale views received this fragment for.
        switch (v.getId()) {
            case R.id.btn_pay_state://确认收货
                showConfirmReceiptDialog();
                break;
            case R.id.rlayout_bill_details_product_sub:
                openProductDetails(v);
                break;
            case R.id.tv_product_state_btn:
                // The view's plain tag holds the BillDetail, and its id-keyed tag may hold the
                // service key string. The JSON goes under the same extra key the broadcast
                // receiver reads.
                BillDetail productOrderListItemDto = (BillDetail) v.getTag();
                CustomerServiceDto billDetailDto = new CustomerServiceDto();

                Object object = v.getTag(v.getId());
                if ( object != null ) {
                    billDetailDto.setServiceKey(  (String) object );
                }
                billDetailDto.setBillNo( productOrderListItemDto.getOrderNo() );
                billDetailDto.setOrderKey( productOrderListItemDto.getOrderKey() );
                Bundle customerBundle = new Bundle();
                customerBundle.putString("pay_order_info_key" , JSONObject.toJSONString(billDetailDto));
                switchFragmentToKey(45, customerBundle, true);
                break;
            case R.id.img_buy_cart_merchant_icon:
                openUserDetails(v);
                break;
            case R.id.rlayout_order_details_sale:
                openCouponDetails(v);
                break;
            case R.id.img_btn_simple_del:
                removeCurrentFragment();
                break;
            default:
                break;
        }
    }

    private void showConfirmReceiptDialog() {//确认收货提示框
        // Only a click with which equal to 0 shows the tip and posts the receipt for orderKey. Any
        // other value just dismisses the dialog.
        DialogUtils.openConfirmAlertDialog(FragmentOrderDetails.this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    showToastRes(R.string.tip_submit_confirm_receiver_goods);
                    orderPresenter.postGoodsReceipt(orderKey);
                }
                dialog.dismiss();
            }
        }, ResourceUtils.getString(R.string.tip_alert_title_confirm_receiver_goods));
    }

    private void openCouponDetails(View view) {//打开折扣详情
        // The view's tag must be a String coupon key, and it is passed on as "couponsId".
        String couponsKey = (String) view.getTag();
        Bundle bundle = new Bundle();
        bundle.putString("couponsId", couponsKey);
        bundle.putBoolean("isLoadCardSaleDetails", true);
        switchFragmentToKey(4, bundle, true);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void handlerMessage(Message msg) {
        // Every message ends the loading tip and the refresh spinner, whether the request
        // succeeded or failed.
        mTipDataLoadLayout.setVisibility(View.GONE);
        mVpSwipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case MESSAGE_REQUEST_FAILED://提示框
                String errorMsg = (String) msg.obj;
                showToast(errorMsg);
                break;
            case MESSAGE_LOAD_DATA_SUCCESS://订单详情加载成功
                String json = (String) msg.obj;
                // Rebuilds the detail from the JSON string posted by requestCallback.
                BillDetail billDetailDto = JSON.parseObject(json, BillDetail.class);
                bindOrderDetails(billDetailDto);
                break;
            case MENU_LOAD_SUBMIT_RECEIVER_GOODS://确认收货成功
                // Tells other screens the state changed, then reloads. After the reload, the
                // button hides once the state is no longer wait-receive.
                sendStateChangedBroadcast();
                addScrollListener();
                break;
            default:
                break;
        }
    }

    private void sendStateChangedBroadcast() {
        //通知订单状态已变化
        Intent intent = new Intent("com.garsavo.histreet.UPDATE_CUSTOMER_STATE_ACTION");
        // Sent through the application's LocalBroadcastManager, so it does not depend on this
        // fragment's manager, which can be null.
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp()).sendBroadcast(intent);
    }

    private void openUserDetails(View view) {//打开用户界面
        Bundle userBundle = new Bundle();
        // The user key is read from the tag stored under the view's own id.
        userBundle.putString("userKey", (String) view.getTag(view.getId()));
        switchFragmentToKey(6, userBundle, true);
    }

    private void openProductDetails(View view) {//打开商品详情
        // The tag must be a BindItemData whose item is a ProductDetail. Its key is passed on as
        // "key".
        BindItemData bindItemDataDto = (BindItemData) view.getTag();
        ProductDetail productOrderListItemDto = (ProductDetail) bindItemDataDto.getItemDto();
        Bundle bundle = new Bundle();
        bundle.putString("key", productOrderListItemDto.getKey());
        switchFragmentToKey(1, bundle, true);
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        resetViews();

    }

    /**
     * Undoes what binding and onStart set up. It blanks the texts and icon, hides the button and
     * drops its tag, recycles the handler and unregisters the receiver.
     */
    private void resetViews() {
        mBuyBillNoTv.setText("");
        mBuyChannelIconImg.setImageBitmap( null );
        mBuyOrderCreateTimeTv .setText( "" );
        mBuyOrderNoTv.setText("");
        mBuyOrderPayTimeTv.setText( "" );

        mNeedPaymentPriceTv.setText("");//实付款
        mOrderCountPriceTv.setText("");//实付款
        mProductCountPriceTv.setText("");//商品总金额
        mProductExpressPriceTv.setText("");//运费
        mProductPayStateTv.setText("");//订单状态
        mNeedPaymentPriceTitleTv.setText("");

        mKeepPayBtn.setVisibility(View.GONE);
        mKeepPayBtn.setTag(null);
        if (uiHandler != null) {
            uiHandler.recycle();
        }

        if ( localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver( orderStateReceiver );
        }
        // Setting the manager and handler to null lets the next armed onStart create both again
        // and register the receiver again.
        localBroadcastManager = null;
        uiHandler = null;
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        addScrollListener();
    }

    private LocalBroadcastManager localBroadcastManager;
    /**
     * Reloads only when the broadcast carries a CustomerServiceDto whose order key equals that of
     * the detail tagged on the confirm button. With no detail bound yet, the broadcast is ignored.
     */
    private BroadcastReceiver orderStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ( intent != null ) {
                String json = intent.getStringExtra("pay_order_info_key");
                if ( ResourceUtils.isNotNullStr(json)) {
                    CustomerServiceDto customerServiceDto = JSON.parseObject(json, CustomerServiceDto.class);
                    if ( mKeepPayBtn.getTag() != null && customerServiceDto != null) {
                        BillDetail billDetailDto = (BillDetail) mKeepPayBtn.getTag();
                        if ( billDetailDto.getOrderKey().equals( customerServiceDto.getOrderKey() ) ) {
                            //刷新订单详情
                            addScrollListener();
                        }
                    }
                }
            }
        }
    };
}
