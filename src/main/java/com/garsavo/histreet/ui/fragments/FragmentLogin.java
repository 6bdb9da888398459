/*
 * Runs the login screen: a phone and password form plus third-party sign-in, both ending in a
 * LoginPresenter request. The result returns through onSuccess or onFailed, keyed by a request
 * tag. For third-party sign-in, onAutherLoginSuccess builds authUser and asks the presenter to
 * register that account. Whether registration succeeds or fails, attemptLogin then logs in with
 * the third-party user id as both account and password. A good result is saved as user info and
 * account data, the form is cleared, this fragment is hidden or removed, and a user-info update
 * broadcast is sent.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirio.social.constant.LevelConstants;
import com.talvirio.social.account.LoginCredentials;
import com.talvirio.social.user.UserProfile;
import com.talvirio.social.user.model.RegisterInfo;
import com.alibaba.fastjson.JSON;
import com.garsavo.histreet.MainActivity;
import com.garsavo.histreet.R;
import com.garsavo.histreet.auth.model.user.AuthUserInfo;
import com.garsavo.histreet.auth.share.ShareAuthHelper;
import com.garsavo.histreet.bean.UserAccountBean;
import com.garsavo.histreet.bean.UserInfo;
import com.garsavo.histreet.interfaces.FragmentSwitch;
import com.garsavo.histreet.interfaces.RequestCallback;
import com.garsavo.histreet.presenter.contract.AuthLoginListener;
import com.garsavo.histreet.presenter.contract.LoginApi;
import com.garsavo.histreet.presenter.LoginPresenter;
import com.garsavo.histreet.utils.LogUtil;
import com.garsavo.histreet.utils.LogUtil.LogTag;
import com.garsavo.histreet.utils.LoginUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录界面
 */
public class FragmentLogin extends BaseFragment implements View.OnTouchListener,RequestCallback,AuthLoginListener{
    private static final LogTag TAG = LogUtil.getLogTag(FragmentLogin.class, true);
    
    private EditText phoneEdit;
    private EditText passwordEdit;
    /**
     * Created in initViews, so it is null until the view has been built.
     */
    private LoginApi loginPresenter;
    /**
     * Loading overlay: shown while a login request is pending and hidden by each result handler;
     * onTouch also makes it swallow touches.
     */
    private View tipLayout;
    private ShareAuthHelper shareAuth;
    /**
     * Third-party account. When non-null, it replaces the typed phone and password in
     * getLoginInput and supplies avatar and gender in handleLoginResult. A failure other than
     * registration clears it.
     */
    private AuthUserInfo authUser;
    /**
     * True when this fragment is an overlay above a tab. In that case the back button is hidden,
     * and a successful login hides this fragment instead of removing it.
     */
    private boolean showTabLayout = false;
    /**
     * Set by the constructor. It is used to build ShareAuthHelper in onCreate and to reach
     * qqAuthHelper, and a full recycle sets it back to null.
     */
    private MainActivity mainActivity;
    
