/*
 * Lets a user prove a phone number with an SMS code and then moves on with that number. The
 * get-code button checks the number, disables itself and runs a 60-second countdown while
 * SmsEventHandler sends the code; the next button submits the code for checking. SmsEventHandler's
 * callbacks post messages 1 (code sent), 2 (verified) and -2 (failed) to a FragmentHandler, and
 * handlerMessage applies them to the views. A verified number is passed on under the phoneNumber
 * key, the key FragmentResetPassword reads.
 */
package com.garsavo.histreet.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsavo.histreet.R;
import com.garsavo.histreet.auth.client.SmsEventHandler;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.listener.SmsCallback;
import com.garsavo.histreet.utils.AppHelper;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.widgets.PhoneEditText;

/** 忘記密碼頁面 */
public class FragmentRetrievePassword extends BaseFragment implements View.OnTouchListener, SmsCallback {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentRetrievePassword.class, true);

    @BindView(R.id.edt_phone_number)
    PhoneEditText mPhoneNumberEdt;
    @BindView(R.id.edt_phone_code)
    PhoneEditText mSmsCodeEdt;
    @BindView(R.id.btn_getcode)
    Button mGetVerificationBtn;
    @BindView(R.id.include_tip_layout)
    View mTipView;
    @BindView(R.id.tv_tip_err_msg)
    TextView mTipErrMsgTv;
    private String phone;
    private FragmentHandler handler;
    private SmsEventHandler presenter;

    /**
     * Counts down 60 s in 1 s ticks on the get-code button; each tick shows whole seconds left,
     * e.g. 59999 ms / 1000 = 59, and onFinish re-enables the button with the retry text. One timer
     * instance serves every visit, so resetViews cancels it before reuse.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        public void onTick(long millisUntilFinished) {
            mGetVerificationBtn.setText(String.format(getString(R.string.tip_count_down_timer), millisUntilFinished / 1000 + ""));
        }
        public void onFinish() {
            resetGetCodeButton(R.string.msg_retry_get_code);
        }
    };

    public static FragmentRetrievePassword newInstance(FragmentCallback iFragmentSwitchListener){
        FragmentRetrievePassword fragmentReview = new FragmentRetrievePassword();
        fragmentReview.setIFragmentSwitch(iFragmentSwitchListener);
        return fragmentReview;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
        phone = null;
        if(bundle != null){
            // Used to prefill the phone field in resetViews; an absent key leaves it null and the
            // field untouched.
            phone = bundle.getString("phone", null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_retry_password_layout, container, false);
            // Views are bound once and cached in rootView, with the binding kept in the inherited
            // unbinder field.
            unbinder = ButterKnife.bind(this, rootView);
            initListeners();
            initViews();
        }
        return rootView;
    }

    private void initListeners(){
        // The handler must exist before any SMS request, since every callback posts to it.
        handler = new FragmentHandler(this);
        mTipView.setOnTouchListener(this);
        rootView.setOnTouchListener(this);
        mGetVerificationBtn.setOnClickListener(this);
        // Caps input at 11 characters for the phone and 6 for the code.
        mPhoneNumberEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mSmsCodeEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    private void initViews(){
        Button nextBtn = (Button) rootView.findViewById(R.id.btn_next);
        ImageButton backBtn = (ImageButton) rootView.findViewById(R.id.btn_back);
        TextView tipLoadTv = (TextView) rootView.findViewById(R.id.data_load_tv);
        tipLoadTv.setText(R.string.tip_update_passowrd);
        nextBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // resetViews creates the SmsEventHandler, so the presenter exists only after the first
        // onStart.
        resetViews();
        mTipView.setVisibility(View.GONE);
    }

    private void resetViews(){
        // A new SmsEventHandler replaces the previous one on every start; recyclerResource
        // unregisters the current one.
        presenter = new SmsEventHandler(this);
        if (!TextUtils.isEmpty(phone)) {
            mPhoneNumberEdt.setText(phone);
        }
        mSmsCodeEdt.setText("");
        mTipErrMsgTv.setText("");
        // Stops a countdown left running from an earlier visit before the button is reset.
        countDownTimer.cancel();
        resetGetCodeButton(R.string.msg_get_code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getcode:
                requestSmsCode();
                break;
            case R.id.btn_next:
                hideKeyboard();
                verifySmsCode();
                break;
            case R.id.btn_back:
                removeCurrentFragment();
                break;
            default:
                break;
        }
    }

    /** 消息处理 */
    @Override
    protected void handlerMessage(Message msg) {
        // Any message other than 'code sent' ends the loading tip.
        if (msg.what != 1) {
            mTipView.setVisibility(View.GONE);
        }

        switch (msg.what) {
            // Verified: the countdown stops, the button is restored, and the entered number goes
            // on under phoneNumber, the key FragmentResetPassword.setBundleArguments reads.
            case 2:
                mTipView.setVisibility(View.GONE);
                countDownTimer.cancel();
                resetGetCodeButton(R.string.msg_retry_get_code);
                Bundle bundle = new Bundle();
                bundle.putString("phoneNumber", mPhoneNumberEdt.getText().toString());
                switchFragmentToKey(29, bundle, true);
                break;
            case 1:
                // Code sent: only a toast, and the countdown keeps the button disabled.
                showToastRes(R.string.tip_sms_code_success);
                break;
            // Sending and verifying both fail here; the countdown stops so the user can ask again
            // at once, and msg.obj carries the error text.
            case -2:
                mTipView.setVisibility(View.GONE);
                countDownTimer.cancel();
                resetGetCodeButton(R.string.msg_retry_get_code);
                showToast((String) msg.obj);
                break;
            default:
                break;
        }
    }

    private void resetGetCodeButton(int strResId){
        // Undoes the disabled state and gray text set by requestSmsCode.
        mGetVerificationBtn.setEnabled(true);
        mGetVerificationBtn.setText(strResId);
        mGetVerificationBtn.setTextColor(getResources().getColor(R.color.white_color));
    }

    /** 獲取驗證碼 */
    private void requestSmsCode() {
        String phoneNumber = mPhoneNumberEdt.getText().toString();
        // Only a number that isMobileNO accepts starts the countdown and the request; otherwise
        // only the error text is set and the button stays enabled.
        if (AppHelper.getInstance().isMobileNO(phoneNumber)) {
            mGetVerificationBtn.setEnabled(false);
            mGetVerificationBtn.setTextColor(getResources().getColor(R.color.font_gray_color));
            countDownTimer.start();
            presenter.getSMSCodeToPhoneNumber(phoneNumber);
        } else {
            mTipErrMsgTv.setText(R.string.tip_phone_number_error);
        }
    }

    /** 校验短信验证码 */
    private void verifySmsCode(){
        String phoneNumber = mPhoneNumberEdt.getText().toString();
        String smsCode = mSmsCodeEdt.getText().toString();
        // The code is checked before the phone, so with both empty the code-empty message shows;
        // the phone is not checked again with isMobileNO here.
        if (ResourceUtils.isNullStr(smsCode)) {
            mTipErrMsgTv.setText(R.string.tip_sms_code_empty);
        } else if (ResourceUtils.isNullStr(phoneNumber)) {
            mTipErrMsgTv.setText(R.string.tip_phone_number_empty);
        } else {
            mTipErrMsgTv.setText("");
            // The tip stays visible until handlerMessage receives a 2 or a -2.
            mTipView.setVisibility(View.VISIBLE);
            presenter.verificationCode(phoneNumber, smsCode);
        }
    }

    @Override
    public void onGetSmsSuccess() {
        // The callbacks only post messages; all view changes happen in handlerMessage.
        handler.obtainMessage(1).sendToTarget();
        LogUtils.d(logTag, "onGetSmsSuccess", "onGetSmsSuccess");
    }

    @Override
    public void onSmsVerificationSuccess() {
        handler.obtainMessage(2).sendToTarget();
        LogUtils.d(logTag, "onSmsVerificationSuccess", "onSmsVerificationSuccess");
    }

    @Override
    public void onSmsFailed(String err) {
        handler.obtainMessage(-2, err).sendToTarget();
        LogUtils.d(logTag, "onSmsFailed", "onSmsFailed :" + err);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        mTipErrMsgTv.setText("");
        mTipView.setVisibility(View.GONE);
        // Timer, presenter and handler cleanup runs only while the button field is set.
        if(mGetVerificationBtn != null) {
            countDownTimer.cancel();
            mGetVerificationBtn.setEnabled(true);
            mGetVerificationBtn.setText(R.string.msg_get_code);
            // A support Fragment's getResources throws when it is detached, so the color is
            // restored only while an activity is attached.
            if(getActivity() != null){
                mGetVerificationBtn.setTextColor(getResources().getColor(R.color.white_color));
            }
            presenter.unregisterEventHandler();
            handler.removeCallbacksAndMessages(null);
        }

        // A full recycle also recycles the handler and nulls the handler, presenter and tip
        // references.
        if(isRecyclerAllResource) {
            handler.recycle();
            handler = null;
            presenter = null;
            mTipView = null;
        }
    }
}
