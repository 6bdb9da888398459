/*
 * Second sign-up step: takes the phone number passed in its bundle, asks for a password twice,
 * validates it and registers the account through LoginPresenter. A "registerHttpTag" success
 * triggers autoLogin with the same phone and password. A "doLogin" success stores user and account
 * JSON, broadcasts a user-info change, removes this fragment and hides fragment keys 9 and 8.
 * setBundleArguments has to run before submission, because phoneNumber is only set there.
 */
package com.garsavo.histreet.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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

import com.talvirio.social.user.model.RegisterInfo;
import com.alibaba.fastjson.JSON;
import com.lzmr.client.core.utils.TextUtil;
import com.garsavo.histreet.R;
import com.garsavo.histreet.beans.UserAccountBean;
import com.garsavo.histreet.beans.UserInfo;
import com.garsavo.histreet.interfaces.FragmentSwitch;
import com.garsavo.histreet.presenters.contracts.AuthLoginListener;
import com.garsavo.histreet.presenters.contracts.LoginApi;
import com.garsavo.histreet.presenters.LoginPresenter;
import com.garsavo.histreet.utils.LogUtil;
import com.garsavo.histreet.utils.LoginUtils;
import com.talvirio.social.account.LoginCredentials;
import com.talvirio.social.user.UserProfile;

/**
 * 注册时设置密码的页面
 */
public class FragmentRegisterPassword extends BaseFragment implements View.OnTouchListener, AuthLoginListener {
    private final static LogUtil.LogTag logTag = LogUtil.getLogTag(FragmentRegisterPassword.class, true);

    /**
     * Account number used for both register and login, taken from the "phoneNumber" bundle entry;
     * null when no bundle was given.
     */
    private String phoneNumber;

    //数据交互Handler
    private MessageHandler messageHandler;

    //接口描述信息
    private LoginApi userService;
    //显示请求的View
    private View tipLayout;
    //密码输入框
    private EditText passwordEdit;
    /**
     * Confirmation input; it must equal passwordEdit before submitPassword sends anything.
     */
    private EditText retryPasswordEdit;

    public FragmentRegisterPassword(FragmentSwitch iFragmentSwitch) {
        super(iFragmentSwitch);
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
        // A null bundle clears the stored number instead of keeping one from an earlier use.
        if (null != bundle) {
            phoneNumber = bundle.getString("phoneNumber");
        } else {
            phoneNumber = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated and wired only on the first call; later calls reuse the cached rootView.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_register_password, container, false);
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

        userService = new LoginPresenter(this);

        tipLayout = rootView.findViewById(R.id.include_tip_layout);
        // The two password inputs are found under the edt_phone_number and edt_phone_code ids of
        // fragment_register_password.
        passwordEdit = (EditText) rootView.findViewById(R.id.edt_phone_number);
        retryPasswordEdit = (EditText) rootView.findViewById(R.id.edt_phone_code);

        TextView tipLoadTv = (TextView) rootView.findViewById(R.id.data_load_tv);

        Button submitRegisterBtn = (Button) rootView.findViewById(R.id.btn_submit_register);

        TextView titleTv = (TextView) rootView.findViewById(R.id.tv_title_msg);
        Button nextBtn = (Button) rootView.findViewById(R.id.btn_next);
        Button backBtn = (Button) rootView.findViewById(R.id.btn_back);

        RelativeLayout titleRlayout = (RelativeLayout) rootView.findViewById(R.id.include_title);

        tipLayout.setOnTouchListener(this);
        tipLoadTv.setText(R.string.tip_register);

        titleTv.setVisibility(View.VISIBLE);
        titleTv.setTextColor(getResources().getColor(R.color.recommend_article_src_font_color));
        titleTv.setTextSize(16);//16SP
        titleTv.setText(R.string.register_title);

        submitRegisterBtn.setOnClickListener(this);

        nextBtn.setVisibility(View.GONE);
        backBtn.setText("");
        backBtn.setOnClickListener(this);

        titleRlayout.setBackgroundColor(getResources().getColor(R.color.base_transparent));
        // Both inputs are capped at 20 characters; the 6-character minimum is checked in
        // submitPassword.
        retryPasswordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start empties both password inputs and hides the overlay.
        resetInputs();
        tipLayout.setVisibility(View.GONE);
    }

    private void resetInputs() {
        tipLayout.setVisibility(View.GONE);

        retryPasswordEdit.setText("");
        passwordEdit.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit_register: //提交注册
                hideKeyboard();
                submitPassword();
                break;
            case R.id.btn_back:
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }

