/*
 * Takes a new password twice, checks it locally, then sends it to the account service with the
 * phone number taken from the arguments. A success reply tagged resetPasswordHttpTag is handled as
 * a login: user details and the phone/password pair go into AppSession as JSON, a local
 * UPDATE_USER_INFO broadcast goes out, and the back stack is popped through the
 * FragmentLoginRegister entry. setBundleArguments has to run before a submit so that phoneNumber
 * is set. onCreateView builds the views once, and onStart clears the inputs on each appearance.
 */
package com.garsavo.histreet.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.account.SecureCredentials;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.LoginUserBo;
import com.garsavo.histreet.bo.UserBo;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.model.AccountModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.presenter3.UserService;
import com.garsavo.histreet.utils.AppSession;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.widgets.PhoneEditText;

/** 重置密碼頁面 */
public class FragmentResetPassword extends BaseFragment implements View.OnTouchListener, RequestCallback {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentResetPassword.class, true);
    private View tipView;
    private FragmentHandler handler;
    private TextView errMsgTv;
    private PhoneEditText passwordEdt;
    private PhoneEditText retryPasswordEdt;
    private UserService presenter;
    /**
     * The account sent with the new password; it stays null when no arguments or no phoneNumber
     * key were given.
     */
    private String phoneNumber;

    public static FragmentResetPassword newInstance(FragmentCallback iFragmentSwitchListener){
        FragmentResetPassword fragmentResetPassword = new FragmentResetPassword();
        fragmentResetPassword.setIFragmentSwitch(iFragmentSwitchListener);
        return fragmentResetPassword;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
        phoneNumber = null;
        if(bundle != null){
            phoneNumber = bundle.getString("phoneNumber");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is cached in rootView, so views, listeners, handler and presenter are
        // created only on the first call and reused afterwards.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_reset_password_layout, container, false);
            initViews();
            initButtons();
        }
        return rootView;
    }

    private void initViews(){
        tipView = rootView.findViewById(R.id.include_tip_layout);
        passwordEdt = (PhoneEditText) rootView.findViewById(R.id.edt_password);
        retryPasswordEdt = (PhoneEditText) rootView.findViewById(R.id.edt_retry_password);
        // Both fields cap input at 20 characters; the minimum of 6 is checked in
        // submitNewPassword.
        retryPasswordEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        passwordEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // The tip overlay and the root both consume touches through onTouch, so taps do not reach
        // views beneath while the tip shows.
        tipView.setOnTouchListener(this);
        rootView.setOnTouchListener(this);
        handler = new FragmentHandler(this);
        // AccountModel answers through this fragment's onSuccess and onFailed.
        presenter = new AccountModel(this);
    }

    private void initButtons(){
        TextView tipLoadTv = (TextView) rootView.findViewById(R.id.data_load_tv);
        errMsgTv = (TextView) rootView.findViewById(R.id.tv_tip_err_msg);
        Button nextBtn = (Button) rootView.findViewById(R.id.btn_next);
        ImageButton backBtn = (ImageButton) rootView.findViewById(R.id.btn_back);
        backBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        tipLoadTv.setText(R.string.tip_update_passowrd);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears both passwords, the error text and the tip each time the screen starts.
        resetViews();
    }

    private void resetViews(){
        tipView.setVisibility(View.GONE);
        retryPasswordEdt.setText("");
        passwordEdt.setText("");
        errMsgTv.setText("");
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_back:
                removeCurrentFragment();
                break;
            case R.id.btn_next:
                hideKeyboard();
                submitNewPassword();
                break;
            default:
                break;
        }
    }

    private void submitNewPassword(){
        String password = passwordEdt.getText().toString();
        String retryPassword = retryPasswordEdt.getText().toString();
        // Checks run in order and stop at the first failure: empty password, empty retry, either
        // shorter than 6, then mismatch. For example, 'abc12' in both fields fails on length even
        // though they match, while 'abcdef' against 'abcdeg' reaches the mismatch message.
        if (ResourceUtils.isNullStr(password)) {
            errMsgTv.setText(R.string.tip_password_empty);
        }else if (ResourceUtils.isNullStr(retryPassword)) {
            errMsgTv.setText(R.string.tip_retry_password_empty);
        }else if(password.length() < 6 || retryPassword.length() < 6){
            errMsgTv.setText(R.string.tip_password_min_length);
        }else{
            if (!password.equals(retryPassword)) {
                errMsgTv.setText(R.string.tip_retry_password_error);
            } else {
                errMsgTv.setText("");
                // The loading tip stays up until onSuccess or onFailed hides it.
                tipView.setVisibility(View.VISIBLE);
                SecureCredentials recoveryPasswordParam = new SecureCredentials();
                recoveryPasswordParam.setAccount(phoneNumber);
                recoveryPasswordParam.setPassword(password);
                presenter.resetPassword(recoveryPasswordParam);
            }
        }
    }

    @Override
    public <T> void onSuccess(T cls, String requestHttpTag) {
        // Replies with other tags are ignored and leave the tip visible.
        if("resetPasswordHttpTag".equals(requestHttpTag)){
            UserProfile result = (UserProfile) cls;
            tipView.setVisibility(View.GONE);
            handleLoginResult(result);
        }
    }

    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
        tipView.setVisibility(View.GONE);
        // The failure payload is cast to String for the toast; any other type throws.
        showToast((String) cls);
    }

    private void handleLoginResult(UserProfile result) {
        // The profile's key is passed on as the token.
        saveLoginInfo(result.getKey(), result.getAvatar(), result.getName(), 0, result);
    }

    /** 保存用戶信息 */
    private void saveLoginInfo(String token, String iconUrl, String nickname, int gender, UserProfile result) {
        // A profile without a key or name counts as a failed login: the error text is shown and
        // nothing is stored, broadcast or popped.
        if (ResourceUtils.isNullStr(token) ||
                ResourceUtils.isNullStr(nickname)) {
            errMsgTv.setText(R.string.login_failed);
        } else {
            errMsgTv.setText("");
            Toast.makeText(getActivity(), R.string.login_success, Toast.LENGTH_SHORT).show();
            UserBo userBo = new UserBo();
            userBo.nickname = nickname;
            userBo.gender = result.getSex();
            userBo.iconPath = iconUrl;
            userBo.token = token;
            userBo.userSignature = result.getUserSignature();
            String user = JSON.toJSONString(userBo);
            AppSession.saveUserInfo(user);
            LoginUserBo userMsgBo = new LoginUserBo();
            userMsgBo.setMobileNumber(phoneNumber);
            // The password is read back from the field here, before resetViews below clears it;
            // calling resetViews earlier would store an empty password.
            userMsgBo.setPassword(passwordEdt.getText().toString());
            String userMsg = JSON.toJSONString(userMsgBo);
            AppSession.saveUserMsg(userMsg);
            resetViews();

            // 发送用户信息更新广播
            Intent intent = new Intent("com.garsavo.histreet.UPDATE_USER_INFO");
            // Sent after both AppSession writes, so receivers can read the new user info.
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(intent);

            // POP_BACK_STACK_INCLUSIVE pops the entry named after FragmentLoginRegister as well as
            // every entry above it, this screen included.
            getFragmentManager().popBackStack(FragmentLoginRegister.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    protected void handlerMessage(Message msg) {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch on the tip and root views.
        return true;
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Each call clears the inputs and drops pending handler messages; a full recycle also
        // recycles the handler and nulls the handler and tip references.
        resetViews();
        handler.removeCallbacksAndMessages(null);
        if(isRecyclerAllResource) {
            handler.recycle();
            handler = null;
            tipView = null;
        }
    }
}
