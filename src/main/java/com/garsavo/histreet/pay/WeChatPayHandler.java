/*
 * Starts a WeChat payment: the server's order JSON is parsed as WxPayParams, copied field by field
 * into a PayReq and sent through an IWXAPI created for AppConstants.appIdFour. The PayCallback
 * argument is never called, so no result leaves this class directly.
 */
package com.garsavo.histreet.pay;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garsavo.histreet.bo.WxPayParams;
import com.garsavo.histreet.listener.PayCallback;
import com.garsavo.histreet.utils.AppConstants;

/**
 * <pre>
 *     desc   : 微信支付处理类
 * </pre>
 */
public final class WeChatPayHandler extends BasePayHandler {
    private IWXAPI wxApi;

    @Override
    protected void pay(Activity activity, String orderInfo, PayCallback iPayResultCallback) {
        // Created on first use only; PayManager instantiates a new handler for each pay call, so
        // this runs every time there.
        if (wxApi == null) {
            this.wxApi = WXAPIFactory.createWXAPI(activity, AppConstants.appIdFour);
        }
        // buildPayRequest returns JSON, so the PayReq is serialised and parsed back into a fresh
        // PayReq before sendReq.
        wxApi.sendReq(JSONObject.parseObject(buildPayRequest(orderInfo),PayReq.class));
    }

    private String buildPayRequest(String orderInfo){
        WxPayParams wxPayResponseBo = JSONObject.parseObject(orderInfo, WxPayParams.class);
        PayReq payReq = new PayReq();
        payReq.sign = wxPayResponseBo.getSign();
        payReq.appId = wxPayResponseBo.getAppId();
        payReq.nonceStr = wxPayResponseBo.getNonceStr();
        payReq.partnerId = wxPayResponseBo.getPartnerId();
        payReq.packageValue = wxPayResponseBo.getPkg();
        payReq.timeStamp = wxPayResponseBo.getTimeStamp();
        payReq.prepayId = wxPayResponseBo.getPrepayId();
        payReq.extData = "app data";
        return JSONObject.toJSONString(payReq);
    }
}
