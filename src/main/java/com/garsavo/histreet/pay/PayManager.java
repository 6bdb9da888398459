/*
 * Runs one payment from bill to result: requestPay sends an encoded channel request through
 * PayPresenter, and its PayView replies either finish the payment or start a channel handler via
 * pay. Handler results come back through innerPayCallback for channel 1 and through a local
 * broadcast receiver; both end in payCallback.payFailed or a server state query keyed by billKey.
 * payOrderBo, billKey and payChannel are shared by all these paths, and billKey is cleared after
 * each reported success. setPaySource and setProductPrice must run before the steps that read
 * them, and release must be the last call.
 */
package com.garsavo.histreet.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tendcloud.tenddata.Order;
import com.tendcloud.tenddata.TCAgent;
import com.talvirio.social.order3.OrderDetail;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.AlipayResult;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.PayNotice;
import com.garsavo.histreet.checkout.PayChannelRequest;
import com.garsavo.histreet.listener.PayCallback;
import com.garsavo.histreet.presenter.PayPresenter;
import com.garsavo.histreet.presenter2.PayContract;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.AppSession;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.PayView;

/**
 * <pre>
 *     desc   : 支付管理
 * </pre>
 */
public final class PayManager {
    /**
     * Stored by requestPay and reused by paySignResult to start the channel handler, so requestPay
     * must come before any sign reply.
     */
    private Activity payActivity;
    private PayCallback payCallback;
    private int payChannel;
    /**
     * Set by requestPay, read by the cancel path, the state queries and both reports, and set to
     * null after each reported success.
     */
    private String billKey;
    private PayContract paymentService;
    /**
     * One PayNotice shared by every failure path; paySignResult replaces it with the parsed server
     * reply, while the other paths create it only when it is still null.
     */
    private PayNotice payOrderBo;
    private OrderDetail billCreateParam;
    public static final LogUtils.LogTag logTag = LogUtils.getLogTag(PayManager.class, true);
    /**
     * Sent as the source of the channel request; defaults to 1 and only affects requestPay calls
     * made after setPaySource.
     */
    private int paySource = 1;
    /**
     * Passed unchanged to Order.createOrder by both reports, so it stays 0 there unless
     * setProductPrice runs first.
     */
    private int productPrice;
    private Order order;


    /**
     * 设置支付来源
     * @param paySource
     */
    public void setPaySource(int paySource) {
        this.paySource = paySource;
    }

    /**
     * Java runs the field initialisers below before this body, so initPaymentService gets non-null
     * listeners even though they are declared later.
     */
    public PayManager(PayCallback iPayResultCallback) {
        if (iPayResultCallback == null) {
            throw new NullPointerException("IPayResultCallback is null.");
        }
        this.payCallback = iPayResultCallback;
        initPaymentService();
    }

    /**
     * 初始化支付Service
     */
    private void initPaymentService() {
        paymentService = new PayPresenter(paymentServiceCallback);
        registerPayReceiver();
    }

    public final int getPayChannel() {
        return payChannel;
    }

    /**
     * 支付请求
     *
     * @param billCreateParam
     * @param activity
     */
    public final synchronized void requestPay(OrderDetail billCreateParam, Activity activity) {
        if (activity == null || billCreateParam == null) {
            throw new NullPointerException("Param Activity or BillCreateParam is null or Activity is null. ");
        }
        this.payActivity = activity;
        payChannel = billCreateParam.getPayChannel();
        this.billCreateParam = billCreateParam;
        this.billKey = billCreateParam.getBillKey();
        //请求支付密钥
        PayChannelRequest billCreateParamDto = new PayChannelRequest();
        billCreateParamDto.setBillKey(billCreateParam.getBillKey());
        billCreateParamDto.setPayChannel(billCreateParam.getPayChannel());
        billCreateParamDto.setSource(paySource);
        String billCreateParamJson = JSONObject.toJSONString(billCreateParamDto);
        LogUtils.d(logTag, "requestPay", "billCreateParamJson:" + billCreateParamJson);
        String payOrderJson = AppHelper.getInstance().encodeData(billCreateParamJson);
        paymentService.pay(payOrderJson);
    }

