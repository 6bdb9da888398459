/*
 * Shows the outcome of either an order payment or a bounty payment, chosen by a flag read in
 * setBundleArguments. onStart then fills the shared views from the parsed Order or from the bounty
 * result. When an order is in the failed state -1, the first onStart after new arguments creates a
 * PayManager and registers a local broadcast receiver. Retry outcomes then arrive from the
 * broadcast or from payCallback as messages to messageHandler, and handlerMessage turns them into
 * a success display or a toast. recyclerResource drops pending messages and undoes the
 * registration.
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
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tendcloud.tenddata.TCAgent;
import com.talvirio.social.order.Order;
import com.talvirio.social.order3.OrderDetail;
import com.garsavo.histreet.MainActivity;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.PayNotice;
import com.garsavo.histreet.bo.UseBountyResultDto;
import com.garsavo.histreet.checkout.OrderResult;
import com.garsavo.histreet.pay.PayManager;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.listener.PayCallback;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;

/**
 * Description: 用户付款的时候，显示付款结果页面
 */

public class FragmentPayState extends BaseFragmentNew {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentPayState.class, true);
    @BindView(R.id.tv_simple_title)
    TextView mTitleTv;

    @BindView(R.id.img_btn_simple_del)
    ImageButton mBackImgBtn;

    /** 失败提示信息 */
    @BindView(R.id.tv_tip_failed_msg)
    TextView mTipFailedMsgTv;

    /**
     * 订单号title
     */
    @BindView(R.id.tv_order_title)
    TextView mOrderTitleTv;

    /**
     * 支付的钱
     */
    @BindView(R.id.tv_pay_price)
    TextView mPayPriceTv;
    /**
     * 查看订单
     */
    @BindView(R.id.tv_cat_order)
    TextView mCatOrderTv;

    /**
     * 返回首页
     */
    @BindView(R.id.tv_back_home)
    TextView mBackHomeTv;

    /**
     * 订单号
     */
    @BindView(R.id.tv_order_value)
    TextView mOrderNumberTv;

    /**
     * 重试支付
     */
    @BindView(R.id.btn_retry_pay)
    Button mRetryPayBtn;

    /** 获取赏金 */
    @BindView(R.id.tv_order_get_bounty_title)
    TextView mGetBountyTitleTv;

    /** 获取赏金数量 */
    @BindView(R.id.tv_order_get_bounty_value)
    TextView mGetBountyValueTv;

    /** 是否初始化，只初始一次 */
    private boolean isPendingInit;

    /** 重试支付是否已成功 */
    private boolean isRetryPaySuccess;

    /** 是否使用赏金标示 */
    private boolean useBounty;

    /** 赏金任务结果 */
    private UseBountyResultDto bountyResult;

    /** 付款服务 */
    private PayManager payRequester;

    /** 当前使用支付方式 */
    private int payChannel;

    /**
     * 支付来源
     */
    private int paySource;

    /** 使用消息 */
    private BaseFragment.FragmentHandler messageHandler;

    /** 订单支付结果 */
    private Order payResult;

    /** 赏金数量 */
    private String bountyPrice;

    /**
     * Creates the fragment and stores the listener that getIFragmentSwitch later returns, for
     * example when the bounty record page is opened.
     */
    public static FragmentPayState newInstance(FragmentCallback switchListener) {
        FragmentPayState payState = new FragmentPayState();
        payState.setIFragmentSwitch(switchListener);
        return payState;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
        // Each new argument set re-arms the one-time receiver registration in onStart and clears
        // the retry flag and bounty amount, so values from an earlier display are not reused.
        isPendingInit = true;
        isRetryPaySuccess = false;
        bountyPrice = null;
        if (null != bundle) {
            // When the bundle is null, useBounty and the order fields keep whatever values they
            // held before.
            useBounty = bundle.getBoolean("isUseBountyPayState", false);
            if (useBounty) {
                // Bounty mode reads only the parcelable result; payChannel, paySource and
                // payResult are left untouched.
                bountyResult = bundle.getParcelable("bountyKey");
            } else {
                String json = bundle.getString("payResultData", null);
                bountyPrice = bundle.getString("bountyPrice", null);
                // getInt without a default yields 0 when the key is absent, which does not match
                // channel 3, so retryPay then takes the page-switch path.
                payChannel = bundle.getInt("payChannelKey");
                paySource = bundle.getInt("paySourceKey", 1);
                // The order arrives as a JSON string and is parsed into an Order here; onStart
                // reads its state and fields.
                payResult = JSONObject.parseObject(json, Order.class);
            }
        }
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_pay_state;
    }

    @Override protected int getEmptyLayoutId() {
        return 0;
    }

    @Override protected void initViews() {
        // The back button is hidden, so the visible exits are the two text buttons and the retry
        // button, all routed through onClick.
        mBackImgBtn.setVisibility(View.GONE);
        mBackImgBtn.setOnClickListener(this);
        mCatOrderTv.setOnClickListener(this);
        mBackHomeTv.setOnClickListener(this);
        mRetryPayBtn.setOnClickListener(this);
        // The receiver, payCallback and showPaySuccess all rely on this handler, so it must exist
        // before any pay result is delivered.
        messageHandler = new BaseFragment.FragmentHandler(this);
    }

    @Override protected void loadData() {

    }

    @Override public void onStart() {
        super.onStart();
        if (!useBounty) {
            // The views are rebuilt on every start because addScrollListener resets the title to
            // the order's state name.
            int state = payResult.getState();
            // State -1 is treated as a failed payment unless a retry has since succeeded; only that
            // state gets the retry button, the failure colour and a receiver.
            boolean result = (-1 == state) && !isRetryPaySuccess;
            addScrollListener();
            updatePayStatusColor(result);
            if (isRetryPaySuccess) {
                // Restores the success title after a restart once a retry has succeeded. For
                // example, with state -1 and isRetryPaySuccess true, result is false, so the retry
                // button stays hidden and the success colour is used.
                mTitleTv.setText(R.string.tip_pay_success);
            }
            if (isPendingInit) {
                isPendingInit = false;
                registerPayReceiver(result);
            }
        } else {
            initRecyclerView();
        }
    }

    /**
     * 显示使用赏金的结果
     */
    private void initRecyclerView() {
        // A successful bounty payment uses the success colour and hides the error text. A failure
        // shows errMsg, or an empty string when it is null.
        final boolean isSuccess = bountyResult.isPaySuccess;
        updatePayStatusColor(!isSuccess);
        mTitleTv.setText(isSuccess ? R.string.tip_use_bounty_success:R.string.tip_use_bounty_failed);
        mTipFailedMsgTv.setText(ResourceUtils.getNotNullStr(bountyResult.errMsg, ""));
        mTipFailedMsgTv.setVisibility(isSuccess ? View.GONE:View.VISIBLE);
        mPayPriceTv.setText(ResourceUtils.appendStringToResId(R.string.money_symbol,
                                    bountyResult.bounty));
        // The order title, order number and retry button do not apply to a bounty payment, and the
        // two text buttons are relabelled for bounty navigation.
        mOrderTitleTv.setVisibility(View.GONE);
        mRetryPayBtn.setVisibility(View.GONE);
        mOrderNumberTv.setVisibility(View.GONE);
        mCatOrderTv.setText(R.string.title_cat_bounty_record);
        mBackHomeTv.setText(R.string.title_back_bounty);
    }

    /**
     * 更新支付成功和失败的颜色
     * @param isPayFailed 是否账单支付失败
     */
    private void updatePayStatusColor(boolean isPayFailed) {
        // The retry button is shown only for a failed payment, so retryPay can only be reached in
        // that state.
        mRetryPayBtn.setVisibility(isPayFailed ? View.VISIBLE:View.GONE);
        mPayPriceTv.setTextColor(isPayFailed ? getResources().getColor(
                R.color.font_pay_failed_color):getResources().getColor(
                R.color.font_pay_success_color));
    }

    /**
     * 显示订单支付信息
     */
    private void addScrollListener() {
        // Any null order field is shown as an empty string. The amount is combined with the
        // sale_price_unit resource text.
        mTitleTv.setText(ResourceUtils.getNotNullStr(payResult.getStateName(),""));
        final String amount = ResourceUtils.getNotNullStr(payResult.getActualAmount(), "");
        mPayPriceTv.setText(ResourceUtils.appendStringToResId(R.string.sale_price_unit,amount));
        mOrderNumberTv.setText(ResourceUtils.getNotNullStr(payResult.getBillNo(), ""));
        showBountyInfo(bountyPrice);
    }

    private void showBountyInfo(String bounty) {
        // The bounty title and value are shown or hidden together, and the value is set only when
        // ResourceUtils.isNotNullStr accepts the amount.
        final boolean isShow = ResourceUtils.isNotNullStr(bounty);
        mGetBountyTitleTv.setVisibility(isShow ? View.VISIBLE:View.GONE);
        mGetBountyValueTv.setVisibility(isShow ? View.VISIBLE:View.GONE);
        if (isShow) {
            mGetBountyValueTv.setText(ResourceUtils.appendStringToResId(R.string.money_symbol,
                                                                       bounty));
        }
    }

    /**
     * 注册支付结果广播
     * @param isPayFailed 账单支付是否失败
     */
    private void registerPayReceiver(boolean isPayFailed) {
        // Nothing is registered for a paid order. A non-null payRequester therefore also marks
        // that the receiver is registered, which recyclerResource checks before unregistering.
        if (isPayFailed) {
            payRequester = new PayManager(payCallback);
            payRequester.setPaySource(paySource);
            IntentFilter intentFilter = new IntentFilter("com.garsavo.histreet.PAY_RESULT_ACTION");
            LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext())
                    .registerReceiver(payResultReceiver, intentFilter);
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cat_order:
                onCatOrderClicked();
                break;
            case R.id.tv_back_home:
                // Going back home only removes this fragment.
                removeCurrentFragment();
                break;
            case R.id.btn_retry_pay:
                retryPay();
                break;
        }
    }

    /**
     * 查看订单或赏金使用记录
     */
    private void onCatOrderClicked() {
        if (useBounty) {
            // In bounty mode the record page is opened without removing this fragment, unlike the
            // order path.
            getIFragmentSwitch().switchFragment(FragmentBountyUseRecord.getInstance());
        } else {
            switchToOrderPage();
        }

    }

    @Override protected void handlerMessage(Message message) {
        switch (message.what) {
            // Passing null means the toast always shows the tip_pay_failed text, whatever
            // message.obj holds; message codes other than -1 and 1 are ignored.
            case -1:
                showPayMessage(null);
                break;
            case 1:
                showPaySuccess();
                break;
        }
    }

    /**
     * 重新支付
     */
    private void retryPay() {
        // Channel 3 retries in place through the PayManager using the bill key, and the outcome
        // comes back through payCallback. Any other channel leaves this page for page key 63.
        if (3 == payChannel) {
            OrderDetail billCreateParam = new OrderDetail();
            billCreateParam.setBillKey(payResult.getBillKey());
            billCreateParam.setPayChannel(3);
            payRequester.requestPay(billCreateParam, MainActivity.instance);
        } else {
            //跳转到支付页面
            removeCurrentFragment();

            OrderResult createOrderResponseDto = new OrderResult();
            // The order result is rebuilt from the existing bill as a successful creation,
            // carrying its amount and bill key, so the payment page can start from it.
            createOrderResponseDto.setSuccess(true);
            createOrderResponseDto.setBillAmount(payResult.getActualAmount());
            createOrderResponseDto.setPrimaryKey(payResult.getBillKey());

            Bundle bundle = new Bundle();
            bundle.putString("orderInfo", JSON.toJSONString(createOrderResponseDto));
            bundle.putBoolean("isSendReceiver", false);

            switchFragmentToKey(63, bundle, true);
        }
    }

    /**
     * 切换到订单页面
     */
    private void switchToOrderPage() {
        // The fragment is removed before page key 40 is opened.
        removeCurrentFragment();
        switchFragmentToKey(40, null, true);
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        if (null != messageHandler) {
            // Clearing the queue stops already posted pay results from touching views after
            // teardown.
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (null != payRequester) {
            payRequester.release();
            payRequester = null;
            // Unregistering only when a PayManager exists matches registerPayReceiver. Nulling the
            // field keeps a second call from unregistering twice.
            LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext())
                    .unregisterReceiver(payResultReceiver);
        }
    }

    /**
     * 支付成功
     */
    private void showPaySuccess() {
        if (null != messageHandler) {
            // Reports an orderPaySuccess event to the TCAgent analytics service. Setting
            // isRetryPaySuccess keeps the success look on a later onStart.
            TCAgent.onEvent(HiStreetApplication.getApp(), "orderPaySuccess");
            isRetryPaySuccess = true;
            mTitleTv.setText(R.string.tip_pay_success);
            mRetryPayBtn.setVisibility(View.GONE);
            mPayPriceTv.setTextColor(getResources().getColor(R.color.font_pay_success_color));
        }
    }

    /**
     * 显示支付信息
     * @param obj 提示信息，不是字符串时显示支付失败
     */
    private void showPayMessage(Object obj) {
        // A String message is shown as given, while null or any other type falls back to the
        // generic failure text.
        if (null != obj && obj instanceof String) {
            showToast((String)obj);
        } else {
            showToastRes(R.string.tip_pay_failed);
        }
    }

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            // A missing payStateKey extra counts as failure. The result is posted to the handler
            // instead of updating views here.
            boolean isPaySuccess = intent.getBooleanExtra("payStateKey", false);
            messageHandler.obtainMessage(isPaySuccess ? 1:-1).sendToTarget();
        }
    };

    /**
     * 付款结果回调
     */
    private PayCallback payCallback = new PayCallback() {

        /**
         * 支付成功执行回调函数
         *
         * @param result 支付成功返回的信息
         */
        @Override public <T> void paySuccess(T result) {
            if (null != messageHandler) {
                // The payload is cast to String before posting, so any other result type would
                // fail this cast.
                messageHandler.obtainMessage(1, (String) result).sendToTarget();
            }
        }

        /**
         * 付款失败回调函数
         *
         * @param failedMsg 付款失败的信息
         */
        @Override public <T> void payFailed(T failedMsg) {
            // Failures that are not PayNotice objects are dropped, so no toast appears for them.
            if (null != failedMsg && failedMsg instanceof PayNotice) {
                PayNotice histreetPayOrderBo = (PayNotice) failedMsg;
                // The notice is sent as a JSON string, but handlerMessage does not read it.
                messageHandler.obtainMessage(-1, JSON.toJSONString(histreetPayOrderBo)).sendToTarget();
            }
        }
    };
}
