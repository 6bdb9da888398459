/*
 * Drives one screen that moves between phone entry, password login and SMS-verified registration,
 * tracked by the mode field (0 phone, 1 login, 2 register). Each text change in the phone field
 * runs checkPhoneNumber; at 11 characters it calls userService.queryUserIsExist, and
 * requestCallback then opens the login or register views. Registration runs in a fixed chain: SMS
 * verify, then smsCallback posts message 2 to fragmentHandler, then handlerMessage calls
 * doRegister, then a "registerHttpTag" success calls doLogin, then onLoginSuccess. onStart sets
 * the screen up once per needInit cycle, and recyclerResource tears it down and re-arms needInit.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.account.LoginCredentials;
import com.talvirio.social.order2.ApiResult;
import com.talvirio.social.user.model.RegisterInfo;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.auth.client.SmsEventHandler;
import com.garsavo.histreet.bo.LoginUserBo;
import com.garsavo.histreet.bo.UserBo;
import com.garsavo.histreet.listener.SmsCallback;
import com.garsavo.histreet.managers.ExpressAddressManager;
import com.garsavo.histreet.model.AccountModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.presenter3.UserService;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.ClickUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.UrlUtils;
import com.garsavo.histreet.views.widgets.PhoneEditText;

/**
 * 登录,注册,验证码校验界面;
 * 用户登录时，会先根据当前输入框的内容查询是否需要注册过，如果需要注册，则用户注册;
 * 短信验证码的请求与验证，用户注册。
 */
public class FragmentLoginRegister extends BaseFragmentNew {
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag
            (FragmentLoginRegister.class, true);
    @BindView(R.id.include_data_load_tip_layout)
    View mTipView;
    @BindView(R.id.data_load_tv)
    TextView mTipMsgTv;
    @BindView(R.id.btn_back)
    ImageButton mBackImgBtn;
    @BindView(R.id.tv_phone_title)
    TextView mTitleTv;
    @BindView(R.id.edt_phone)
    PhoneEditText mPhoneEditText;
    @BindView(R.id.edt_password)
    PhoneEditText mRegisterPasswordEdt;
    @BindView(R.id.edt_login_password)
    PhoneEditText mLoginPasswordEdt;
    @BindView(R.id.edt_phone_code)
    PhoneEditText mPhoneCheckCodeEdt;
    @BindView(R.id.btn_getcode)
    Button mSendCheckCodeBtn;
    @BindView(R.id.btn_login)
    Button mLoginBtn;

    /**
     * Created in addScrollListener; refreshExpressAddress returns early while it is null.
     */
    private ExpressAddressManager expressManager;

    @BindView(R.id.tv_forget_password)
    TextView mForgetPasswordTv;
    @BindView(R.id.tv_login_err_msg_tip)
    TextView mLoginErrMsgTv;
    @BindView(R.id.tv_register_err_msg_tip)
    TextView mRegisterErrMsgTv;
    @BindView(R.id.btn_show_register)
    Button mShowRegisterBtn;
    @BindView(R.id.btn_show_login)
    Button mShowLoginBtn;

    @BindView(R.id.cb_user_protocol)
    CheckBox mUserProtocolCb;
    @BindView(R.id.tv_user_protocol_title)
    TextView mUserProtocolTv;

    @BindView(R.id.pbar_load_phone_no)
    ProgressBar mProgressBar;