    private void submitPassword() {
        String password = passwordEdit.getText().toString();
        String retryPassword = retryPasswordEdit.getText().toString();

        // Checks run in order and only the first failing one shows its toast: empty password,
        // empty confirmation, mismatch, then fewer than 6 characters.
        if (TextUtil.isNullAndEmpty(password)) {
            showToast(R.string.tip_password_empty);
        } else if (TextUtil.isNullAndEmpty(retryPassword)) {
            showToast(R.string.tip_retry_password_empty);
        } else if (!password.equals(retryPassword)) {
            showToast(R.string.tip_retry_password_error);
        } else if (isPasswordTooShort(password, retryPassword)) {
            showToast(R.string.tip_password_min_length);
        } else {
            // The overlay stays up until onFailed or a "doLogin" success hides it; a
            // "registerHttpTag" success leaves it up while autoLogin runs.
            tipLayout.setVisibility(View.VISIBLE);

            //请求登录注册数据
            RegisterInfo userRegisterParam = new RegisterInfo();
            // phoneNumber is passed as is, so it is null here if setBundleArguments got no bundle.
            userRegisterParam.setAccount(phoneNumber);
            userRegisterParam.setPassword(password);

            userService.doRegister(userRegisterParam);
        }
    }

    private boolean isPasswordTooShort(String password, String retryPassword) {
        boolean isMin = false;
        // True if either string is under 6 characters, e.g. "abc12" (5) is too short while
        // "abc123" (6) passes.
        if (password.length() < 6 || retryPassword.length() < 6) {
            isMin = true;
        }

        return isMin;
    }

    /**
     * 请求自动登录
     */
    private void autoLogin() {
        // The password is read again from the input, so it must not be cleared between registering
        // and logging in.
        String password = passwordEdit.getText().toString();

        LoginCredentials loginParam = new LoginCredentials();
        loginParam.setAccount(phoneNumber);
        loginParam.setPassword(password);

        userService.doLogin(loginParam);
    }

    @Override
    public <T> void onSuccess(T cls, String responseHttpTag) {//泛型方式回调触发
        // A "doLogin" payload is cast to UserProfile, a "registerHttpTag" result starts the login,
        // and other tags are ignored.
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
        // The failure payload is cast to String, so any other type throws ClassCastException.
        tipLayout.setVisibility(View.GONE);
        showErrorMessage((String) cls);
    }

    /**
     * 处理登录结果
     *
     * @param result UserProfile
     */
    private void handleLoginResult(UserProfile  result) {
        // Key, avatar and name from the returned profile become the stored login key, head image
        // and nickname.
        saveLoginData(result.getKey(), result.getAvatar(), result.getName(),
                "man", result);
    }

    /**
     * 保存登录用户数据
     *
     * @param loginKey   loginKey
     * @param headImg  头像
     * @param nickName nickName
     * @param gender      性别
     * @param result   用户对象(从服务器返回的用户对象)
     */
    private void saveLoginData(String loginKey, String headImg, String nickName, String gender, UserProfile result) {
        // An empty key or nickname only shows the failure toast; nothing is stored and the
        // fragment stays open.
        if (TextUtil.isNullAndEmpty(loginKey) || TextUtil.isNullAndEmpty(nickName)) {
            Toast.makeText(getActivity(), R.string.login_failed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), R.string.login_success, Toast.LENGTH_SHORT).show();
            UserInfo userBo = new UserInfo();
            userBo.nickName = nickName;
            // Sex and signature are taken from the returned profile.
            userBo.sex = result.getSex();
            userBo.headUrl = headImg;
            userBo.loginKey = loginKey;
            userBo.userSignature = result.getUserSignature();
            //保存用户信息
            String userInfoJson = JSON.toJSONString(userBo);
            // The user record is persisted as a fastjson string through LoginUtils.
            LoginUtils.saveUserInfo(userInfoJson);


            //保存用户账号信息
            UserAccountBean userMsgBo = new UserAccountBean();
            // The account record pairs the bundle's phone number with the typed password.
            userMsgBo.setMobileNumber(phoneNumber);
            userMsgBo.setPassword(passwordEdit.getText().toString());
            LoginUtils.saveUserMsg(JSON.toJSONString(userMsgBo));

            // The inputs are cleared only after the password has been read for saving.
            resetInputs();

            //广播：个人信息状态更改 { 登陆 ，登出，个人信息更改}
            Intent intent = new Intent("com.garsavo.histreet.UPDATE_USER_INFO");
            // A local broadcast with the UPDATE_USER_INFO action notifies in-app receivers that
            // the logged-in user changed.
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

            // The fragment removes itself, then fragment keys 9 and 8 are hidden.
            removeCurrentFragment();

            //其余输入界面
            fragmentSwitch.hideFragment(9);
            fragmentSwitch.hideFragment(8);
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the root and the overlay.
        return true;
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Recycling clears the inputs, hides the overlay and drops queued messages; a full recycle
        // also nulls the handler and the overlay.
        resetInputs();

        messageHandler.removeCallbacksAndMessages(null);
        if (isRecyclerAllResource) {
            messageHandler = null;
            tipLayout = null;
        }
    }

    @Override
    protected void handlerMessage(Message msg) {
        // Any what other than 1 hides the overlay.
        if (msg.what != 1) {
            tipLayout.setVisibility(View.GONE);
        }

        switch (msg.what) {
            case -2: //短信获取失败 或 验证失败
                // Case -2 shows the message's obj as a toast; case 1 shows the code-sent text.
                String errMsg = (String) msg.obj;
                showToast(errMsg);
                break;
            case 1: //短信获取成功 或 验证成功
                showToast(R.string.tip_sms_code_success);
                break;
        }
    }
}