    public String getBillKey() {
        return billKey;
    }

    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    /**
     * 根据支付通道调用相应的支付SDK支付
     *
     * @param activity
     * @param payInfo   支付密钥
     * @param payChannel
     * @return
     */
    public final synchronized boolean pay(Activity activity, String payInfo, int payChannel) {
        boolean isPay = false;
        if (activity == null || ResourceUtils.isNullStr(payInfo)) {
            return isPay;
        }
        this.payChannel = payChannel;
        Class<? extends BasePayHandler> payClass = getPayHandlerClass(payChannel);
        BasePayHandler basePayHandler = null;
        try {
            // Reflection needs a public no-argument constructor; any caught exception leaves the
            // handler null, so the method returns false.
            basePayHandler = (BasePayHandler) Class.forName(payClass.getName()).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (basePayHandler != null) {
            basePayHandler.pay(activity, payInfo, innerPayCallback);
            isPay = true;
        }
        return isPay;
    }

    /**
     * 注册支付结果广播接收器
     */
    private void registerPayReceiver() {
        IntentFilter payIntentFilter = new IntentFilter("com.garsavo.histreet.PAY_RECEIVER_ACTION");
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext()).registerReceiver(payResultReceiver, payIntentFilter);
    }

    /**
     * 支付结果返回
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        // Reacts to intents on the local action registered in registerPayReceiver. Example: no
        // payResult extra (so -1) with payMsg "closed" reports a failure with message "closed";
        // payResult 0, or no payMsg, queries the state of billKey instead.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            //支付结果
            int payResult = intent.getIntExtra("payResult", -1);
            String payMsg = intent.getStringExtra("payMsg");
            //用户取消支付
            if (!ResourceUtils.isNullStr(payMsg) && payResult == -1) {
                if (payOrderBo == null) {
                    payOrderBo = new PayNotice();
                }
                String memo = ResourceUtils.getNotNullStr(payMsg, ResourceUtils.getString(R.string.tip_pay_cancel));
                payOrderBo.setBillNo(getBillKey());
                payOrderBo.setMessage(memo);
                payCallback.payFailed(payOrderBo);
            } else {
                //请求查询支付结果
                paymentService.queryPayState(billKey);
            }
        }
    };

    /**
     * 内置的支付回调借口
     */
    private PayCallback innerPayCallback = new PayCallback() {
        // Both methods forward channel 1 results to handlePayResult and drop results under any
        // other channel. WeChatPayHandler never calls this callback, so for channel 2 the
        // broadcast receiver is what reacts to the payment.
        @Override
        public <T> void paySuccess(T result) {
            switch (payChannel) {
                case 1:
                    handlePayResult(result);
                    break;
                default:
                    break;
            }
        }

        @Override
        public <T> void payFailed(T failedMsg) {
            switch (payChannel) {
                case 1:
                    handlePayResult(failedMsg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 支付请求回调
     */
    private PayView paymentServiceCallback = new PayView() {
        // Replies from the PayPresenter built in initPaymentService; initPage needs no action, and
        // each of the other three methods makes at most one payCallback call.
        @Override
        public <T> void initPage(T result) {

        }

        // Returns early after release. The bill number is set before the type check, so an
        // argument that is neither ApiResponse nor String updates payOrderBo without notifying
        // anyone.
        @Override
        public <T> void requestErro(T erroObj) {
            if (payCallback == null) return;
            if (payOrderBo == null) payOrderBo = new PayNotice();
            payOrderBo.setBillNo(getBillKey());
            if (erroObj != null && erroObj instanceof ApiResponse) {
                ApiResponse hiStreetBo = (ApiResponse) erroObj;
                payOrderBo.setMessage(hiStreetBo.getMessage());
                payCallback.payFailed(payOrderBo);
            } else if (erroObj != null && erroObj instanceof String) {
                payOrderBo.setMessage(((String) erroObj));
                payCallback.payFailed(payOrderBo);
            }

        }

        // A successful reply with a message, no order info and a bill key still set counts as
        // already paid: both reports are sent and payCallback gets the serialised bill. A
        // successful reply with order info sends only the place-order report and launches the
        // channel SDK through pay.
        @Override
        public <T> void paySignResult(T orderSigObj) {
            if (payCallback == null) return;
            String orderSig = (String) orderSigObj;
            LogUtils.d(logTag, "paySignResult", "orderSig:" + orderSig);
            payOrderBo = JSONObject.parseObject(orderSig, PayNotice.class);
            if (payOrderBo.isSuccess()) {
                String orderInfo = payOrderBo.getInfo();
                if (ResourceUtils.isNotNullStr(billKey) && ResourceUtils.isNotNullStr(payOrderBo.getMessage()) && ResourceUtils.isNullStr(orderInfo)) {
                    com.talvirio.social.order.Order billDetailDto = new com.talvirio.social.order.Order();
                    billDetailDto.setBillKey(billKey);
                    billDetailDto.setBillNo(payOrderBo.getBillNo());
                    billDetailDto.setStateName(ResourceUtils.getString(R.string.tip_pay_success));
                    //SDK 统计下单
                    reportPlaceOrder();
                    //SDK 统计支付成功
                    reportPaySuccess();
                    // The success result is an order.Order (the bill) serialised to JSON, not the PayNotice.
                    payCallback.paySuccess(JSONObject.toJSONString(billDetailDto));
                    // Cleared only after both reports, because each report builds its Order from
                    // billKey.
                    billKey = null;
                } else {
                    //SDK 统计下单
                    reportPlaceOrder();
                    // Uses the activity and channel saved by requestPay; the handler's result then
                    // returns through innerPayCallback or the broadcast receiver.
                    pay(payActivity, orderInfo, payChannel);
                }
            } else {
                payCallback.payFailed(payOrderBo);
            }
        }

        // Any String reply counts as success and is forwarded as is, after the pay-success report
        // and before billKey is cleared; other types are ignored.
        @Override
        public <T> void payResult(T payResultObj) {
            if (payCallback == null) return;
            if (payResultObj != null && payResultObj instanceof String) {
                //SDK  支付成功统计
                reportPaySuccess();
                payCallback.paySuccess(payResultObj);
                billKey = null;
            }
        }
    };

    /**
     * 处理支付宝支付结果，状态码为 9000 时查询支付状态
     *
     * @param result
     */
    private <T> void handlePayResult(T result) {
        // The cast holds because only channel 1 reaches here and AlipayPayHandler passes an
        // AlipayResult. Status "9000" does not report success: it queries the state of billKey,
        // and payCallback.paySuccess is only called from paymentServiceCallback.
        AlipayResult payResult = (AlipayResult) result;
        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
            paymentService.queryPayState(billKey);
        } else {
            if (payCallback == null) return;
            String memo = ResourceUtils.getString(R.string.tip_pay_cancel);
            if (ResourceUtils.isNotNullStr(payResult.getMemo())) {
                memo = payResult.getMemo();
            }
            LogUtils.d(logTag, "handlerAlipayPayResult", "memo:" + memo);
            // payCallback is notified with the memo, or with the cancel tip when the memo is
            // empty.
            if (ResourceUtils.isNotNullStr(memo)) {
                // Only the message is set; billNo keeps whatever the last sign reply parsed, or
                // stays null on a fresh PayNotice.
                if (payOrderBo == null) payOrderBo = new PayNotice();
                payOrderBo.setMessage(memo);
                payCallback.payFailed(payOrderBo);
            }
        }
    }

    /**
     * 获取生成的订单信息
     *
     * @return
     */
    public PayNotice getHistreetPayOrderBo() {
        return payOrderBo;
    }

    /**
     * SDK 统计下单
     */
    private void reportPlaceOrder() {
        order = Order.createOrder(billKey, productPrice, ResourceUtils.getString(R.string.rmb_unit));
        TCAgent.onPlaceOrder(AppSession.getUserPhone(), order);
    }

    /**
     * SDK 统计支付渠道 成功打点
     */
    private void reportPaySuccess() {
        order = Order.createOrder(billKey, productPrice, ResourceUtils.getString(R.string.rmb_unit));
        TCAgent.onOrderPaySucc(AppSession.getUserPhone(), String.valueOf(payChannel), order);
    }

    /**
     * 获取当前支付类型的 PayHandler
     * @param payChannel
     */
    private Class<? extends  BasePayHandler> getPayHandlerClass(final int payChannel){
        // Channel 2 selects WeChatPayHandler and every other value, including 0 and 1, selects
        // AlipayPayHandler.
        return (payChannel == 2) ? WeChatPayHandler.class :  AlipayPayHandler.class;
    }

    /**
     * 释放Pay过程中用到的资源。
     */
    public final synchronized void release() {
        // A released instance cannot start another payment: nothing recreates paymentService or
        // re-registers the receiver, and the callbacks that check payCallback return without
        // notifying.
        LogUtils.d(logTag, "release", "release");
        paymentService = null;
        payCallback = null;
        payActivity = null;
        billKey = null;
        unregisterPayReceiver();
    }

    /**
     * 解注册事件
     */
    private void unregisterPayReceiver() {
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext()).unregisterReceiver(payResultReceiver);
    }
}