    private AlphaAnimation showAnimation = null, hideAnimation = null;
    /**
     * Created lazily in onStart and set to null in recyclerResource, so SMS callbacks that arrive
     * after teardown are dropped by their null checks.
     */
    private BaseFragment.FragmentHandler fragmentHandler;
    /**
     * Built in onStart with smsCallback, so SMS request and verification results come back as
     * messages 1, 2 or -2 through fragmentHandler.
     */
    private SmsEventHandler authManager;
    /**
     * Built with requestCallback, which receives each result and tells the operations apart by the
     * index string ("doLogin", "registerHttpTag", "queryUserIsExits").
     */
    private UserService userService;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_register_layout;
    }

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {
        // Must run before any click or text change reaches userService, because the service is
        // created here.
        addScrollListener();
        initListeners();
    }

    private void addScrollListener() {
        expressManager = new ExpressAddressManager();
        userService = new AccountModel(requestCallback);
    }

    /**
     * Lets onStart rebuild the SMS handler, clear the phone field and attach the watcher only
     * once; recyclerResource sets it back to true so the next onStart repeats the setup.
     */
    private boolean needInit = true;

    private void initListeners() {
        mLoginBtn.setOnClickListener(this);
        mBackImgBtn.setOnClickListener(this);
        mForgetPasswordTv.setOnClickListener(this);
        mSendCheckCodeBtn.setOnClickListener(this);

        // Both switch buttons start hidden; the layouts are normally chosen by the existence query
        // or the saved phone number instead.
        mShowLoginBtn.setVisibility(View.GONE);
        mShowRegisterBtn.setVisibility(View.GONE);

        mShowLoginBtn.setOnClickListener(this);
        mShowRegisterBtn.setOnClickListener(this);

        initProtocolText();
        initProtocolCheckbox();
    }

    /**
     * <p>
     * Description:初始化服务协议点击监听;<br>
     */
    private void initProtocolText() {
        // The clickable span runs from index 7 to one before the last character, so the string
        // needs at least 8 characters or setSpan throws.
        String strProtocol = ResourceUtils.getString(R.string.title_qilefu_protocol_end);

        SpannableString spannableString1 = new SpannableString(strProtocol);
        ProtocolClickSpan protocolClickSpan = new ProtocolClickSpan();
        spannableString1.setSpan(protocolClickSpan, 7, (strProtocol.length() - 1),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mUserProtocolTv.setText(spannableString1);
        mUserProtocolTv.setOnClickListener(this);
        // LinkMovementMethod is what passes taps on the span to ProtocolClickSpan.onClick; the
        // transparent highlight stops the tapped text from being tinted.
        mUserProtocolTv.setMovementMethod(LinkMovementMethod.getInstance());
        mUserProtocolTv.setHighlightColor(mUserProtocolCb.getResources().getColor(R.color
                .base_transparent));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Created only if missing, because recyclerResource sets it to null and the next onStart
        // must give the SMS callbacks a target again.
        if (fragmentHandler == null) {
            fragmentHandler = new BaseFragment.FragmentHandler(this);
        }

        if (needInit) {
            needInit = false;
            authManager = new SmsEventHandler(smsCallback);
            String phoneNo = AppSession.getUserPhone();

            // Resets to mode 0 and empties the field before the watcher is attached, so neither
            // this clear nor the prefill below starts an existence query.
            resetToPhoneInput();
            mPhoneEditText.setText("");

            // A saved phone number means a known account, so the login views open straight away
            // with the number filled in, without querying the server.
            if (ResourceUtils.isNotNullStr(phoneNo)) {
                showLoginLayout(true);
                mPhoneEditText.setText(phoneNo);
            }

            bindPhoneWatcher();
            mPhoneEditText.addTextChangedListener(phoneWatcher);
        }
    }

    /**
     * Kept in a field so recyclerResource can detach this exact instance; bindPhoneWatcher
     * replaces it on every setup cycle.
     */
    private TextWatcher phoneWatcher;

    /**
     * <p>
     * Description:创建手机号码监听器,监听用户输入的手机号码--当长度等于11时，直接查询当前手机号码是否被注册过.<br>
     */
    private void bindPhoneWatcher() {
        phoneWatcher = null;
        phoneWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs the check on every edit, including deletions; checkPhoneNumber itself
                // filters by length and mode.
                checkPhoneNumber();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * <p>
     * Description:检测用户输入的手机号码是否存在，如果不存在显示注册界面，反之则显示登录界面;<br>
     */
    private void checkPhoneNumber() {
        // Queries only at exactly 11 characters and only in mode 0 or 1. In mode 2 the phone field
        // is locked, and any other length hides the spinner; for example, deleting the 11th digit
        // hides it.
        String phoneNo = mPhoneEditText.getText().toString();
        if (ResourceUtils.isNotNullStr(phoneNo) && (phoneNo.length() == 11) && ((mode
                == 0) ||
                (mode == 1))) {
            mProgressBar.setVisibility(View.VISIBLE);
            LogUtils.d(logTag, "afterTextChanged", "request queryUserIsExist" + phoneNo);
            // The answer arrives in requestCallback under "queryUserIsExits"; a failure goes to
            // onFailed, which also hides the spinner.
            userService.queryUserIsExist(phoneNo);
        } else {
            if (mProgressBar.getVisibility() == View.VISIBLE) {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    public boolean handlerBackKey() {
        // Consumes the back key in modes 1 and 2 and returns false in mode 0, leaving the key to
        // the caller.
        boolean isHandler = (mode != 0);
        if (isHandler) {
            goBack();
        }

        return isHandler;
    }

    @Override
    public void onClick(View view) {
        // Drops repeated taps on the same view id, as judged by ClickUtils, so one tap cannot send
        // a login or an SMS request twice.
        if (ClickUtils.getInstance().isRepeatedlyAction(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_login:
                submitForm();
                break;
            case R.id.btn_back:
                goBack();
                break;
            case R.id.btn_getcode:
                requestSmsCode();
                break;
            case R.id.tv_user_protocol_title:
                openUserProtocol();
                break;
            case R.id.tv_forget_password:
                openForgetPassword();
                break;
            case R.id.btn_show_login:
                showLoginLayout(true);
                break;
            case R.id.btn_show_register:
                showRegisterLayout(true);
                break;

            default:
                break;
        }
    }

    private void submitForm() {
        // The same button sends a login in mode 1 and a registration in mode 2; in mode 0 it does
        // nothing.
        switch (mode) {
            case 1:
                attemptLogin();
                break;
            case 2:
                attemptRegister();
                break;

            default:
                break;
        }
    }

    @Override
    protected void handlerMessage(Message message) {
        // Every message except 1 (SMS sent) hides the loading tip, because only verification
        // results and failures end a request that showed it.
        if (message.what != 1) {
            mTipView.setVisibility(View.GONE);
        }

        switch (message.what) {
            // SMS failure: stops the 60-second countdown so the send button can be used again at
            // once, then shows the error text carried in obj.
            case -2:
                mTipView.setVisibility(View.GONE);
                smsCountDown.cancel();

                resetSendCodeButton(R.string.msg_retry_get_code);
                showToast((String) message.obj);
                break;
            case 1:
                showToastRes(R.string.tip_sms_code_success);
                break;
            // Verification succeeded: stops the countdown and moves to the server registration
            // step.
            case 2:
                mTipView.setVisibility(View.GONE);
                smsCountDown.cancel();

                resetSendCodeButton(R.string.msg_retry_get_code);
                doRegister();
                break;
            default:
                break;
        }
    }

    private void goBack() {
        switch (mode) {
            case 0:
                removeCurrentFragment();
                break;
            case 1:
                removeCurrentFragment();
                break;
            case 2:
                // lastMode is only ever assigned 1, in showLoginLayout, so back from registration
                // returns to login if login has been shown in this fragment's life, otherwise to
                // phone entry.
                if (lastMode == 1) {
                    showLoginLayout(true);
                } else {
                    resetToPhoneInput();
                }
                break;

            default:
                break;
        }
    }

    private void openForgetPassword() {
        String phoneNo = mPhoneEditText.getText().toString();

        // Passes the typed number under "phone" only when it is non-empty, so the next screen can
        // prefill it.
        Bundle param = new Bundle();
        if (ResourceUtils.isNotNullStr(phoneNo)) {
            param.putString("phone", phoneNo);
        }

        switchFragmentToKey(28, param, true);
    }

    //--------------------------下面是登录或注册的逻辑相关-----------------------

    /**
     * <p>
     * Description:重置输入界面;<br>
     */
    private void resetToPhoneInput() {
        setEditTextEditable(mPhoneEditText, true);

        mBackImgBtn.setImageResource(R.drawable.icon_del);
        // Hides whichever form is open first, so its own cleanup runs (the register cleanup also
        // cancels the countdown and clears inputs). Then it forces mode 0 and hides both forms
        // again.
        if (mode == 2) {
            showRegisterLayout(false);
        } else if (mode == 1) {
            showLoginLayout(false);
        }

        mode = 0;
        showLoginLayout(false);
        showRegisterLayout(false);

        mTitleTv.setText(R.string.title_who_phone_no);
    }

    private void showRegisterLayout(boolean isVisibility) {
        // Hiding resets the SMS form, cancels the countdown and re-enables the login button, so
        // the shared button is not left disabled for the login view.
        if (!isVisibility) {
            resetRegisterForm();
            enableLoginButton();
            smsCountDown.cancel();

            hideKeyboard();
        } else {
            // Coming from login, the login-only views are hidden first because both forms share
            // mLoginBtn.
            if (lastMode == 1) {
                showLoginLayout(false);
            }
        }

        // The same cached animation object is set on all four views, so they fade together.
        mLoginBtn.setAnimation(getFadeAnimation(isVisibility));
        mPhoneCheckCodeEdt.setAnimation(getFadeAnimation(isVisibility));
        mRegisterPasswordEdt.setAnimation(getFadeAnimation(isVisibility));
        mSendCheckCodeBtn.setAnimation(getFadeAnimation(isVisibility));

        mPhoneCheckCodeEdt.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        mRegisterPasswordEdt.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        mSendCheckCodeBtn.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        mLoginBtn.setVisibility(isVisibility ? View.VISIBLE : View.GONE);

        mUserProtocolCb.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        mUserProtocolTv.setVisibility(isVisibility ? View.VISIBLE : View.GONE);

        // Register mode starts with the button disabled; initProtocolCheckbox enables it only
        // after the protocol box is checked.
        if (isVisibility) {
            mLoginBtn.setEnabled(false);
            mLoginBtn.setBackgroundResource(R.drawable.bg_btn_login_normal_drawable);
            mProgressBar.setVisibility(View.GONE);

            mode = 2;
            mBackImgBtn.setImageResource(R.drawable.btn_back_drawable);
            mLoginBtn.setText(R.string.register);
            mTitleTv.setText(R.string.register);
            mRegisterErrMsgTv.setText("");

            // The phone field is locked in register mode because the SMS code is bound to that
            // number; this also stops checkPhoneNumber from querying again.
            setEditTextEditable(mPhoneEditText, false);
        }

        mRegisterErrMsgTv.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * <p>
     * Description:初始化用户协议CheckBox选择;<br>
     */
    private void initProtocolCheckbox() {
        mUserProtocolCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the state after the click has already toggled it: checked enables the
                // shared login/register button, unchecked disables it and gives it a flat
                // background colour.
                boolean isSelected = mUserProtocolCb.isChecked();
                if (isSelected) {
                    enableLoginButton();
                    mUserProtocolCb.setChecked(true);
                } else {
                    mLoginBtn.setEnabled(false);
                    mUserProtocolCb.setChecked(false);
                    mLoginBtn.setBackgroundColor(getResources().getColor(R.color
                            .font_login_edt_tv_color));
                }
            }
        });
    }

    private void enableLoginButton() {
        mLoginBtn.setEnabled(true);
        mLoginBtn.setBackgroundResource(R.drawable.bg_btn_login_sel_drawable);
    }

    /**
     * Colours the protocol link text and removes the underline; a tap opens the same protocol page
     * as a tap on the TextView.
     */
    class ProtocolClickSpan extends ClickableSpan implements View.OnClickListener {
        @Override
        public void onClick(View widget) {
            openUserProtocol();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mBackImgBtn.getResources().getColor(R.color.font_nearby_color));
            ds.setUnderlineText(false);
        }
    }

    private void openUserProtocol() {
        Bundle param = new Bundle();
        // The target fragment gets the protocol address under "uri" and false under "isSharedKey".
        param.putString("uri", UrlUtils.getUserProtocolUrl());
        param.putBoolean("isSharedKey", false);
        switchFragmentToKey(3, param, true);
    }

    private int mode;//0--手机号码输入;1--登录共模式;2--注册模式
    private int lastMode;

    /**
     * <p>
     * Description:设置输入框是否可编辑,主要控制输入框的不可点击,不可聚焦,不可编辑;<br>
     *
     * @param editText
     * @param isEnable
     */
    private void setEditTextEditable(EditText editText, boolean isEnable) {
        // Enabled, focusable, focusable-in-touch-mode and clickable are switched together, so a
        // locked field can neither get focus nor open the keyboard.
        if (!isEnable) {
            editText.setEnabled(false);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setClickable(false);
        } else {
            editText.setEnabled(true);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setClickable(true);
        }
    }

    /**
     * <p>
     * Description:初始化用户的登录界面;<br>
     */
    private void showLoginLayout(boolean isVisibility) {
        mLoginPasswordEdt.setAnimation(getFadeAnimation(isVisibility));
        mLoginBtn.setAnimation(getFadeAnimation(isVisibility));
        mForgetPasswordTv.setAnimation(getFadeAnimation(isVisibility));

        if (!isVisibility) {
            hideKeyboard();
        } else {
            // Leaving register mode first runs its cleanup (countdown cancel, form reset) before
            // the login views take over the shared button.
            if (mode == 2) {
                showRegisterLayout(false);
            }
        }

        mLoginPasswordEdt.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        mLoginBtn.setVisibility(isVisibility ? View.VISIBLE : View.GONE);

        if (isVisibility) {
            enableLoginButton();

            // lastMode is recorded here so that back from register, and a later
            // showRegisterLayout, know that login was on screen.
            mode = 1;
            lastMode = mode;
            mProgressBar.setVisibility(View.GONE);
            mLoginBtn.setText(R.string.login);
            mTitleTv.setText("");
            mLoginErrMsgTv.setText("");
            // Unlike register mode, the phone field stays editable in login, so changing the
            // number runs the existence query again.
            setEditTextEditable(mPhoneEditText, true);
            mBackImgBtn.setImageResource(R.drawable.btn_back_drawable);
        }

        mForgetPasswordTv.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        mLoginErrMsgTv.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * <p>
     * Description:获取淡入淡出的动画;<br>
     *
     * @param isFadeIn
     * @return
     */
    private AlphaAnimation getFadeAnimation(boolean isFadeIn) {
        // Both animations are built once and reused by every caller; each lasts 300 ms, alpha 0 to
        // 1 for fade-in and 1 to 0 for fade-out.
        if (showAnimation == null) {
            showAnimation = new AlphaAnimation(0, 1);
            showAnimation.setDuration(300);
        }

        if (hideAnimation == null) {
            hideAnimation = new AlphaAnimation(1, 0);
            hideAnimation.setDuration(300);
        }

        return isFadeIn ? showAnimation : hideAnimation;
    }

    /**
     * Runs 60 seconds with a 1-second tick to rate-limit SMS requests; it is started in
     * requestSmsCode and cancelled on failure, verification success and form reset.
     */
    private CountDownTimer smsCountDown = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left; for example, 59400 ms / 1000 = 59 with integer division.
            mSendCheckCodeBtn.setText(String.format(getString(R.string.tip_count_down_timer), (millisUntilFinished / 1000) + ""));
        }

        @Override
        public void onFinish() {
            // When the full minute passes, the button becomes usable again with the retry label.
            resetSendCodeButton(R.string.msg_retry_get_code);
        }
    };

    /**
     * <p>
     * Description:短信验证码请求;会回调onGetSmsSuccess方法;<br>
     */
    private void requestSmsCode() {
        String phoneNo = mPhoneEditText.getText().toString();
        // The send button is locked and the countdown starts before the request goes out, so a
        // slow reply cannot allow a second request; a failure unlocks it through message -2.
        if (AppHelper.getInstance().isMobileNO(phoneNo)) {
            mRegisterErrMsgTv.setText("");

            mSendCheckCodeBtn.setEnabled(false);// 限制短信验证码获取时间间隔;
            mSendCheckCodeBtn.setTextColor(getResources().getColor(R.color.font_gray_color));
            smsCountDown.start();

            authManager.getSMSCodeToPhoneNumber(phoneNo);// 获取短信验证码
        } else {
            mRegisterErrMsgTv.setText(R.string.tip_phone_number_error);
        }
    }

    /**
     * Restores the send button's enabled state and white text; the label comes from strResId.
     */
    private void resetSendCodeButton(int strResId) {
        mSendCheckCodeBtn.setEnabled(true);
        mSendCheckCodeBtn.setText(strResId);
        mSendCheckCodeBtn.setTextColor(getResources().getColor(R.color.white_color));
    }

    /**
     * <p>
     * Description:开始登录请求；<br>
     */
    private void attemptLogin() {
        String phoneNo = mPhoneEditText.getText().toString();
        String pwd = mLoginPasswordEdt.getText().toString();

        // Checks the phone first, then the password, and shows only the first error in the login
        // message view.
        if (ResourceUtils.isNullStr(phoneNo)) {
            mLoginErrMsgTv.setText(R.string.tip_phone_number_empty);
        } else if (ResourceUtils.isNullStr(pwd)) {
            mLoginErrMsgTv.setText(R.string.tip_password_empty);
        } else {
            mLoginErrMsgTv.setText("");

            hideKeyboard();
            mTipMsgTv.setText(R.string.tip_login);
            // The tip view stays visible until onFailed or a failed onLoginSuccess hides it; on
            // success the fragment is removed.
            mTipView.setVisibility(View.VISIBLE);
            doLogin(phoneNo, pwd);
        }
    }

    /**
     * <p>
     * Description:开始登录请求；<br>
     */
    private void doLogin(String phoneNo, String pwd) {
        // Checks both values again because this is also called after registration with the
        // register form's values.
        if (ResourceUtils.isNotNullStr(phoneNo) && ResourceUtils.isNotNullStr(pwd)) {
            LoginCredentials param = new LoginCredentials();
            param.setAccount(phoneNo);
            param.setPassword(pwd);

            userService.doLogin(param);
        }
    }

    /**
     * <p>
     * Description:开始注册请求；<br>
     */
    private void attemptRegister() {
        String phoneNo = mPhoneEditText.getText().toString();
        String pwd = mRegisterPasswordEdt.getText().toString();
        String smsCode = mPhoneCheckCodeEdt.getText().toString();

        // Validation order is phone, SMS code, password, then length; for example, the 5-character
        // password "abc12" fails with the min-length message.
        if (ResourceUtils.isNullStr(phoneNo)) {
            mRegisterErrMsgTv.setText(R.string.tip_phone_number_empty);
        } else if (ResourceUtils.isNullStr(smsCode)) {
            mRegisterErrMsgTv.setText(R.string.tip_sms_code_empty);
        } else if (ResourceUtils.isNullStr(pwd)) {
            mRegisterErrMsgTv.setText(R.string.tip_password_empty);
        } else if (pwd.length() < 6) {
            mRegisterErrMsgTv.setText(R.string.tip_password_min_length);
        } else {
            verifySmsCode(phoneNo, smsCode);
        }
    }

    /**
     * <p>
     * Description:校验短信验证码;如果校验成功，回调在成功回调中返回;<br>
     *
     * @param phoneNo
     * @param smsCode
     */
    private void verifySmsCode(String phoneNo, String smsCode) {
        // The result returns through smsCallback; only onSmsVerificationSuccess leads on to
        // doRegister.
        if (ResourceUtils.isNotNullStr(phoneNo) && ResourceUtils.isNotNullStr(smsCode)) {
            mRegisterErrMsgTv.setText("");
            mTipMsgTv.setText(R.string.tip_register);
            mTipView.setVisibility(View.VISIBLE);
            authManager.verificationCode(phoneNo, smsCode);
        }

        LogUtils.d(logTag, "checkSmsCode", "phoneNumber:" + phoneNo);
    }

    /**
     * <p>
     * Description:注册请求，结果在onSuccess中以注册标识回调;<br>
     */
    private void doRegister() {
        // Reads the phone and password again at call time; the phone field is locked in register
        // mode, so the number is the one the SMS code was checked against.
        RegisterInfo requestParam = new RegisterInfo();
        requestParam.setAccount(mPhoneEditText.getText().toString());
        requestParam.setPassword(mRegisterPasswordEdt.getText().toString());

        userService.doRegister(requestParam);
    }

    private SmsCallback smsCallback = new SmsCallback() {

        @Override
        public void onGetSmsSuccess() {
            // Each callback posts to fragmentHandler instead of touching views, so handlerMessage
            // does the UI work; after teardown the handler is null and results are dropped.
            if (fragmentHandler != null) {
                fragmentHandler.obtainMessage(1).sendToTarget();
            }
        }

        @Override
        public void onSmsVerificationSuccess() {
            LogUtils.d(logTag, "onSmsVerificationSuccess", "onSmsVerificationSuccess");
            if (fragmentHandler != null) {
                fragmentHandler.obtainMessage(2).sendToTarget();
            }
        }

        @Override
        public void onSmsFailed(String errStr) {
            LogUtils.d(logTag, "onSmsFailed", "onSmsFailed");
            if (fragmentHandler != null) {
                fragmentHandler.obtainMessage(-2, errStr).sendToTarget();
            }
        }
    };

    private RequestCallback requestCallback = new RequestCallback() {
        @Override
        public <T> void onSuccess(T data, String index) {
            if ("doLogin".equals(index)) {
                // The login result goes to onLoginSuccess, and the express address refresh runs
                // afterwards, even when onLoginSuccess rejected the profile.
                UserProfile result = (UserProfile) data;
                onLoginSuccess(result);
                refreshExpressAddress();
                LogUtils.d(logTag, "onSuccess", "result:" + JSON.toJSONString(result));
            } else if ("registerHttpTag".equals(index)) {
                /*
                 * 如果注册成功，则需要在次登录;
				 */
                String phoneNo = mPhoneEditText.getText().toString();
                String pwd = mRegisterPasswordEdt.getText().toString();

                doLogin(phoneNo, pwd);
            } else if ("queryUserIsExits".equals(index)) {
                ApiResult statusDto = (ApiResult) data;
                // A registered number opens login and an unknown number opens registration, which
                // locks the phone field.
                if (statusDto.getRegister()) {
                    showLoginLayout(true);
                    LogUtils.d(logTag, "onSuccess", "showOrHideLoginLayout");
                } else {
                    showRegisterLayout(true);
                    LogUtils.d(logTag, "onSuccess", "showOrHideRegisterLayout");
                }
            }
        }

        @Override
        public <T> void onFailed(T data, String index) {
            // Null checks guard views that may be unbound when a late failure arrives.
            if (mTipView != null) {
                mTipView.setVisibility(View.GONE);
            }

            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }

            // Only String payloads are shown: in the login or register message view by mode, or as
            // a toast in phone-entry mode; other payloads only hide the loading views.
            if (data != null && data instanceof String) {
                switch (mode) {
                    case 1:
                        mLoginErrMsgTv.setText((String) data);
                        break;
                    case 2:
                        mRegisterErrMsgTv.setText((String) data);
                        break;
                    default:
                        showToast((String) data);
                        break;
                }
            }
        }
    };
    
    private void refreshExpressAddress() {
        if(expressManager == null){
            return;
        }

        expressManager.updateExpressAddress();
    }

    private void onLoginSuccess(UserProfile result) {
        // A profile missing either the key or the name counts as a failed login; the error goes to
        // the view of the current form.
        if (ResourceUtils.isNullStr(result.getKey()) || ResourceUtils.isNullStr(result.getName())) {
            mTipView.setVisibility(View.GONE);
            (mode == 2 ? mRegisterErrMsgTv : mLoginErrMsgTv).setText(R.string.login_failed);
        } else {
            // The toast and soft-input reset need an attached activity, so they are skipped when
            // it is gone.
            if (getActivity() != null) {
                showToastRes(R.string.login_success);

                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
                        .SOFT_INPUT_STATE_UNSPECIFIED);
            }

            UserBo userInfo = new UserBo();
            userInfo.nickname = result.getName();
            userInfo.gender = result.getSex();
            userInfo.iconPath = result.getAvatar();
            userInfo.token = result.getKey();
            userInfo.userSignature = result.getUserSignature();


            // Saves the profile as JSON and then the number and password as a second JSON record,
            // both through AppSession; the password comes from the register field in mode 2,
            // otherwise from the login field.
            String userInfoDtoJson = JSON.toJSONString(userInfo);
            AppSession.saveUserInfo(userInfoDtoJson);
            String phoneNo = mPhoneEditText.getText().toString();
            String pwd = (mode == 2 ? mRegisterPasswordEdt : mLoginPasswordEdt).getText().toString();

            LoginUserBo userMsg = new LoginUserBo();
            userMsg.setMobileNumber(phoneNo);
            userMsg.setPassword(pwd);
            AppSession.saveUserMsg(JSON.toJSONString(userMsg));

            // The fields are cleared only after they have been read for the saved record above.
            mPhoneEditText.setText("");
            mLoginPasswordEdt.setText("");

            // The local broadcast tells in-app receivers that the user info changed, before this
            // fragment removes itself.
            Intent intentFilter = new Intent("com.garsavo.histreet.UPDATE_USER_INFO");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intentFilter);
            removeCurrentFragment();
        }
    }

    /**
     * <p>
     * Description:回收资源;<br>
     *
     * @param isRecyclerAllResource
     */
    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Clears the forms and re-arms needInit so the next onStart sets everything up again; the
        // watcher is detached before resetToPhoneInput.
        resetRegisterForm();
        needInit = true;
        mPhoneEditText.getText().clear();
        mPhoneEditText.setText("");

        mPhoneEditText.removeTextChangedListener(phoneWatcher);
        mTipView.setVisibility(View.GONE);
        resetToPhoneInput();

        // The SMS handler is unregistered and fragmentHandler recycled and set to null, so late
        // SMS results post nothing.
        authManager.unregisterEventHandler();
        if (fragmentHandler != null) {
            fragmentHandler.recycle();
        }
        fragmentHandler = null;

        LogUtils.d(logTag, "recyclerResource", "recyclerResource");
    }

    private void resetRegisterForm() {
        // The null check skips the reset when the views are not bound; getResources is only called
        // while an activity is attached.
        if (mSendCheckCodeBtn != null) {
            smsCountDown.cancel();
            mSendCheckCodeBtn.setEnabled(true);
            mSendCheckCodeBtn.setText(R.string.msg_get_code);

            mPhoneCheckCodeEdt.setText("");
            mLoginPasswordEdt.setText("");
            mRegisterPasswordEdt.setText("");

            if (getActivity() != null) {
                mSendCheckCodeBtn.setTextColor(getResources().getColor(R.color.white_color));
            }
        }
    }

    @Override
    public void setBundleArguments(Bundle arg) {
    }

    @Override
    protected void loadData() {
    }
}
