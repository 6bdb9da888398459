/*
 * Drives the phone-number step of sign-up. A valid phone number is sent to SmsPresenter for a
 * code, a 60-second CountDownTimer locks the get-code button, and the typed code is then sent back
 * for verification. The SmsListener callbacks only post what codes 1, 2 and -2 to messageHandler.
 * handlerMessage turns those codes into toasts, button resets or, for a verified code, a switch to
 * fragment key 37 carrying the phone number. The AuthLoginListener path logs in with the typed
 * phone and password, and on a usable profile stores user and account JSON, broadcasts a user-info
 * change and removes this fragment.
 */
package com.garsavo.histreet.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lzmr.client.core.utils.TextUtil;
import com.garsavo.histreet.R;
import com.garsavo.histreet.auth.sms.SmsPresenter;
import com.garsavo.histreet.beans.UserAccountBean;
import com.garsavo.histreet.beans.UserInfo;
import com.garsavo.histreet.interfaces.FragmentSwitch;
import com.garsavo.histreet.interfaces.SmsListener;
import com.garsavo.histreet.presenters.contracts.AuthLoginListener;
import com.garsavo.histreet.presenters.contracts.LoginApi;
import com.garsavo.histreet.presenters.LoginPresenter;
import com.garsavo.histreet.utils.CryptoUtils;
import com.garsavo.histreet.utils.LogUtil;
import com.garsavo.histreet.utils.LoginUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.talvirio.social.account.LoginCredentials;
import com.talvirio.social.user.UserProfile;

/**
 * 手机号注册页面：获取并验证短信验证码
 */
public class FragmentRegister extends BaseFragment implements View.OnTouchListener, SmsListener, AuthLoginListener {
    private final static LogUtil.LogTag logTag = LogUtil.getLogTag(FragmentRegister.class, true);

    //数据交互Handler
    private MessageHandler messageHandler;
    //短信获取
    private SmsPresenter smsPresenter;
    //接口描述信息
    private LoginApi userService;
    //显示请求的View
    private View tipLayout;
    //输入电话号码
    private EditText phoneEdit;
    //验证码输入框
    private EditText codeEdit;
    /**
     * Password typed on this screen, capped at 20 characters in initViews; autoLogin and
     * saveLoginData read it at call time as the login and stored password.
     */
    private EditText passwordEdit;
    //获取验证码按钮
    private Button getCodeButton;

    /**
     * Runs for 60 seconds and ticks once per second; requestSmsCode starts it, and it is cancelled
     * by resetInputs, by the -2 and 2 message cases and by recyclerResource.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds left, e.g. 42700 ms shows as 42 inside the
            // tip_count_down_timer format string.
            getCodeButton.setText(String.format(getString(R.string.tip_count_down_timer), millisUntilFinished / 1000 + ""));
        }

        @Override
        public void onFinish() {
            // When the minute runs out the button is enabled again with the retry text, so a new
            // code can be requested.
            resetGetCodeButton(R.string.msg_retry_get_code);
        }
    };

    public FragmentRegister(FragmentSwitch iFragmentSwitch) {
        super(iFragmentSwitch);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only on the first call; later calls return the cached
        // rootView, so field references and listeners set in initViews stay in use.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_register, container, false);
            // onTouch always returns true, so touches on the root are consumed and do not reach
            // views behind this fragment.
            rootView.setOnTouchListener(this);
            initViews();
        }
        return rootView;
    }

    /**
     * 初始化视图对象
     */
    private void initViews() {
        messageHandler = new MessageHandler(this);

        // This fragment is handed to LoginPresenter, and autoLogin issues doLogin through it.
        userService = new LoginPresenter(this);

        tipLayout = rootView.findViewById(R.id.include_tip_layout);
        phoneEdit = (EditText) rootView.findViewById(R.id.edt_phone_number);
        codeEdit = (EditText) rootView.findViewById(R.id.edt_phone_code);
        passwordEdit = (EditText) rootView.findViewById(R.id.edt_password);

        getCodeButton = (Button) rootView.findViewById(R.id.btn_getcode);
        TextView goToLoginTv = (TextView) rootView.findViewById(R.id.tv_goto_login);

        TextView tipLoadTv = (TextView) rootView.findViewById(R.id.data_load_tv);

        Button submitRegisterBtn = (Button) rootView.findViewById(R.id.btn_submit_register);

        TextView titleTv = (TextView) rootView.findViewById(R.id.tv_title_msg);
        Button nextBtn = (Button) rootView.findViewById(R.id.btn_next);
        Button backBtn = (Button) rootView.findViewById(R.id.btn_back);

        RelativeLayout titleRlayout = (RelativeLayout) rootView.findViewById(R.id.include_title);

        // The tip layout also swallows touches, so while it is visible the form underneath cannot
        // be tapped.
        tipLayout.setOnTouchListener(this);
        tipLoadTv.setText(R.string.tip_register);

        titleTv.setVisibility(View.VISIBLE);
        titleTv.setTextColor(getResources().getColor(R.color.recommend_article_src_font_color));
        titleTv.setTextSize(16);//16SP
        titleTv.setText(R.string.register_title);

        // Submit, back, go-to-login and get-code clicks all land in onClick, which dispatches on
        // the view id.
        submitRegisterBtn.setOnClickListener(this);

        nextBtn.setVisibility(View.GONE);
        backBtn.setText("");
        backBtn.setOnClickListener(this);

        goToLoginTv.setOnClickListener(this);

        titleRlayout.setBackgroundColor(getResources().getColor(R.color.white_color));

        // Length caps: 11 characters for the phone, 4 for the SMS code, 20 for the password.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        getCodeButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start clears code and password, replaces the SMS presenter and stops any running
        // countdown; the phone number is kept.
        resetInputs();
        tipLayout.setVisibility(View.GONE);
    }

