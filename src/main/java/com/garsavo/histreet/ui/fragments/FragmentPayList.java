/*
 * Shows a payment-channel chooser for one order, starts a payment through PayManager and turns the
 * asynchronous result into broadcasts and a switch to a result screen. setBundleArguments parses
 * the order and flags, and the next onStart builds a fresh handler and PayManager. submitPay
 * requests payment, and payCallback posts the outcome to the handler as message 1 (success JSON)
 * or -1 (failure PayNotice JSON), which handlerMessage dispatches. A result that arrives while the
 * fragment is stopped is stored and replayed 1500 ms after the next onStart. isHandlerError lets
 * only the first result, success or failure, reach switchToPayState.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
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
import com.garsavo.histreet.checkout.OrderResult;
import com.garsavo.histreet.checkout.PayChannel;
import com.garsavo.histreet.pay.PayManager;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.listener.PayCallback;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.PayListRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * describe :    选择支付方式
 */
public class FragmentPayList extends BaseRecyclerFragment<PayListRecyclerAdapter> {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentPayList.class, true);

    @BindView(R.id.tv_simple_title)
    TextView mTitleTv;
    @BindView(R.id.img_btn_simple_del)
    ImageButton mBackImgBtn;
    @BindView(R.id.tv_count_price)
    TextView mCountPriceTv;

    @BindView(R.id.tv_submit_pay)
    TextView mSubmitPayTv;

    @BindView(R.id.include_data_load_tip_layout)
    View mTipLayoutView;

    @BindView(R.id.data_load_tv)
    TextView mTipMsgTv;


    /**
     * Static, so every instance of this class shares it. onStop sets it, and setBundleArguments
     * and checkPendingPayResult clear it; while it is true, results are stored instead of acted
     * on.
     */
    private static boolean isStopped;
    /**
     * Static order parsed from the "orderInfo" argument and cleared by recyclerResource. submitPay
     * and the failure path read it without a null check, so arguments carrying orderInfo must be
     * set before either runs.
     */
    private static OrderResult billDetail;
    /**
     * True from submitPay until any handler message arrives or isPaying consumes it.
     */
    private boolean paying;

    /**
     * True means no result has been acted on yet. notifyPaySuccess and handlePayFailedResult each
     * set it to false, so of two results only the first proceeds. setBundleArguments and
     * recyclerResource set it back to true.
     */
    private boolean isHandlerError = true;

    /**
     * Replays a result stored while stopped, checking failure before success; if both are stored,
     * isHandlerError lets only the failure act.
     */
    private Runnable checkPayResultRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.d(logTag, "mRunnable", "mRunnable");
            if (payFailedBo != null) {
                handlePayFailedResult(payFailedBo);
                LogUtils.d(logTag, "onStart", "pay failed");
            }
            if (payResultDto != null) {
                notifyPaySuccess(payResultDto);
                LogUtils.d(logTag, "onStart", "pay success");
            }
        }
    };

    private boolean needsInit;
    /**
     * PayManager reports through these methods, and each hands the outcome to the handler so that
     * handlerMessage deals with it there.
     */
    private PayCallback payCallback = new PayCallback() {
        @Override
        public <T> void paySuccess(T result) {
            LogUtils.d(logTag, "paySuccess", "result");
            if (handler != null) {
                // The success result must be a String, or the cast throws ClassCastException. With
                // no handler, the result is dropped.
                handler.obtainMessage(1, (String) result).sendToTarget();
            }
        }

        @Override
        public <T> void payFailed(T failedMsg) {
            LogUtils.d(logTag, "payFailed", "failedMsg:" + failedMsg);
            // A PayNotice is sent as its JSON form; handlePayFailed parses it back into
            // payFailedBo.
            if (failedMsg != null && failedMsg instanceof PayNotice) {
                PayNotice histreetPayOrderBo = (PayNotice) failedMsg;
                handler.obtainMessage(-1, JSON.toJSONString(histreetPayOrderBo)).sendToTarget();
            } else {

                // Any other failure value becomes a generic failed notice carrying the order's
                // primary key and the code "6001".
                PayNotice payOrderBo = new PayNotice();

                payOrderBo.setMessage(ResourceUtils.getString(R.string.tip_pay_failed));
                payOrderBo.setBillNo(billDetail.getPrimaryKey());
                payOrderBo.setSuccess(false);
                payOrderBo.setCode("6001");
                PayNotice histreetPayOrderBo = payOrderBo;
                handler.obtainMessage(-1, JSON.toJSONString(histreetPayOrderBo)).sendToTarget();
            }
        }
    };

    /**
     * Parsed success result, kept so checkPayResultRunnable can replay it after a stop.
     */
    private Order payResultDto;
    /**
     * Stays -1 unless sendOrderUpdatePayState is set, and is only sent in the broadcast in that
     * case.
     */
    private int itemPosition;
    private PayNotice payFailedBo;
    /**
     * Defaults to 1 and is passed to PayManager; the value 5 makes switchToPayState only remove
     * the confirm-order fragment.
     */
    private int paySource;
    /**
     * Chooses which fragment switchToPayState removes: the confirm-order fragment when true,
     * otherwise this one.
     */
    private static boolean sendReceiver;
    private static boolean sendOrderUpdatePayState;
    /**
     * Forwarded unchanged to the result screen when present.
     */
    private String bountyPrice;

    public static FragmentPayList newInstance(FragmentCallback iFragmentSwitchListener) {
        FragmentPayList fragment = new FragmentPayList();
        fragment.setIFragmentSwitch(iFragmentSwitchListener);
        return fragment;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
        LogUtils.d(logTag, "setBundleArguments", "bundle");


        if (bundle != null) {
            needsInit = true;
            isStopped = false;
            itemPosition = -1;
            isHandlerError = true;
            sendReceiver = false;
            billDetail = null;
            sendOrderUpdatePayState = false;
            bountyPrice = null;

            String json = bundle.getString("orderInfo");
            bountyPrice = bundle.getString("bountyPrice", null);
            paySource = bundle.getInt("paySourceKey", 1);
            sendReceiver = bundle.getBoolean("isSendReceiver", false);
            sendOrderUpdatePayState = bundle.getBoolean("isSendOrderUpdatePayState", false);
            if (sendOrderUpdatePayState) {
                itemPosition = bundle.getInt("itemPosition", -1);
            }
            // Without "orderInfo" billDetail stays null and onStart shows no price.
            if (json != null) {
                billDetail = JSON.parseObject(json, OrderResult.class);
            }

        }
    }


    @Override
    protected int getRecyclerViewId() {
        return R.id.recycle_pay_list;
    }

    @Override
    protected int getEmptyViewLayoutId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_list;
    }

    @Override
    protected void initViews() {
        mTitleTv.setText(R.string.title_confirm_pay);
        mBackImgBtn.setOnClickListener(this);
        mSubmitPayTv.setOnClickListener(this);

        adapter = new PayListRecyclerAdapter();
        adapter.setOnClickListener(this);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.initListDataToAdpter(buildPayChannels());
        recyclerView.setAdapter(adapter);
        mTipLayoutView.setVisibility(View.GONE);
    }


    /**
     * Builds channel codes 1 and 2 with code 1 preselected, so getPayChannel returns 1 until the
     * user picks the other row.
     */
    private List<PayChannel> buildPayChannels() {
        List<PayChannel> payChannelDtos = new ArrayList<>();
        PayChannel aliPayChannelDto = new PayChannel();
        aliPayChannelDto.setAppResId(R.drawable.icon_alipay);
        aliPayChannelDto.setPayChannelName(ResourceUtils.getString(R.string.title_alipay));
        aliPayChannelDto.setPayChannelSubTitle(ResourceUtils.getString(R.string.sub_title_alipay));
        aliPayChannelDto.setSelect(true);
        aliPayChannelDto.setPayChannel(1);
        payChannelDtos.add(aliPayChannelDto);

        PayChannel channelDto = new PayChannel();
        channelDto.setAppResId(R.drawable.icon_wx_pay);
        channelDto.setPayChannelName(ResourceUtils.getString(R.string.title_wx_pay));
        channelDto.setPayChannelSubTitle(ResourceUtils.getString(R.string.sub_title_wx_pay));
        channelDto.setPayChannel(2);
        channelDto.setSelect(false);
        payChannelDtos.add(channelDto);

        return payChannelDtos;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (billDetail != null) {
            mCountPriceTv.setText(ResourceUtils.appendStringToResId(R.string.sale_price_unit, billDetail.getBillAmount()));
        }
        initPayIfNeeded();
        checkPendingPayResult();
        LogUtils.d(logTag, "onStart", "onStart");
    }

    /**
     * Runs once per setBundleArguments call. Clearing the stored results keeps an earlier attempt
     * from being replayed against the new order.
     */
    private void initPayIfNeeded() {
        if (needsInit) {
            LogUtils.d(logTag, "onStart", "mPaySource:" + paySource);
            needsInit = false;
            payResultDto = null;
            payFailedBo = null;
            handler = new BaseFragment.FragmentHandler(this);
            payManager = new PayManager(payCallback);
            payManager.setPaySource(paySource);
            mTipLayoutView.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only after an onStop, then waits 1500 ms before replaying any stored result.
     */
    private void checkPendingPayResult() {
        if (isStopped) {
            isStopped = false;
            handler.postDelayed(checkPayResultRunnable, 1500);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isStopped = true;
        LogUtils.d(logTag, "onStop", "onStop");
    }

    /**
     * Consumes the flag: the first call after submitPay returns true, clears it and hides the tip,
     * and later calls return false until the next submit.
     */
    public boolean isPaying() {
        boolean isPay = false;
        if (paying) {
            isPay = true;
            paying = false;
            mTipLayoutView.setVisibility(View.GONE);
        }
        return isPay;
    }

    private BaseFragment.FragmentHandler handler;

    private PayManager payManager;

    @Override
    protected void handlerMessage(Message message) {
        paying = false;
        mTipLayoutView.setVisibility(View.GONE);
        switch (message.what) {
            case 1:
                String payResult = (String) message.obj;
                handlePaySuccess(payResult);
                break;
            case -1:
                handlePayFailed(message.obj);
                break;
            case 4625:
                removeCurrentFragment();
                break;
        }
    }


    /**
     * The broadcast goes out at once even while stopped, so listeners learn the result even when
     * the screen switch is deferred. When stopped, payResultDto waits for checkPayResultRunnable.
     */
    private void handlePaySuccess(String payResult) {
        if (handler != null) {
            //上报统计事件
            TCAgent.onEvent(HiStreetApplication.getApp(), "orderPaySuccess" + payResult);
            payResultDto = JSONObject.parseObject(payResult, Order.class);
            broadcastPayResult(payResult, true, payResultDto.getBillKey());
            payResultDto.setStateName(ResourceUtils.getString(R.string.tip_pay_success));

            //若没有进入到后台 直接处理
            if (!isStopped) {
                notifyPaySuccess(payResultDto);
            }
        }
    }

    private boolean isSpecialPaySource() {
        return paySource == 5;
    }

    private void notifyPaySuccess(Order payResult) {
        if (isHandlerError) {
            isHandlerError = false;
            switchToPayState(payResult);
        }
    }

    /**
     * For any source except 5, it waits 600 ms, sends the cart-update broadcast, removes a
     * fragment and opens screen key 64. That screen gets the result JSON, the optional bounty
     * price and the selected channel. Source 5 only removes the confirm-order fragment, at once.
     */
    private void switchToPayState(final Order payResult) {
        if (!isSpecialPaySource()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendUpdateCartBroadcast();

                    if (sendReceiver) {
                        getIFragmentSwitch().removeFragment(FragmentConfirmOrder.class.getSimpleName());
                    } else {
                        removeCurrentFragment();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("payResultData", JSON.toJSONString(payResult));
                    if (bountyPrice != null) {
                        bundle.putString("bountyPrice", bountyPrice);
                    }
                    // The channel is read from the adapter when the runnable runs, not when
                    // payment started.
                    bundle.putInt("payChannelKey", getPayChannel());
                    switchFragmentToKey(64, bundle, true);
                }
            }, 600L);
        } else {
            LogUtils.d(logTag, "switchToPayState", "mPaySource:" + paySource);
            getIFragmentSwitch().removeFragment(FragmentConfirmOrder.class.getSimpleName());
        }
    }

    /**
     * 发送更新购物车广播
     */
    private void sendUpdateCartBroadcast() {
        Intent updateActionIntent = new Intent();
        updateActionIntent.setAction("com.garsavo.histreet.buycart.UPDATE_BUY_CART_ACTION");
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext()).sendBroadcast(updateActionIntent);
    }

    /**
     * A non-String obj is ignored, so nothing is stored or shown.
     */
    private void handlePayFailed(Object obj) {
        LogUtils.d(logTag, "payFailedHandler", "payFailedHandler isStop:" + isStopped + ",isHandlerError:" + isHandlerError);
        // Failure is handled at once unless stopped; payFailedBo is kept for the replay in
        // checkPayResultRunnable.
        if (obj != null && obj instanceof String) {
            String json = (String) obj;
            payFailedBo = JSON.parseObject(json, PayNotice.class);
            TCAgent.onEvent(HiStreetApplication.getApp(), "orderPayFailed", json);
            if (!isStopped) {
                handlePayFailedResult(payFailedBo);
            }
        }
    }

    /**
     * After 600 ms it broadcasts the failure, shows the message and builds a failed Order (state
     * -1, time now, amount and key from billDetail). It then goes through switchToPayState, so a
     * failure also reaches the result screen unless the source is 5.
     */
    private void handlePayFailedResult(final PayNotice payOrderBo) {
        if (isHandlerError) {
            isHandlerError = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    broadcastPayResult(payOrderBo.getMessage(), false, payOrderBo.getBillNo());
                    // A null message falls back to the generic pay-failed string.
                    showPayFailedTip(payOrderBo.getMessage());
                    String code = payOrderBo.getCode();
                    LogUtils.d(logTag, "payFailedHandler", "getBillAmount:" + billDetail.getBillAmount());
                    LogUtils.d(logTag, "payFailedHandler", "getPrimaryKey:" + billDetail.getPrimaryKey());
                    LogUtils.d(logTag, "payFailedHandler", "getBillNo:" + payOrderBo.getBillNo() + ",isSendReceiver:" + sendReceiver);
                    if (ResourceUtils.isNotNullStr(code)) {
                        if ("E01030010".equals(code)) {

                        } else if ("E01030011".equals(code)) {

                        }
                    }

                    Order billDetailDto = new Order();
                    billDetailDto.setBillNo(payOrderBo.getBillNo());
                    billDetailDto.setActualAmount(billDetail.getBillAmount());
                    billDetailDto.setBillKey(billDetail.getPrimaryKey());
                    billDetailDto.setStateName(ResourceUtils.getString(R.string.tip_pay_failed));
                    billDetailDto.setState(-1);
                    billDetailDto.setPayTime(System.currentTimeMillis());
                    switchToPayState(billDetailDto);
                }
            }, 600L);
        }
    }

    private void showPayFailedTip(Object obj) {
        if (obj != null && obj instanceof String) {
            showToast((String) obj);
        } else {
            showToastRes(R.string.tip_pay_failed);
        }
    }

    /**
     * Sends the result as a local broadcast. On success payResultKey holds the raw result JSON and
     * orderKey the parsed bill key; on failure they hold the notice's message and bill number.
     */
    private void broadcastPayResult(String responsePayResult, boolean isPaySuccess, String billKey) {
        Intent payResultIntent = new Intent("com.garsavo.histreet.PAY_RESULT_ACTION");
        payResultIntent.putExtra("payResultKey", responsePayResult);
        payResultIntent.putExtra("payStateKey", isPaySuccess);
        payResultIntent.putExtra("orderKey", billKey);
        payResultIntent.putExtra("payChannelKey", getPayChannel());
        // The list position and the order key are added only when the caller asked for a pay-state
        // update.
        if (sendOrderUpdatePayState) {
            payResultIntent.putExtra("itemPosition", itemPosition);
            payResultIntent.putExtra("itemBillKey", billDetail.getPrimaryKey());
        }
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext()).sendBroadcast(payResultIntent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit_pay:
                submitPay(v);
                break;
            case R.id.cb_pay_channel:
                // The checkbox's tag must be an Integer row position, or the cast throws.
                selectPayChannel((int) v.getTag());
                break;
            case R.id.img_btn_simple_del:
                removeCurrentFragment();
                break;
        }
    }

    /**
     * The button's tag works as a lock. While it is null a tap starts payment, then tag 600 and
     * the grey background block further taps until recyclerResource clears them.
     */
    private void submitPay(View view) {
        if (view.getTag() == null) {
            paying = true;
            mTipLayoutView.setVisibility(View.VISIBLE);
            mTipMsgTv.setText(R.string.tip_paying);
            mSubmitPayTv.setTag(600);
            mSubmitPayTv.setBackgroundColor(getResources().getColor(R.color.font_gray_color));
            OrderDetail billCreateParamDto = new OrderDetail();
            billCreateParamDto.setBillKey(billDetail.getPrimaryKey());
            billCreateParamDto.setPayChannel(getPayChannel());
            // The outcome comes back asynchronously through payCallback.
            payManager.requestPay(billCreateParamDto, MainActivity.instance);
        }
    }

    /**
     * Returns the code of the first selected channel, or 0 when none is selected.
     */
    private int getPayChannel() {
        List<PayChannel> payChannelDtos = adapter.getPayChannelDtos();
        int payChannel = 0;
        for (PayChannel payChannelDto : payChannelDtos) {
            if (payChannelDto.isSelect()) {
                payChannel = payChannelDto.getPayChannel();
                break;
            }
        }
        return payChannel;
    }

    /**
     * Keeps the choice single: all rows are cleared, then one is set. The position must lie within
     * the list, or get throws IndexOutOfBoundsException.
     */
    private void selectPayChannel(int position) {
        List<PayChannel> payChannelDtos = adapter.getPayChannelDtos();
        int size = payChannelDtos.size();
        for (int i = 0; i < size; i++) {
            payChannelDtos.get(i).setSelect(false);
        }
        adapter.getPayChannelDtos().get(position).setSelect(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        LogUtils.d(logTag, "recyclerResource", "recyclerResource");
        if (handler != null) {
            handler.removeCallbacks(checkPayResultRunnable);
            handler.removeCallbacksAndMessages(null);
        }
        if (payManager != null) {
            payManager.release();
        }
        isHandlerError = true;
        payResultDto = null;
        payFailedBo = null;
        billDetail = null;
        mSubmitPayTv.setTag(null);
        mSubmitPayTv.setBackgroundColor(getResources().getColor(R.color.circle_color));

    }

    private BaseRecyclerAdapter.ItemClickListener itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            selectPayChannel(position);
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };


}
