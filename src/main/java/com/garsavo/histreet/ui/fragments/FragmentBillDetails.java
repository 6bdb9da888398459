/*
 * Shows the details of one bill and lets the user pay it or open related pages. setBundleArguments
 * stores the bill key and list position and sets needLoad. The first onStart after that shows the
 * loading tip and asks the presenter for the bill, and pull-to-refresh repeats the query. The
 * presenter's callback turns the result into a handler message: code 0 carries the Order as a JSON
 * string and -289 carries an error text. handlerMessage stops the spinner and, on success, calls
 * bindBillDetails, which fills the state, prices, channel, times, logistics and discount rows.
 * bindLogistics reads the bill state from the state view's tag, so bindBillDetails sets that tag
 * first.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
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
import com.talvirio.social.constant.BillState;
import com.talvirio.social.constant.OrderStatus;
import com.talvirio.social.goods.CouponDiscount;
import com.talvirio.social.goods.OrderSummary;
import com.talvirio.social.goods.ProductDetail;
import com.talvirio.social.goods.delivery.DeliveryOrder;
import com.talvirio.social.order.Order;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.BindItemData;
import com.garsavo.histreet.checkout.OrderResult;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.model.OrderBillPresenter;
import com.garsavo.histreet.presenter3.OrderPresenter;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.CollectionUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.TimeUtils;
import com.garsavo.histreet.views.widgets.BillDetailsExpressAddressView;
import com.garsavo.histreet.views.widgets.BillDetailsProductItemView;
import com.garsavo.histreet.views.widgets.BillDetailsSelfAddressView;
import com.garsavo.histreet.views.widgets.OrderDetailsSaleLayout;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 账单详情
 */