    private void resetInputs() {
        codeEdit.setText("");
        passwordEdit.setText("");

        // A fresh SmsPresenter is made on every reset; recyclerResource unregisters the event
        // handler of whichever one is current.
        smsPresenter = new SmsPresenter(this);
        countDownTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getcode: //请求短信验证码
                requestSmsCode();
                break;
            case R.id.btn_submit_register: //提交注册
                hideKeyboard();
                submitRegister();
                break;
            case R.id.tv_goto_login://转到登录页面
                // The login link and the back button both just trigger the activity's back
                // handling.
                getActivity().onBackPressed();
                break;
            case R.id.btn_back:
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the timer's onFinish and the -2 and 2 message cases: re-enables the button with
     * the given text and restores its normal colour.
     */
    private void resetGetCodeButton(int strResId) {
        getCodeButton.setEnabled(true);
        getCodeButton.setText(strResId);
        getCodeButton.setTextColor(getResources().getColor(R.color.font_gray_new_color));
    }

    private void requestSmsCode() {
        String phoneNumber = phoneEdit.getText().toString();
        // Only a number accepted by CryptoUtils.isMobileNO starts a request; the button is
        // disabled and the countdown started first, so it cannot be pressed again while the code
        // is on its way.
        if (CryptoUtils.isMobileNO(phoneNumber)) {
            getCodeButton.setEnabled(false);
            getCodeButton.setTextColor(getResources().getColor(R.color.font_gray_color));
            countDownTimer.start();
            smsPresenter.getSMSCodeToPhoneNumber(phoneNumber);
        } else {
            showToast(R.string.tip_phone_number_error);
        }
    }

    private void submitRegister() {
        String phoneNumber = phoneEdit.getText().toString();
        String smsCode = codeEdit.getText().toString();

        // The code is checked before the phone, so with both empty the code-empty toast is shown.
        // The password is not read here; only autoLogin and saveLoginData use it.
        if (TextUtil.isNullAndEmpty(smsCode)) {
            showToast(R.string.tip_sms_code_empty);
        } else if (TextUtil.isNullAndEmpty(phoneNumber)) {
            showToast(R.string.tip_phone_number_empty);
        } else {
            // The overlay stays up until handlerMessage receives a what other than 1.
            tipLayout.setVisibility(View.VISIBLE);
            smsPresenter.verificationCode(phoneNumber, smsCode);
        }
    }

    @Override
    public void onGetSmsSuccess() {
        // Only posts what 1; the success toast itself is shown by handlerMessage.
        messageHandler.obtainMessage(1).sendToTarget();
        LogUtil.d(logTag, "onGetSmsSuccess", "onGetSmsSuccess");
    }

    @Override
    public void onSmsVerificationSuccess() {

        LogUtil.d(logTag, "onSmsVerificationSuccess", "onSmsVerificationSuccess");
        // What 2 makes handlerMessage stop the countdown and move on to fragment key 37.
        messageHandler.obtainMessage(2).sendToTarget();
    }

    @Override
    public void onSmsFailed(String errMsg) {
        LogUtil.d(logTag, "onSmsFailed", "onSmsFailed :" + errMsg);
        // The error text travels as msg.obj; the -2 case shows it as a toast, stops the countdown
        // and re-enables the button.
        messageHandler.obtainMessage(-2, errMsg).sendToTarget();
    }

    /**
     * 请求自动登录
     */
    private void autoLogin() {
        // Phone and password are read straight from the inputs, so they must still hold the typed
        // values when this runs.
        String phoneNumber = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        LoginCredentials loginParam = new LoginCredentials();
        loginParam.setAccount(phoneNumber);
        loginParam.setPassword(password);

        userService.doLogin(loginParam);
    }

    @Override
    public <T> void onSuccess(T cls, String responseHttpTag) {//泛型方式回调触发
        // The tag selects the branch: a "doLogin" payload must be a UserProfile, a
        // "registerHttpTag" result starts autoLogin, and any other tag is ignored.
        if ("doLogin".equals(responseHttpTag)) {//登录
            tipLayout.setVisibility(View.GONE);
            UserProfile result = (UserProfile) cls;
            handleLoginResult(result);
        } else if ("registerHttpTag".equals(responseHttpTag)) {//注册
            autoLogin();
        }
    }

    @Override
    public <T> void onFailed(T cls, String responseHttpTag) {//泛型方式回调触发
        // The failure payload is cast to String, so a failure reported with any other type throws
        // ClassCastException here.
        tipLayout.setVisibility(View.GONE);
        showErrorMessage((String) cls);
    }

    /**
     * 处理登录结果
     *
     * @param result UserProfile
     */
    private void handleLoginResult(UserProfile result) {
        // Key, avatar and name from the profile become the stored login key, head image and
        // nickname.
        saveLoginData(result.getKey(), result.getAvatar(), result.getName(),
                0, result);
    }

    /**
     * 保存登录用户数据
     *
     * @param loginKey loginKey
     * @param headImg  头像
     * @param nickName nickName
     * @param sex      性别
     * @param result   用户对象(从服务器返回的用户对象)
     */
    private void saveLoginData(String loginKey, String headImg, String nickName, Integer sex, UserProfile result) {
        // A missing key or nickname counts as a failed login: only a toast is shown, and nothing
        // is saved, broadcast or closed.
        if (ResourceUtils.isNullStr(loginKey) || ResourceUtils.isNullStr(nickName)) {
            Toast.makeText(getActivity(), R.string.login_failed, Toast.LENGTH_SHORT).show();
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.login_success, Toast.LENGTH_SHORT).show();
            }

            UserInfo userBo = new UserInfo();
            userBo.nickName = nickName;
            userBo.sex = result.getSex();
            userBo.headUrl = headImg;
            userBo.loginKey = loginKey;
            userBo.userSignature = result.getUserSignature();
            //保存用户信息
            String userInfoJson = JSON.toJSONString(userBo);
            // The user record is stored as a fastjson string; sex and signature come from the
            // returned profile.
            LoginUtils.saveUserInfo(userInfoJson);

            //保存用户账号信息
            UserAccountBean userMsgBo = new UserAccountBean();
            // The phone number is read from the input here, before that input is cleared below.
            userMsgBo.setMobileNumber(phoneEdit.getText().toString());//手机号
            userMsgBo.setPassword(passwordEdit.getText().toString());
            LoginUtils.saveUserMsg(JSON.toJSONString(userMsgBo));

            // Cleared only after it has been saved, because the account record reads it from this
            // field.
            phoneEdit.setText("");//清空手机号输入框

            resetInputs();

            //广播：个人信息状态更改 { 登陆 ，登出，个人信息更改}
            Intent intent = new Intent("com.garsavo.histreet.UPDATE_USER_INFO");
            // A local broadcast with the UPDATE_USER_INFO action notifies in-app receivers that
            // the logged-in user changed.
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

            // After saving, the fragment removes itself and fragment key 9 is hidden.
            removeCurrentFragment();
            fragmentSwitch.hideFragment(9);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks every touch on the root and the overlay as consumed.
        return true;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {

    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        tipLayout.setVisibility(View.GONE);

        // If the views were never built, countdown, button, SMS handler and queued messages are
        // left untouched.
        if (null != getCodeButton) {
            countDownTimer.cancel();
            getCodeButton.setEnabled(true);
            getCodeButton.setText(R.string.msg_get_code);
            if (null != getActivity())
                getCodeButton.setTextColor(getResources().getColor(R.color.font_gray_new_color));
            smsPresenter.unregisterEventHandler();
            messageHandler.removeCallbacksAndMessages(null);
        }

        // A full recycle also drops the handler, the SMS presenter and the overlay reference.
        if (isRecyclerAllResource) {
            messageHandler = null;
            smsPresenter = null;
            tipLayout = null;
        }
    }

    @Override
    protected void handlerMessage(Message msg) {
        // Every message except what 1 ends the busy state, so the overlay raised by submitRegister
        // stays up when only a code-sent confirmation arrives.
        if (msg.what != 1) {
            tipLayout.setVisibility(View.GONE);
        }

        switch (msg.what) {
            case -2://短信获取失败 或 验证失败
                String errMsg = (String) msg.obj;
                countDownTimer.cancel();
                resetGetCodeButton(R.string.msg_retry_get_code);
                showToast(errMsg);
                break;
            case 1://短信获取成功
                showToast(R.string.tip_sms_code_success);
                break;
            case 2: //验证成功
                tipLayout.setVisibility(View.GONE);
                countDownTimer.cancel();
                resetGetCodeButton(R.string.msg_retry_get_code);
                // The phone number goes to the next fragment under the key "phoneNumber".
                Bundle bundle = new Bundle();
                bundle.putString("phoneNumber", phoneEdit.getText().toString());
                fragmentSwitch.switchFragmentToFragmentKey(37, bundle, true);
                break;
        }
    }
}
