/*
 * Receives WeChat pay callbacks through the SDK's handleIntent, in both onCreate and onNewIntent.
 * onResp does not act on the result directly: it posts the error code and text as a Message to a
 * PayResultHandler. That handler calls back into handlerMessage, which broadcasts the outcome and
 * finishes the activity. The handler holds the activity only weakly, and onDestroy clears that
 * link.
 */
package com.garsavo.histreet.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.AppConstants;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.lang.ref.WeakReference;

/**
 * Receives WeChat pay results and rebroadcasts them through LocalBroadcastManager as
 * "com.garsavo.histreet.PAY_RECEIVER_ACTION", with payResult 0 for success and -1 for failure or
 * cancel.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(WXPayEntryActivity.class, true);

    private IWXAPI wxApi;
    private PayResultHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, AppConstants.appIdFour);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Assumes every response delivered to this activity is a PayResp; the type is checked only
        // afterwards.
        PayResp resp = (PayResp) baseResp;
        LogUtils.d(logTag,"onResp","onPayFinish, payResp.errCode = " + resp.errCode);

        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (handler == null) {
                handler = new PayResultHandler(this);
                LogUtils.d(logTag,"onResp","mBaseHandler is null.");
            }
            // errCode becomes msg.what and errStr becomes msg.obj; the handler is created lazily
            // on the first pay response and reused after that.
            handler.obtainMessage(resp.errCode,resp.errStr).sendToTarget();
        }
    }

    public void handlerMessage(Message msg){
        int result;
        // Example: code -2 (cancel) broadcasts payResult -1 with the cancel text; a code outside
        // 0, -1 and -2 broadcasts nothing but still finishes.
        switch (msg.what) {
            case 0:
                result = 0;
                sendPayResult(result, null);
                break;
            case -1:
                result = -1;
                sendPayResult(result, ResourceUtils.getString(R.string.tip_pay_failed));
                break;
            case -2:
                result = -1;
                sendPayResult(result, ResourceUtils.getString(R.string.tip_pay_cancel));
                break;
            default:
                break;
        }
        finish();
    }

    private void sendPayResult(int payResult,String payMsg){
        Intent payIntent = new Intent("com.garsavo.histreet.PAY_RECEIVER_ACTION");
        payIntent.putExtra("payResult", payResult);
        // Success passes null here, so its broadcast carries only payResult.
        if(!ResourceUtils.isNullStr(payMsg)){
            payIntent.putExtra("payMsg", payMsg);
        }
        // LocalBroadcastManager delivers only within this app process; the application context
        // keeps the manager independent of this short-lived activity.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(payIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Clears the handler's weak reference so any message still queued no longer reaches
            // this activity.
            handler.recycler();
            handler = null;
        }
        wxApi=null;
    }

    protected static class PayResultHandler extends Handler {
        /**
         * A weak reference keeps a pending message from holding a finished activity in memory.
         */
        private WeakReference<Activity> activityRef;

        public PayResultHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The shown code only ever builds this handler with a WXPayEntryActivity, which the
            // cast relies on.
            WXPayEntryActivity baseActivity = (WXPayEntryActivity) activityRef.get();
            if (baseActivity != null) {
                baseActivity.handlerMessage(msg);
            }
        }

        public void recycler(){
            Activity activity = activityRef.get();
            activityRef.clear();
        }
    }
}
