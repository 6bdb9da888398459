/*
 * Bridges the SMS verification library to an SmsCallback. It registers itself for the library's
 * events, starts code requests and code submissions, and turns each completed or failed event into
 * one callback. The constructor registers the instance, so callers must call
 * unregisterEventHandler when they are done.
 */
package com.garsavo.histreet.auth.client;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSON;
import com.garsavo.histreet.bo.SmsMessageBo;
import com.garsavo.histreet.listener.SmsCallback;
import com.common.lib.util.LogUtils;

/**
 * 
 * Description : 短信事件监听
 */
public class SmsEventHandler extends EventHandler {
	private LogUtils.LogTag logTag=LogUtils.getLogTag(SmsEventHandler.class, true);
	// 短信验证监听器
	private SmsCallback stateListener;

	public SmsEventHandler(SmsCallback stateListener) {
		SMSSDK.registerEventHandler(this);
		this.stateListener = stateListener;
	}

	public void getSMSCodeToPhoneNumber(String phoneNUmber) {
		SMSSDK.getVerificationCode("86", phoneNUmber);
	}

	@Override
	public void afterEvent(int event, int result, Object data) {
		LogUtils.d(logTag, "afterEvent", "event:"+event+",result:"+result);
		if (result == SMSSDK.RESULT_COMPLETE) {
			if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE)
				stateListener.onSmsVerificationSuccess();
			else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE)
			       stateListener.onGetSmsSuccess();
		} else if (result == SMSSDK.RESULT_ERROR) {
			  // On error, data is cast to Throwable and its message is parsed as JSON; the
			  // description field replaces the message. If parsing fails, the raw message is
			  // passed to onSmsFailed unchanged.
			  String jsonMsg=((Throwable)data).getMessage();
			try {
				SmsMessageBo smsMsgBo=JSON.parseObject(jsonMsg,SmsMessageBo.class);
				// 将返回的内容转成  json={"status": 474, "detail": "无效的验证码", "error_code": 603, "description": "验证码错误"}
				jsonMsg=smsMsgBo.getDescription();
			} catch (Exception e) {
				e.printStackTrace();
			}
			   stateListener.onSmsFailed(jsonMsg);
		}
	}

	public void verificationCode(String phoneNumber, String code) {
		SMSSDK.submitVerificationCode("86", phoneNumber, code);
	}

	// 删除注册绑定
	public void unregisterEventHandler() {
		SMSSDK.unregisterEventHandler(this);
	}

}
