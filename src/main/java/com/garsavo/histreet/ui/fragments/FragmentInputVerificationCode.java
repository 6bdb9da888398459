/*
 * Verifies the logged-in user's phone by SMS code before the new-password step. Pressing send
 * first calls accountPresenter.queryPhoneIsCurrentUser; its success posts code 0, which starts a
 * 60-second countdown and asks authManager to send the SMS. Submitting a 4-character code calls
 * authManager.verificationCode, and success (code 2) removes this fragment and switches to key 50
 * with the phone number in a bundle. Presenter and SMS callbacks post codes to handler, and
 * handlerMessage updates the views. isCountingDown, shared by onStart, the timer and
 * recyclerResource, decides whether restarting or leaving the screen keeps a running wait.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.garsavo.histreet.R;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.listener.SmsCallback;
import com.garsavo.histreet.presenter3.UserService;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.model.AccountModel;
import com.garsavo.histreet.auth.client.SmsEventHandler;
import com.garsavo.histreet.utils.AppSession;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ClickUtils;
import com.garsavo.histreet.utils.ResourceUtils;

/**
 * <b>description</b>：验证码信息. </br>
 */
public class FragmentInputVerificationCode extends BaseFragmentNew implements SmsCallback, RequestCallback {

    private static final LogUtils.LogTag LOG_TAG = LogUtils.getLogTag(FragmentInputVerificationCode.class, true);
    @BindView(R.id.tv_simple_title)
    TextView mTitleTv;
    @BindView(R.id.img_btn_simple_del)
    ImageButton mBackImgBtn;
    @BindView(R.id.edt_input_verification_code)
    EditText mSmsCodeEdt;
    @BindView(R.id.btn_send_verification_code)
    Button mGetVerificationBtn;
    @BindView(R.id.btn_submit)
    Button mSubmitBtn;
    @BindView(R.id.tv_err_msg_tip)
    TextView mErrMsgTipTv;
    @BindView(R.id.tv_phone_number_value)
    TextView mPhoneNumberTv;

    /**
     * Set true on each timer tick and false only in onFinish; cancel does not change it.
     */
    private boolean isCountingDown;
    /**
     * Reloaded from AppSession in every onStart and set to null in recyclerResource.
     */
    private String phoneNumber;

    /**
     * Recreated in onStart unless a countdown is running, so the instance that sent the SMS stays
     * in use during the wait; set to null once all resources are recycled.
     */
    private SmsEventHandler authManager;
    private UserService accountPresenter;
    private BaseFragment.FragmentHandler handler;

    public static FragmentInputVerificationCode getInstance(FragmentCallback iFragmentSwitchListener) {
        FragmentInputVerificationCode fragmentInputVerificationCode = new FragmentInputVerificationCode();
        fragmentInputVerificationCode.setIFragmentSwitch(iFragmentSwitchListener);
        return fragmentInputVerificationCode;
    }