public class FragmentBillDetails extends BaseFragmentNew
        implements SwipeRefreshLayout.OnRefreshListener {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentBillDetails.class, true);

    /**
     * 初始化数据
     */
    private boolean          needLoad;
    /**
     * 传递的参数
     */
    private String           billKey;
    /**
     * List position of this bill, or -1 when none was passed. It is only forwarded to the payment
     * page.
     */
    private int              itemPosition;
    /**
     * Created in initViews with requestCallback, so every query result comes back through that
     * callback.
     */
    private OrderPresenter   billRequestService;//账单详情

    /**
     * Created in initViews. The callback posts through it, so the handler must exist before the
     * first query in onStart.
     */
    private BaseFragment.FragmentHandler messageHandler;
    /**
     * Never touches views itself. It posts a message so that binding happens in handlerMessage
     * under code 0 (Order as JSON) or code -289 (error text).
     */
    private RequestCallback requestCallback = new RequestCallback() {
        @Override
        public <T> void onSuccess(T cls, String requestHttpTag) {
            // A success payload that is not an Order posts nothing, so the spinner and loading tip
            // stay as they are.
            if (cls != null && cls instanceof Order) {//账单详情
                Order billDetailDto = (Order) cls;
                // The Order is serialized to a string here and parsed back in handlerMessage.
                messageHandler.obtainMessage(0, JSON.toJSONString(billDetailDto)).sendToTarget();
            }
        }

        @Override
        public <T> void onFailed(T cls, String requestHttpTag) {
            // Generic network error text, used when the failure payload is null or not a String.
            String errMsg = ResourceUtils.getString(R.string.tip_not_network_error);
            if (cls != null && cls instanceof String) {
                errMsg = (String) cls;
            }
            // handlerMessage shows this text as a toast.
            messageHandler.obtainMessage(-289, errMsg).sendToTarget();
        }
    };

    @BindView(R.id.tv_simple_title)
    TextView             mTitleTv;
    @BindView(R.id.img_btn_simple_del)
    ImageButton          mBackImgBtn;
    @BindView(R.id.vp_swipe_bill_details_layout)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;

    @BindView(R.id.tv_pay_state)
    TextView                  mProductPayStateTv;
    @BindView(R.id.tv_cancel_reason)
    TextView                  mProductCancelReasonTv;
    @BindView(R.id.bill_details_product_item_view)
    BillDetailsProductItemView mBillDetailsProductItemView;//商品详情

    @BindView(R.id.tv_product_count_price)
    TextView              mProductCountPriceTv;
    @BindView(R.id.tv_freight_value)
    TextView              mProductExpressPriceTv;
    @BindView(R.id.tv_order_pay_price_title)
    TextView              mProductPayPriceTitleTv;
    @BindView(R.id.llayout_product_sale_list)
    OrderDetailsSaleLayout mProductSaleLayout;
    @BindView(R.id.tv_order_pay_price_value)
    TextView              mOrderCountPriceTv;
    @BindView(R.id.tv_need_payment_price)
    TextView              mNeedPaymentPriceTv;
    @BindView(R.id.tv_order_refund_price_title)
    TextView              mNeedPaymentPriceTitleTv;

    @BindView(R.id.img_buy_channel_icon)
    ImageView mBuyChannelIconImg;
    @BindView(R.id.tv_bill_trade_no)
    TextView  mBuyBillNoTv;
    @BindView(R.id.tv_order_no_title)
    TextView  mBuyOrderNoTitleTv;
    @BindView(R.id.tv_order_no)
    TextView  mBuyOrderNoTv;
    @BindView(R.id.tv_order_create_time)
    TextView  mBuyOrderCreateTimeTv;
    @BindView(R.id.tv_order_create_time_title)
    TextView  mBuyOrderCreateTimeTitleTv;
    @BindView(R.id.tv_order_pay_time_title)
    TextView  mBuyOrderPayTimeTitleTv;
    @BindView(R.id.tv_order_pay_time)
    TextView  mBuyOrderPayTimeTv;

    @BindView(R.id.btn_pay_state)
    Button        mKeepPayBtn;
    @BindView(R.id.flayout_express_info)
    FrameLayout   mExpressInfoLayout;
    @BindView(R.id.include_data_load_tip_layout)
    View          mTipDataLoadLayout;

    /**
     * The callback is what switchFragmentToKey and removeCurrentFragment use to change pages.
     */
    public static FragmentBillDetails newInstance(FragmentCallback fragmentCallback) {
        FragmentBillDetails fragmentBillDetails = new FragmentBillDetails();
        fragmentBillDetails.setIFragmentSwitch(fragmentCallback);
        return fragmentBillDetails;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
        // Every call resets all three values, so a reused fragment reloads on its next onStart. A
        // null bundle leaves billKey null and itemPosition -1.
        needLoad = true;
        billKey = null;
        itemPosition = -1;
        if (bundle != null) {
            billKey = bundle.getString("billKey");
            itemPosition = bundle.getInt("itemPosition", -1);
        }
    }

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bill_details;
    }

    @Override
    protected void initViews() {
        mTitleTv.setText(R.string.title_bill_details);
        mBackImgBtn.setOnClickListener(this);
        // The presenter and the handler are both set up here, before onStart can send the first
        // query.
        billRequestService = new OrderBillPresenter(requestCallback);
        mKeepPayBtn.setOnClickListener(this);
        mVpSwipeRefreshLayout.setOnRefreshListener(this);
        messageHandler = new BaseFragment.FragmentHandler(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing the flag makes the query run once per argument set, not on every return to the
        // foreground.
        if (needLoad) {
            needLoad = false;
            mTipDataLoadLayout.setVisibility(View.VISIBLE);
            initRecyclerView();
        }
    }

    /**
     * Sends the bill query for billKey. The result arrives asynchronously through requestCallback.
     */
    private void initRecyclerView() {
        billRequestService.queryBillKeyDetails(billKey);
    }

    /**
     * Left empty; loading is started by onStart and onRefresh instead.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onRefresh() {
        // The spinner is stopped in handlerMessage for both success and failure.
        initRecyclerView();
    }

    private void bindBillDetails(Order billDetailDto) {
        mProductPayStateTv.setText(billDetailDto.getStateName());
        // The reason row is shown only when the bill is cancelled and the reason text is
        // non-empty.
        boolean isCancel = billDetailDto.getState() == BillState.CANCELLED;
        mProductCancelReasonTv.setVisibility(isCancel ? View.VISIBLE : View.GONE);
        String cancelReason = billDetailDto.getCancelReason();
        if (ResourceUtils.isNullStr(cancelReason)) {
            // The empty string keeps the placeholder format given a non-null value.
            cancelReason = "";
            mProductCancelReasonTv.setVisibility(View.GONE);
        }
        mProductCancelReasonTv.setText(ResourceUtils.appendStringToResId(R.string.cancel_reason_placeholder, cancelReason));
        boolean isShowKeepPay = billDetailDto.getState() == BillState.UNPAID;
        boolean isPaySuccess = billDetailDto.getState() == BillState.PAID;
        // Paid bills get the success colour, and every other state gets the other colour.
        int fontColor = (isPaySuccess) ? R.color.font_pay_success_color : R.color.font_nearby_color;
        mProductPayStateTv.setTextColor(getResources().getColor(fontColor));
        // bindLogistics reads this tag back to tell whether the bill is paid.
        mProductPayStateTv.setTag(billDetailDto.getState());
        // The pay button appears only for unpaid bills.
        mKeepPayBtn.setVisibility(isShowKeepPay ? View.VISIBLE : View.GONE);
        // payOrder reads the whole Order back from this tag.
        mKeepPayBtn.setTag(billDetailDto);

        // Passing this fragment makes the item view's clicks arrive in onClick here.
        mBillDetailsProductItemView.bindData(billDetailDto, this);//商品详情

        mProductCountPriceTv.setText(ResourceUtils.appendStringToResId(R.string.money_symbol, AppHelper.getInstance().getPrice(billDetailDto.getAmount())));
        mProductExpressPriceTv.setText(ResourceUtils.appendStringToResId(R.string.money_symbol, AppHelper.getInstance().getPrice(billDetailDto.getTransportationAmount())));
        // The order total row and the payment row below both show the need amount.
        mOrderCountPriceTv.setText(ResourceUtils.appendStringToResId(R.string.money_symbol, AppHelper.getInstance().getPrice(billDetailDto.getNeedAmount())));
        mNeedPaymentPriceTv.setText(ResourceUtils.appendStringToResId(R.string.money_symbol, AppHelper.getInstance().getPrice(billDetailDto.getNeedAmount())));
        // The title says the amount was paid when the state is PAID, and that it still needs
        // paying otherwise.
        mNeedPaymentPriceTitleTv.setText(isPaySuccess ? R.string.title_pay_price : R.string.title_need_payment);

        // Type 1 shows the online icon, and any other non-null type shows the offline icon. A null
        // type hides the icon.
        if (billDetailDto.getType() != null) {
            int channelIcon;
            if (billDetailDto.getType() == 1) {
                channelIcon = R.drawable.icon_online_buy;
            } else {
                channelIcon = R.drawable.icon_offline_buy;
            }
            mBuyChannelIconImg.setVisibility(View.VISIBLE);
            mBuyChannelIconImg.setImageResource(channelIcon);
        } else {
            mBuyChannelIconImg.setVisibility(View.GONE);
        }
        mBuyBillNoTv.setText(ResourceUtils.getNotNullStr(billDetailDto.getBillNo(), ""));
        // The flag is reused to mean completed. In the non-cancelled branch, a completed bill
        // hides its creation-time row.
        isShowKeepPay = billDetailDto.getState() == BillState.COMPLETED;
        // Cancelled bills put the cancel time in the creation-time row and retitle it. A null
        // cancel time shows blank.
        if (isCancel) {
            mBuyOrderCreateTimeTitleTv.setText(R.string.title_cancel_time);
            mBuyOrderCreateTimeTitleTv.setVisibility(View.VISIBLE);
            mBuyOrderCreateTimeTv.setVisibility(View.VISIBLE);
            String cancelTime = null;
            if (billDetailDto.getCancelTime() != null) {
                cancelTime = TimeUtils.getTime(billDetailDto.getCancelTime());
            }
            mBuyOrderCreateTimeTv.setText(ResourceUtils.getNotNullStr(cancelTime, ""));
        } else {
            mBuyOrderCreateTimeTitleTv.setText(R.string.title_order_create_time);
            mBuyOrderCreateTimeTv.setText(ResourceUtils.getNotNullStr(TimeUtils.getTime(billDetailDto.getCreateTime()), ""));
            mBuyOrderCreateTimeTv.setVisibility(isShowKeepPay ? View.GONE : View.VISIBLE);
            mBuyOrderCreateTimeTitleTv.setVisibility(isShowKeepPay ? View.GONE : View.VISIBLE);
        }
        // Both pay-time views are hidden on every bind. Only their text is kept up to date below.
        mBuyOrderPayTimeTitleTv.setVisibility(View.GONE);
        mBuyOrderPayTimeTv.setVisibility(View.GONE);
        if (billDetailDto.getPayTime() != null) {
            mBuyOrderPayTimeTv.setText(ResourceUtils.getNotNullStr(TimeUtils.getTime(billDetailDto.getPayTime()), ""));
        } else {
            mBuyOrderPayTimeTv.setText("");
        }
        // This runs after the state tag is set, because bindLogistics depends on it.
        bindLogistics(billDetailDto.getLogistics());
        bindCoupons(billDetailDto);
        // The loading tip is hidden only here, after a successful bind.
        mTipDataLoadLayout.setVisibility(View.GONE);
    }

    /**
     * 显示优惠数据信息
     */
    private void bindCoupons(Order billDetailDto) {
        // Builds the discount rows in display order: each product's discount in list order, then
        // the order-level discount, then points, then bounty. Null products and null discounts are
        // skipped.
        List<ProductDetail> orderProductDtos = billDetailDto.getProducts();
        //商品优惠信息
        CouponDiscount couponsDataDtoc = billDetailDto.getDiscount();//购物车优惠信息
        List<CouponDiscount> orderCouponsDtos = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(orderProductDtos)) {
            for (ProductDetail orderProductDto : orderProductDtos) {
                if (orderProductDto != null && orderProductDto.getDiscount() != null) {
                    orderCouponsDtos.add(orderProductDto.getDiscount());
                }
            }
        }
        if (couponsDataDtoc != null) {
            orderCouponsDtos.add(couponsDataDtoc);
        }
        //积分抵扣
        addPointCoupon(billDetailDto.getDiscountPoint(),
                billDetailDto.getDiscountPointAmount(), orderCouponsDtos);

        //奖励金抵扣
        addBountyCoupon(billDetailDto.getDiscountBountyAmount(), orderCouponsDtos);

        mProductSaleLayout.bindData(orderCouponsDtos);
    }

    /**
     * 添加积分抵现信息
     */
    private void addPointCoupon(Integer point, String pointPrice, List<CouponDiscount> orderCouponsDtos) {
        // A points row needs a positive point count and a non-empty amount text. For example, 0
        // points or a null amount adds nothing.
        if (point != null && ResourceUtils.isNotNullStr(pointPrice) && point > 0) {
            CouponDiscount pointDto = new CouponDiscount();
            pointDto.setTitle(ResourceUtils.getString(R.string.title_point_price));
            pointDto.setDiscountPrice(pointPrice);
            orderCouponsDtos.add(pointDto);
        }
    }

    /**
     * 添加奖金抵现信息
     */
    private void addBountyCoupon(String bountyPrice, List<CouponDiscount> orderCouponsDtos) {
        // The amount must parse as a float above zero. For example, "0.00" adds nothing, "5.5"
        // adds a row, and non-numeric text throws NumberFormatException.
        if (ResourceUtils.isNotNullStr(bountyPrice) && Float.parseFloat(bountyPrice) > 0f) {
            CouponDiscount pointDto = new CouponDiscount();
            pointDto.setTitle(ResourceUtils.getString(R.string.title_bounty_cash_number));
            pointDto.setDiscountPrice(bountyPrice);
            orderCouponsDtos.add(pointDto);
        }
    }

    private void bindLogistics(DeliveryOrder logisticsDto) {
        // The layout is cleared first so that a refresh replaces the address view instead of
        // stacking a second one.
        mExpressInfoLayout.removeAllViews();
        if (logisticsDto != null) {
            // Reads the state tag set in bindBillDetails.
            Integer payState = (Integer) mProductPayStateTv.getTag();
            boolean isPaySuccess = payState == BillState.PAID;
            Integer type = logisticsDto.getType();
            // Only self-pickup and express get a view. Any other type leaves the container empty.
            if (type == OrderStatus.SELF_PICKUP) {
                addSelfAddressView(logisticsDto, isPaySuccess);
            } else if (type == OrderStatus.EXPRESS) {
                addExpressAddressView(logisticsDto, isPaySuccess);
            }
        }
    }

    private void addSelfAddressView(DeliveryOrder logisticsDto, boolean isPaySuccess) {
        // The view is created with the application context taken from an already bound view.
        BillDetailsSelfAddressView selfAddressView = new BillDetailsSelfAddressView(
                mBackImgBtn.getContext().getApplicationContext()
        );
        selfAddressView.bindData(logisticsDto);
        mExpressInfoLayout.addView(selfAddressView);
    }

    private void addExpressAddressView(DeliveryOrder logisticsDto,
                                       boolean isPaySuccess) {
        BillDetailsExpressAddressView expressAddressView = new BillDetailsExpressAddressView(
                mBackImgBtn.getContext().getApplicationContext()
        );
        // The express view receives only the express part of the delivery order.
        expressAddressView.bindData(logisticsDto.getExpress());
        mExpressInfoLayout.addView(expressAddressView);
    }

    @Override
    public void onClick(View v) {
        // Besides this fragment's own button and back button, the ids handled here belong to views
        // inside the product item view, which was given this fragment as its listener.
        switch (v.getId()) {
            case R.id.btn_pay_state://支付按钮
                payOrder(v);
                break;
            case R.id.rlayout_bill_details_product_sub://打开商品详情页
                openProductDetails(v);
                break;
            case R.id.tv_product_state_btn://打开订单详情页面
                // The tag holds an OrderSummary. Only its order number and bill key are copied
                // into a new Order, which is passed as JSON under "pay_order_info_key" to page 45.
                OrderSummary productOrderListItemDto = (OrderSummary) v.getTag();
                Order billDetailDto = new Order();
                billDetailDto.setBillNo(productOrderListItemDto.getOrderNo());
                billDetailDto.setBillKey(productOrderListItemDto.getBillKey());

                Bundle customerBundle = new Bundle();
                customerBundle.putString("pay_order_info_key", JSONObject.toJSONString(billDetailDto));
                switchFragmentToKey(45, customerBundle, true);
                break;
            case R.id.img_buy_cart_merchant_icon:
                openUserDetails(v);
                break;
            case R.id.img_btn_simple_del:
                removeCurrentFragment();
                break;
        }
    }

    private void payOrder(View view) {
        // Reads the Order set on the button's tag in bindBillDetails.
        Order billDetailDto = (Order) view.getTag();
        // The payment page receives an OrderResult marked successful, carrying the need amount and
        // the bill key as its primary key. It also gets flags to skip the receiver and to update
        // the pay state, plus the list position.
        OrderResult createOrderResponseDto = new OrderResult();
        createOrderResponseDto.setBillAmount(billDetailDto.getNeedAmount());
        createOrderResponseDto.setSuccess(true);
        createOrderResponseDto.setPrimaryKey(billDetailDto.getBillKey());

        Bundle bundle = new Bundle();
        bundle.putString("orderInfo", JSON.toJSONString(createOrderResponseDto));
        bundle.putBoolean("isSendReceiver", false);
        bundle.putBoolean("isSendOrderUpdatePayState", true);
        bundle.putInt("itemPosition", itemPosition);
        switchFragmentToKey(63, bundle, true);
    }

    @Override
    protected void handlerMessage(Message message) {
        // The spinner stops for every message code, including the error code.
        mVpSwipeRefreshLayout.setRefreshing(false);
        switch (message.what) {
            case 0://账单详情
                String json = (String) message.obj;
                // Parses the JSON string posted by requestCallback under code 0.
                Order billDetailDto = JSON.parseObject(json, Order.class);
                bindBillDetails(billDetailDto);
                break;
            case -289:
                String failedTip = (String) message.obj;
                showToast(failedTip);
                break;
        }
    }

    /**
     * Left empty; no resources are released here.
     */
    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {

    }

    /**
     * 打开用户主页
     */
    private void openUserDetails(View view) {
        Bundle userBundle = new Bundle();
        // The user key is stored as a keyed tag, using the view's own id as the key.
        userBundle.putString("userKey", (String) view.getTag(view.getId()));
        switchFragmentToKey(6, userBundle, true);
    }

    /**
     * 打开商品详情页
     */
    private void openProductDetails(View view) {
        // The tag is a BindItemData wrapping a ProductDetail. Its key opens page 1.
        BindItemData bindItemDataDto = (BindItemData) view.getTag();
        ProductDetail productOrderListItemDto = (ProductDetail) bindItemDataDto.getItemDto();

        Bundle bundle = new Bundle();
        bundle.putString("key", productOrderListItemDto.getKey());
        switchFragmentToKey(1, bundle, true);
    }

}
