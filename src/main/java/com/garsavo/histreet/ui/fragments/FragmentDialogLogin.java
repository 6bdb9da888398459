/*
 * Shows a login dialog that takes a phone number and password, sends them through a login
 * presenter, and stores the user once the result comes back. A tap on the login button runs
 * checkAndLogin, which checks the input, shows a loading overlay and calls requestLogin; the
 * presenter then answers through onSuccess or onFailed. A successful reply is read by
 * parseLoginResult, and QQ and Weibo results arrive through onAutherLoginSuccess. Both paths end
 * in saveLoginUser, which saves the user through UserPrefs, sends a local broadcast and closes the
 * dialog. The two text fields are read again at save time, so their contents must not change while
 * a request is pending.
 */
package com.garsavo.histreet.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirio.social.constant.LevelConstants;
import com.talvirio.social.account.LoginCredentials;
import com.alibaba.fastjson.JSON;
import com.garsavo.histreet.MainActivity;
import com.garsavo.histreet.R;
import com.garsavo.histreet.auth.weibo.model.WeiboUser;
import com.garsavo.histreet.auth.share.WeiboLoginHelper;
import com.garsavo.histreet.bean.UserBo;
import com.garsavo.histreet.bean.UserMsgBo;
import com.garsavo.histreet.listener.AuthLoginListener;
import com.garsavo.histreet.presenter.contract.LoginPresenter;
import com.garsavo.histreet.presenter.contract.RequestListener;
import com.garsavo.histreet.presenter.LoginPresenterImpl;
import com.garsavo.histreet.utils.UserPrefs;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
@SuppressLint("ValidFragment")
public class FragmentDialogLogin extends DialogFragment implements View.OnClickListener, View.OnTouchListener,
        AuthLoginListener, RequestListener
{


    private static final LogUtils.LogTag TAG = LogUtils.getLogTag(FragmentLogin.class, true);

    private EditText phoneNumberEdt;

    private EditText passwordEdt;

    private View tipLayout;

    /**
     * Set only when the host activity is a MainActivity and null otherwise. The Weibo helper and
     * the QQ login both use it, and onDestroy clears it.
     */
    private MainActivity mainActivity;

    /**
     * Kept across onCreateView calls, so the layout is inflated and initView runs only once for
     * each fragment instance, and later calls return the same view.
     */
    protected View rootView;
    private WeiboLoginHelper weiboLoginHelper;

    private LoginPresenter loginPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof MainActivity)
        {
            mainActivity = (MainActivity) getActivity();
        }
        // Gets mainActivity, which is still null here if the host is not a MainActivity.
        weiboLoginHelper = new WeiboLoginHelper(this.mainActivity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_login, container, false);
            initView();
        }

        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Binds the views, hides the controls this dialog does not use and adds the click listeners.
     * It runs once, from onCreateView, and needs rootView to be inflated first.
     */
    private void initView()
    {
        // 必要的初始化

        loginPresenter = new LoginPresenterImpl(this);

        Button loginbtn = (Button) rootView.findViewById(R.id.btn_login);

        Button registerbtn = (Button) rootView.findViewById(R.id.btn_register);

        ImageButton qqImgbtn = (ImageButton) rootView.findViewById(R.id.imgbtn_qq);
        ImageButton wbImgbtn = (ImageButton) rootView.findViewById(R.id.imgbtn_wb);
        ImageButton wxImgbtn = (ImageButton) rootView.findViewById(R.id.imgbtn_wechat);
        ImageButton colsebtn = (ImageButton) rootView.findViewById(R.id.img_btn_close);

        TextView titleTv = (TextView) rootView.findViewById(R.id.tv_title_msg);
        Button nextBtn = (Button) rootView.findViewById(R.id.btn_next);
        Button backBtn = (Button) rootView.findViewById(R.id.btn_back);
        TextView tipTv = (TextView) rootView.findViewById(R.id.data_load_tv);

        phoneNumberEdt = (EditText) rootView.findViewById(R.id.edt_phone_number);
        passwordEdt = (EditText) rootView.findViewById(R.id.edt_password);
        tipLayout = rootView.findViewById(R.id.include_tip_layout);

        // The register, next, back and social buttons are hidden. Their listeners are still
        // attached, but hidden views get no clicks, so only the login and close buttons can be
        // used.
        registerbtn.setVisibility(View.GONE);
        tipLayout.setVisibility(View.GONE);
        // onTouch always returns true. While the loading overlay is visible, it takes every touch
        // so the form underneath cannot be changed during a request.
        tipLayout.setOnTouchListener(this);
        tipTv.setText(R.string.tip_login);
        titleTv.setText(R.string.login);
        titleTv.setTextColor(getResources().getColor(R.color.white_color));
        titleTv.setVisibility(View.VISIBLE);
        nextBtn.setVisibility(View.GONE);
        backBtn.setVisibility(View.GONE);

        // 注册事件
        loginbtn.setOnClickListener(this);
        registerbtn.setOnClickListener(this);
        colsebtn.setOnClickListener(this);
        qqImgbtn.setVisibility(View.GONE);
        wbImgbtn.setVisibility(View.GONE);
        wxImgbtn.setVisibility(View.GONE);
        qqImgbtn.setOnClickListener(this);
        wbImgbtn.setOnClickListener(this);
        wxImgbtn.setOnClickListener(this);

        //限制手机号，密码输入的长度
        phoneNumberEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        passwordEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getDialog().setTitle(R.string.login);
    }

    @Override
    public void onClick(View v)
    {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.img_btn_close:
                // Goes back first, then hides the keyboard for the view that still has focus.
                getActivity().onBackPressed();
                hideSoftInput();
                break;
            case R.id.btn_login:
                // 登录
                checkAndLogin();
                break;
            case R.id.imgbtn_qq:
                // QQ登录
                loginByQQ();
                break;
            case R.id.imgbtn_wb:
                // 微博登录
                loginByWeibo();
                break;
            case R.id.imgbtn_wechat:
                // 微信登录
                loginByWeChat();
                break;

            case R.id.btn_back:
                getActivity().onBackPressed();
                hideSoftInput();
                break;

            default:
                break;
        }
    }


    private void checkAndLogin()
    {
        // 直接登录验证，做简单验证
        String phoneNumber = phoneNumberEdt.getText().toString();
        String password = passwordEdt.getText().toString();

        // The phone number is checked first, so when both fields are empty only the phone-number
        // toast appears.
        if (ResourceUtils.isNullStr(phoneNumber))
        {
            Toast.makeText(getActivity(), R.string.tip_phone_number_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        else if (ResourceUtils.isNullStr(password))
        {
            Toast.makeText(getActivity(), R.string.tip_password_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        hideSoftInput();

        // 请求网络登录
        tipLayout.setVisibility(View.VISIBLE);
        requestLogin();
    }

    private void requestLogin()
    {
        LoginCredentials loginParam = new LoginCredentials();
        loginParam.setAccount(phoneNumberEdt.getText().toString());
        loginParam.setPassword(passwordEdt.getText().toString());
        loginPresenter.doLogin(loginParam);
    }

    private void loginByQQ()
    {
        mainActivity.qqLoginHelper.loginQQ(this);
    }

    private void loginByWeChat()
    {

    }

    private void loginByWeibo()
    {

        weiboLoginHelper.loginAuth(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d(TAG, "onActivityResult", "requestCode : " + requestCode);
    }

    /**
     * The result object is treated as a String, and only the "doLogin" tag is handled. Any other
     * tag is ignored.
     */
    @Override
    public <T> void onSuccess(T cls, String requestHttpTag)
    {
        if ("doLogin".equals(requestHttpTag))
        {
            parseLoginResult((String) cls);
        }
    }

    @Override
    public <T> void onFailed(T cls, String requestHttpTag)
    {
        // The overlay is hidden before the null check, and that check avoids making a toast when
        // the fragment is no longer attached to an activity.
        tipLayout.setVisibility(View.GONE);
        if (getActivity() != null)
        {
            Toast.makeText(getActivity(), (String) cls, Toast.LENGTH_SHORT).show();
        }
    }

    private void parseLoginResult(String result)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(result);

            // optString falls back to null, so a missing key gives a null value. saveLoginUser
            // turns that into the login_failed toast.
            String token = jsonObject.optString("key", null);
            String nickname = jsonObject.optString("name", null);
            String userIcon = jsonObject.optString("avatar", null);

            // The password login reply has no gender field, so LEVEL_ZERO is used.
            saveLoginUser(token,userIcon,nickname,LevelConstants.LEVEL_ZERO);
        }
        catch (JSONException e)
        {
            Toast.makeText(getActivity(), R.string.login_failed, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    @Override
    public void onAutherLoginSuccess(String autherJson, String appName)
    {
        LogUtils.d(TAG, "onAutherLoginSuccess", "appName : " + appName + ", autherJson : " + autherJson);

       // The QQ path only continues if "figureurl" is present; otherwise nothing happens. After
       // that, getString throws JSONException for any missing key, which shows the failure toast.
       if("qq".equals(appName)){

           try
           {
               JSONObject json = new JSONObject(autherJson);
               if(json.has("figureurl")){
                   String userIcon = json.getString("figureurl_qq_2");
                   String userNickname = json.getString("nickname");
                   String userGender = json.getString("gender");
                   String userId = json.getString("id");

                   // The QQ user id is stored as the token.
                   saveLoginUser(userId,userIcon, userNickname, parseGender(userGender));
               }

           }
           catch (JSONException e)
           {
               Toast.makeText(getActivity(), R.string.login_failed, Toast.LENGTH_SHORT).show();
               e.printStackTrace();
           }
       }
       else if ("wb".equals(appName)){
           WeiboUser user = WeiboUser.parse(autherJson);

           String userIcon = user.profileImageUrl;
           String userNickname = user.screenName;
           String userGender = user.gender;

           // The Weibo user id is stored as the token.
           saveLoginUser(user.id,userIcon, userNickname, parseGender(userGender));

       }
    }

    /**
     * Maps "m" to LEVEL_ZERO and "f" to LEVEL_ONE. Anything else, including null, maps to
     * LEVEL_TWO; for example, "n" gives LEVEL_TWO.
     */
    private Integer parseGender(String userGender) {
        return "m".equals(userGender) ? LevelConstants.LEVEL_ZERO :
                "f".equals(userGender) ? LevelConstants.LEVEL_ONE : LevelConstants.LEVEL_TWO;
    }

    private void saveLoginUser(String token,String iconUrl, String nickname, Integer gender) {

        // Token, icon and nickname are all required. If any of them is empty, the failure toast
        // appears and nothing is saved or broadcast.
        if (ResourceUtils.isNullStr(token) || ResourceUtils.isNullStr(iconUrl) || ResourceUtils.isNullStr(nickname)) {
            Toast.makeText(getActivity(), R.string.login_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(getActivity(), R.string.login_success, Toast.LENGTH_SHORT).show();

        UserBo userBo = new UserBo();
        userBo.nickname = nickname;
        userBo.gender = gender;
        userBo.iconUrl = iconUrl;
        userBo.token = token;
        // The user is turned into a JSON string with fastjson before UserPrefs stores it.
        String userInfo = JSON.toJSONString(userBo);

        UserPrefs.saveUserInfo(userInfo);

        // 保存用户信息
        UserMsgBo userMsgBo = new UserMsgBo();
        // Stores whatever the fields hold at this moment. For QQ and Weibo logins, these may be
        // empty.
        userMsgBo.setMobileNumber(phoneNumberEdt.getText().toString());
        userMsgBo.setPassword(passwordEdt.getText().toString());

        UserPrefs.saveUserMsg(JSON.toJSONString(userMsgBo));

        // Other components that listen for this action refresh their user data. The broadcast is
        // sent before dismiss, while getActivity is still usable.
        Intent intent = new Intent("com.garsavo.histreet.UPDATE_USER_INFO");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        dismiss();
    }


    @Override
    public void onAutherLoginFailed(String failedMsg, String appName)
    {
        // Third-party failures are only logged; the dialog does not change.
        LogUtils.d(TAG, "onAutherLoginFailed", "appName : " + appName + ", failedMsg : " + failedMsg);
    }

    @Override
    public void onCancelLogin(String appName)
    {
        // A cancelled third-party login is also only logged.
        LogUtils.d(TAG, "onCancelLogin", "appName : " + appName);
    }


    protected void hideSoftInput()
    {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a view has focus,
        // because the window token comes from the focused view.
        boolean isOpen = imm.isActive();
        if (isOpen && getActivity().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference to the activity so it is not kept after this fragment is destroyed.
        mainActivity = null;
    }
}