    @Override
    public void setBundleArguments(Bundle args) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_verification_code;
    }

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {
        handler = new BaseFragment.FragmentHandler(this);
        accountPresenter = new AccountModel(this);
        mTitleTv.setText(R.string.title_update_password);
        mBackImgBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        mPhoneNumberTv.setText(getMaskedPhoneNumber());
        mGetVerificationBtn.setOnClickListener(this);
        mSmsCodeEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    /**
     * 隐藏中间四位数
     */
    private String getMaskedPhoneNumber() {
        String repan = "****";
        String pan = AppSession.getUserPhone();
        // Keeps the first three characters and everything from index 7, e.g. 12345678901 becomes
        // 123****8901; the stored phone needs at least 7 characters or substring throws.
        return pan.substring(0, 3) + repan + pan.substring(7);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        phoneNumber = AppSession.getUserPhone(); //获取本地保存用户的手机号
        // While a countdown runs, the existing handler, timer and entered code are kept so
        // returning to the screen continues the wait.
        if (!isCountingDown) {
            authManager = new SmsEventHandler(this);
            countDownTimer.cancel();
            mSmsCodeEdt.setText("");
            mErrMsgTipTv.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // A click that ClickUtils reports as repeated for the same view id is dropped before any
        // action.
        if (ClickUtils.getInstance().isRepeatedlyAction(v.getId())) return;
        switch (v.getId()) {
            case R.id.img_btn_simple_del:
                removeCurrentFragment();
                break;
            case R.id.btn_send_verification_code:
                addScrollListener();
                break;
            case R.id.btn_submit:
                submitVerificationCode();
                break;
        }
    }

    private void addScrollListener() {
        LogUtils.d(LOG_TAG, "requestPhoneIsCurrentUser", "mPhoneNumber:" + phoneNumber);
        // Does not send the SMS itself; the SMS is requested only after this query succeeds and
        // onSuccess posts code 0.
        accountPresenter.queryPhoneIsCurrentUser(phoneNumber);
    }

    private void submitVerificationCode() {
        String smsCode = mSmsCodeEdt.getText().toString();
        if (ResourceUtils.isNullStr(smsCode)) {
            mErrMsgTipTv.setText(R.string.tip_sms_code_empty);
        } else {
            int smsCodeLength = smsCode.length();
            // Exactly 4 characters are accepted although the field allows up to 6; e.g. "12345"
            // shows the tip and nothing is sent.
            if (smsCodeLength != 4) {
                mErrMsgTipTv.setText(R.string.title_input_success_verification_code);
                return;
            }
            hideKeyboard();
            authManager.verificationCode(phoneNumber, smsCode);
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // The button is disabled and greyed before the timer starts, so it cannot be pressed again
        // during the 60 seconds.
        mGetVerificationBtn.setEnabled(false);
        mGetVerificationBtn.setTextColor(getResources().getColor(R.color.font_gray_color));
        countDownTimer.start();
        // A failure of this request reaches onSmsFailed, which stops the countdown through code
        // -2.
        authManager.getSMSCodeToPhoneNumber(phoneNumber);
    }

    private void resetGetCodeButton(int strResId) {
        // Views are only touched while attached to an activity, since the timer may fire after the
        // fragment is detached.
        if (getActivity() != null) {
            mGetVerificationBtn.setEnabled(true);
            mGetVerificationBtn.setText(strResId);
            mGetVerificationBtn.setTextColor(getResources().getColor(R.color.white_color));
        }
    }

    /**
     * 倒计时器
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            isCountingDown = true;
            if (getActivity() != null) {
                // l counts down from 60,000 ms in steps of about 1,000, and integer division gives
                // whole seconds, e.g. 42,300 ms shows 42.
                mGetVerificationBtn.setText(String.format(getString(R.string.tip_count_down_timer), "" + l / 1000));
            }
        }

        @Override
        public void onFinish() {
            // Clearing the flag lets the next onStart or recyclerResource reset the screen.
            isCountingDown = false;
            resetGetCodeButton(R.string.msg_retry_get_code);
        }
    };

    @Override
    protected void handlerMessage(Message msg) {
        // Codes: 0 from onSuccess, 1 from onGetSmsSuccess, 2 from onSmsVerificationSuccess, -289
        // from onFailed shown as a toast, -2 from onSmsFailed shown in the error tip.
        switch (msg.what) {
            case 0://获取网络验证码
                startCountDown();
                break;
            case 1: //获取验证码成功
                showToastRes(R.string.tip_sms_code_success);
                break;
            case 2: //获取短信验证成功
                // Stops the timer so onFinish cannot relabel the button later.
                countDownTimer.cancel();

                resetGetCodeButton(R.string.msg_get_code);
                mErrMsgTipTv.setText("");
                mSmsCodeEdt.setText("");

                removeCurrentFragment();
                Bundle bundle = new Bundle();
                // The key matches the one FragmentInputNewPassword.setBundleArguments reads.
                bundle.putString("phoneNumber", phoneNumber);
                switchFragmentToKey(50, bundle, true);
                break;
            case -289:
                showToast((String) msg.obj);
                break;
            case -2:
                // On SMS failure the button is re-enabled at once with the retry text.
                countDownTimer.cancel();
                resetGetCodeButton(R.string.msg_retry_get_code);
                mErrMsgTipTv.setText((String) msg.obj);
                break;
        }
    }

    @Override
    public void onGetSmsSuccess() {
        handler.obtainMessage(1).sendToTarget();
    }

    @Override
    public void onSmsVerificationSuccess() {
        handler.obtainMessage(2).sendToTarget();
    }

    @Override
    public void onSmsFailed(String errMsg) {
        handler.obtainMessage(-2, errMsg).sendToTarget();
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Cleared on every recycle; onStart reloads it.
        phoneNumber = null;
        // During a countdown, the timer, queued messages and SMS registration are left running, so
        // the wait survives leaving the screen, until all resources are recycled.
        if (!isCountingDown && mGetVerificationBtn != null) {
            // Runs only while the views are bound: stops the timer, restores the send button,
            // clears the fields, SMS registration and queued messages.
            countDownTimer.cancel();
            resetGetCodeButton(R.string.msg_get_code);
            mErrMsgTipTv.setText("");
            mSmsCodeEdt.setText("");
            if (getActivity() != null) {
                mGetVerificationBtn.setTextColor(getResources().getColor(R.color.white_color));
            }
            authManager.unregisterEventHandler();
            handler.removeCallbacksAndMessages(null);
        }
        if (isRecyclerAllResource) {
            // A full recycle also stops a running countdown, which the branch above leaves
            // running.
            if (isCountingDown) {
                countDownTimer.cancel();
                isCountingDown = false;
                authManager.unregisterEventHandler();
                handler.removeCallbacksAndMessages(null);
            }
            handler.recycle();
            // With handler null from here on, onSuccess and onFailed check it before posting.
            handler = null;
            authManager = null;
        }
    }

    @Override
    public <T> void onSuccess(T data, String httpTag) {
        // Any successful presenter result is taken as the phone check passing, whatever httpTag
        // is.
        if(null != handler) handler.obtainMessage(0).sendToTarget();
    }

    @Override
    public <T> void onFailed(T errMsg, String httpTag) {
        if(null != handler) handler.obtainMessage(-289, (String)errMsg).sendToTarget();
    }
}