    public FragmentLogin(FragmentSwitch fragmentSwitch, MainActivity activty) {
        super(fragmentSwitch);
        this.mainActivity = activty;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built once per fragment instance; later calls return the cached rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_login,container, false);
            // onTouch consumes every touch on the root, so touches don't fall through to the tab
            // beneath it in the shared container.
            rootView.setOnTouchListener(this);
            initViews();
        }
        return rootView;
    }
    
    /**
     * Must be called before the view is created, because initViews reads the flag only once, when
     * it sets the back button's visibility.
     */
    public void setIsShowTabLayout(boolean isShowToTabLayout){
        this.showTabLayout = isShowToTabLayout;
    }
    
    private void initViews() {
        loginPresenter = new LoginPresenter(this);
        
        ImageButton button = (ImageButton) rootView.findViewById(R.id.img_btn_close);
        Button loginbtn = (Button) rootView.findViewById(R.id.btn_login);
        Button registerbtn = (Button) rootView.findViewById(R.id.btn_register);
        TextView titleTv = (TextView) rootView.findViewById(R.id.tv_title_msg);
        RelativeLayout titleRlayout = (RelativeLayout) rootView.findViewById(R.id.include_title);
        Button nextBtn = (Button) rootView.findViewById(R.id.btn_next);
        Button backBtn = (Button) rootView.findViewById(R.id.btn_back);
        TextView tipTv = (TextView) rootView.findViewById(R.id.data_load_tv);
        phoneEdit = (EditText) rootView.findViewById(R.id.edt_phone_number);
        passwordEdit = (EditText) rootView.findViewById(R.id.edt_password);
        TextView forgetPasTv = (TextView) rootView.findViewById(R.id.tv_forget_password_title);
        tipLayout = rootView.findViewById(R.id.include_tip_layout);
        titleRlayout.setBackgroundColor(getResources().getColor(R.color.base_transparent));
        tipLayout.setVisibility(View.GONE);
        // The overlay consumes touches, so the form can't be used while a request is pending.
        tipLayout.setOnTouchListener(this);
        tipTv.setText(R.string.tip_login);
        titleTv.setText(R.string.login);
        titleTv.setTextColor(getResources().getColor(R.color.recommend_article_src_font_color));
        titleTv.setTextSize(16.0f);
        titleTv.setVisibility(View.VISIBLE);
        nextBtn.setVisibility(View.GONE);
        backBtn.setText("");
        backBtn.setVisibility(showTabLayout ? View.GONE : View.VISIBLE);
        
        forgetPasTv.setOnClickListener(this);
        loginbtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        registerbtn.setOnClickListener(this);
        initThirdPartyButtons();
        // Caps input at 11 characters for the phone number and 20 for the password.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    }
    
    /**
     * @方法名: initThirdPartyButtons
     * @描述: 初始化第三方登录按钮
     */
    private void initThirdPartyButtons() {
        ImageButton qqImgbtn = (ImageButton) rootView.findViewById(R.id.imgbtn_qq);
        ImageButton wbImgbtn = (ImageButton) rootView.findViewById(R.id.imgbtn_wb);
        ImageButton wxImgbtn = (ImageButton) rootView.findViewById(R.id.imgbtn_wechat);
        
        qqImgbtn.setVisibility(View.GONE);
        wbImgbtn.setVisibility(View.GONE);
        wxImgbtn.setVisibility(View.GONE);
        
        qqImgbtn.setOnClickListener(this);
        wbImgbtn.setOnClickListener(this);
        wxImgbtn.setOnClickListener(this);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in the constructor, from the mainActivity the constructor stored.
        shareAuth = new ShareAuthHelper(mainActivity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Back and close behave the same way: the activity's back handling runs first,
                // then the keyboard is hidden.
                getActivity().onBackPressed();
                hideSoftInput();
                break;
            case R.id.btn_login:
                attemptLogin();
                break;
            case R.id.btn_register:
                switchToRegister();
                break;
            case R.id.tv_forget_password_title:
                switchToForgetPassword();
                break;
            case R.id.img_btn_close:
                getActivity().onBackPressed();
                hideSoftInput();
                break;
            case R.id.imgbtn_qq:
                loginWithQQ();
                break;
            case R.id.imgbtn_wb:
                loginWithWeibo();
                break;
            case R.id.imgbtn_wechat:
                loginWithWechat();
                break;

            default:
                break;
        }
    }
    
    /**
     * Empty phone is checked before empty password, so at most one toast appears. Passing both
     * checks hides the keyboard, shows the overlay and sends the request. With authUser set, both
     * values are the third-party user id.
     */
    private void attemptLogin(){
        String phoneNumber = getLoginInput()[0];
        String password = getLoginInput()[1];
        if (ResourceUtils.isNullStr(phoneNumber)) {
            Toast.makeText(getActivity(), R.string.tip_phone_number_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (ResourceUtils.isNullStr(password)) {
            Toast.makeText(getActivity(), R.string.tip_password_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        hideSoftInput();
        tipLayout.setVisibility(View.VISIBLE);
        requestLogin();
    }
    
    /**
     * Reads the input again instead of taking it from attemptLogin, so the same authUser override
     * applies here.
     */
    private void requestLogin() {
        LoginCredentials loginParam = new LoginCredentials();
        String phoneNumber = getLoginInput()[0];
        String password = getLoginInput()[1];
        loginParam.setAccount(phoneNumber);
        loginParam.setPassword(password);
        loginPresenter.doLogin(loginParam);
    }
    
    /* 第三方登录时账号和密码都使用第三方用户id*/
    private String[] getLoginInput(){
        // Returns {account, password}; callers read index 0 for the account and index 1 for the
        // password.
        String phoneNumber = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // Third-party sign-in overrides the typed text. For example, with authUser.userId "abc"
        // the result is {"abc", "abc"} whatever the fields hold.
        if (authUser != null) {
            phoneNumber = authUser.userId;
            password = authUser.userId;
        }
        String[] phoneAndPass = {phoneNumber,password};
        return phoneAndPass;
    }
    
    private void switchToRegister(){
        fragmentSwitch.switchFragmentToFragmentKey(8, null, true);
    }
    
    private void switchToForgetPassword(){
        fragmentSwitch.switchFragmentToFragmentKey(38, null, true);
    }
    
    private void loginWithQQ() {
        mainActivity.qqAuthHelper.loginQQ(this);
    }
    
    private void loginWithWechat() {
    }
    
    private void loginWithWeibo() {
        shareAuth.loginAuth(this);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult", "requestCode : " + requestCode);
    }
    
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
    
    @Override
    protected void handlerMessage(Message message) {
        
    }
    
    @Override
    public <T> void onSuccess(T cls, String requestHttpTag) {
        // Tag "doLogin" carries a UserProfile. Tag "registerHttpTag" means third-party
        // registration has finished, so login follows with the third-party id.
        if ("doLogin".equals(requestHttpTag)) {
            UserProfile result = (UserProfile) cls;
            handleLoginResult(result);
            LogUtil.d(TAG, "onSuccess", "result received");
        }else if ("registerHttpTag".equals(requestHttpTag)) {
            attemptLogin();
        }
    }
    
    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
        tipLayout.setVisibility(View.GONE);
        // A failed registration still goes on to login and keeps authUser for it. Any other
        // failure drops authUser, so the next attempt uses the typed fields. It also shows cls as
        // the message, so cls must be a String here.
        if ("registerHttpTag".equals(requestHttpTag)) {
            attemptLogin();
        }else {
            authUser = null;
            showToast((String) cls);
        }
        
    }
    
    private void handleLoginResult(UserProfile result){
        tipLayout.setVisibility(View.GONE);
        // The server's token and name are always used. With authUser set, the third-party avatar
        // and gender replace the server's values.
        String token = result.getKey();
        String nickname = result.getName();
        String userIcon = result.getAvatar();
        Integer sex = result.getSex();
        if (authUser != null) {
            userIcon = authUser.iconUrl;
            sex = genderToCode(authUser.gender);
        }
        completeLogin(token, userIcon, nickname, sex, result);
    }
    
    @Override
    public void onAutherLoginSuccess(String autherJson, String appName) {
        LogUtil.d(TAG, "onAutherLoginSuccess", "appName : "+appName);
        if ("qq".equals(appName)) {
            try {
                // The data is split on a fixed separator: part 0 is parsed as JSON profile data
                // and part 1 becomes the user id.
                String[] qqAuther = autherJson.split("##&&&###");
                JSONObject json = new JSONObject(qqAuther[0]);
                // Fields are copied only when the JSON has "figureurl"; otherwise authUser is left
                // as it was.
                if (json.has("figureurl")) {
                    if (authUser == null){
                        authUser = new AuthUserInfo();
                    }
                    authUser.iconUrl = json.getString("figureurl_qq_2");
                    authUser.nickname = json.getString("nickname");
                    authUser.gender = json.getString("gender");
                    authUser.userId = qqAuther[1];
                }
            } catch (JSONException e) {
                // A JSON error clears authUser and returns before any registration is attempted.
                e.printStackTrace();
                authUser = null;
                return;
            }
        }else if ("wb".equals(appName)) {
            // For "wb" the helper parses the whole string into a new authUser.
            authUser = AuthUserInfo.parse(autherJson);
        }
        registerAuthUser();
    }
    
    private void registerAuthUser() {
        // Registers the third-party account with its user id as both account and password, plus
        // its nickname. The reply returns under the registration tag, and both onSuccess and
        // onFailed then call attemptLogin.
        RegisterInfo userRegisterParam = new RegisterInfo();
        userRegisterParam.setAccount(authUser.userId);
        userRegisterParam.setPassword(authUser.userId);
        userRegisterParam.setNickname(authUser.nickname);
        userRegisterParam.setAvatarResourceId(1059l);
        String requestRegisterParm = JSON.toJSONString(userRegisterParam);
        LogUtil.d(TAG, "requestRegister", "ConfigSettings.getPublicKey() : "+LoginUtils.getPublicKey());
        requestRegisterParm = CryptoUtils.encodeData(requestRegisterParm);
        LogUtil.d(TAG, "requestRegister", "requestRegisterParm : "+requestRegisterParm+",  ConfigSettings.getPublicKey() : "+LoginUtils.getPublicKey());
        loginPresenter.doRegister(userRegisterParam);
    }
    
    private Integer genderToCode(String userGender){
        // Maps "m" to LEVEL_ZERO and "f" to LEVEL_ONE. Anything else, including null, maps to
        // LEVEL_TWO, since equals on a literal returns false for null.
        return "m".equals(userGender) ? LevelConstants.LEVEL_ZERO : ("f".equals(userGender) ? LevelConstants.LEVEL_ONE : LevelConstants.LEVEL_TWO);
    }
    
    private void completeLogin(String token, String iconUrl, String nickname, Integer gender, UserProfile result){
        // A missing token or nickname counts as failure: a toast is shown and nothing is saved.
        // The overlay was already hidden by handleLoginResult.
        if (ResourceUtils.isNullStr(token) || ResourceUtils.isNullStr(nickname)) {
            Toast.makeText(getActivity(), R.string.login_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.login_success, Toast.LENGTH_SHORT).show();
        }
        UserInfo userBo = new UserInfo();
        userBo.nickname = nickname;
        userBo.sex = gender;
        userBo.iconUrl = iconUrl;
        userBo.token = token;
        userBo.signature = result.getUserSignature();
        String userInfo = JSON.toJSONString(userBo);
        // Saves the profile as a fastjson string of UserInfo.
        LoginUtils.saveUserInfo(userInfo);
        
        // Saves the values from getLoginInput, so a third-party login stores its user id as both
        // phone number and password.
        String phoneNumber = getLoginInput()[0];
        String password = getLoginInput()[1];
        UserAccountBean userMsgBo = new UserAccountBean();
        userMsgBo.setMobileNumber(phoneNumber);
        userMsgBo.setPassword(password);
        LoginUtils.saveUserMsg(JSON.toJSONString(userMsgBo));
        
        // The fields are cleared only after getLoginInput was read above; clearing them first
        // would store empty values.
        phoneEdit.setText("");
        passwordEdit.setText("");
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        // In overlay mode the fragment is hidden through the manager it was added with, so it
        // stays attached, matching the receiver in FragmentLifeCircleNotLogin, which also hides
        // it.
        if (showTabLayout) {
            getFragmentManager().beginTransaction().hide(this).commit();
        }else{
            removeCurrentFragment();
        }
        
        // FragmentLifeCircleNotLogin listens for this action and hides its login fragment once the
        // user is logged in.
        Intent intent = new Intent("com.garsavo.histreet.UPDATE_USER_INFO");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }
    
    @Override
    public void onAutherLoginFailed(String failedMsg, String appName) {
        LogUtil.d(TAG, "onAutherLoginFailed", "appName : "+appName+", failedMsg : "+failedMsg);
    }
    
    @Override
    public void onCancelLogin(String appName) {
        LogUtil.d(TAG, "onCancelLogin", "appName : "+appName);
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Any recycle hides the overlay; a full recycle also releases the activity, the helper and
        // the overlay reference.
        tipLayout.setVisibility(View.GONE);
        if (isRecyclerAllResource) {
            mainActivity = null;
            shareAuth = null;
            tipLayout = null;
        }
    }
}
