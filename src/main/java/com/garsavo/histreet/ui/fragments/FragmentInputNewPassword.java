/*
 * Lets a user set a new password for the phone number passed in by bundle, then logs them out.
 * Pressing save checks both fields and sends the account and password to
 * accountPresenter.resetPassword. The result comes back through onSuccess or onFailed, which post
 * code 0 or -289 to handler, and handlerMessage applies it to the views. initViews must run before
 * any click or callback, because it creates handler and accountPresenter. On success the session
 * is ended, a broadcast asks for page 1006, and the back stack is popped through
 * FragmentAccountSet.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.talvirio.social.account.SecureCredentials;
import com.garsavo.histreet.R;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.presenter3.UserService;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.model.AccountModel;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.ResourceUtils;

/**
 * <b>description</b>：设置新密码. </br>
 */
public class FragmentInputNewPassword extends BaseFragmentNew implements RequestCallback {

    @BindView(R.id.tv_simple_title)
    TextView mTitleTv;
    @BindView(R.id.img_btn_simple_del)
    ImageButton mBackImgBtn;
    @BindView(R.id.edt_new_password)
    EditText mNewPasswordEdt;
    @BindView(R.id.edt_confirm_password)
    EditText mConfirmNewPasswordEdt;
    @BindView(R.id.tv_err_msg_tip)
    TextView mErrMsgTipTv;
    @BindView(R.id.btn_save)
    Button mSaveBtn;

    /**
     * Created in initViews with this fragment as the RequestCallback, so results of resetPassword
     * and doLogout come back to onSuccess and onFailed.
     */
    private UserService accountPresenter;
    private BaseFragment.FragmentHandler handler;
    /**
     * Account sent with the new password; set only by setBundleArguments and may be null.
     */
    private String phoneNumber;

    public static FragmentInputNewPassword getInstance(FragmentCallback iFragmentSwitchListener) {
        FragmentInputNewPassword fragmentInputNewPassword = new FragmentInputNewPassword();
        fragmentInputNewPassword.setIFragmentSwitch(iFragmentSwitchListener);
        return fragmentInputNewPassword;
    }

    @Override
    public void setBundleArguments(Bundle args) {
        // Cleared first so a number from earlier arguments is not reused when args is null or
        // lacks the key.
        phoneNumber = null;
        if(null != args){
            phoneNumber = args.getString("phoneNumber");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_new_password;
    }

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {
        mTitleTv.setText(R.string.title_update_password);
        mBackImgBtn.setImageResource(R.drawable.btn_back_drawable);
        mBackImgBtn.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
        // Caps both fields at 20 characters; with the minimum of 6 in addScrollListener, accepted
        // passwords are 6 to 20 characters long.
        mNewPasswordEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        mConfirmNewPasswordEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        handler = new BaseFragment.FragmentHandler(this);
        accountPresenter = new AccountModel(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Both fields and the tip are emptied each time the fragment starts, so an earlier entry
        // is never shown again.
        mNewPasswordEdt.setText("");
        mConfirmNewPasswordEdt.setText("");
        mErrMsgTipTv.setText("");
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {

    }

    @Override
    protected void handlerMessage(Message msg) {
        // Codes match those posted by onSuccess (0) and onFailed (-289); any other code is
        // ignored.
        switch (msg.what) {
            case -289:
                mErrMsgTipTv.setText((String) msg.obj);
                break;
            case 0:
                showToastRes(R.string.tip_save_success);
                initRecyclerView();
                break;
        }
    }

    /**
     * Runs after a successful reset: logs out through the presenter and AppSession, clears the
     * form, then navigates away.
     */
    private void initRecyclerView(){
        accountPresenter.doLogout();
        mErrMsgTipTv.setText("");
        mConfirmNewPasswordEdt.setText("");
        mNewPasswordEdt.setText("");
        AppSession.exitLogin();
        Intent intent = new Intent("com.garsavo.histreet.UPDATE_USER_INFO");
        intent.putExtra("openFragment", 1006);
        LocalBroadcastManager
                .getInstance(getActivity().getApplicationContext()).sendBroadcast(intent);//退出登录后返回跳转的页面
        // Pops every back-stack entry above and including the one named after FragmentAccountSet,
        // which takes this fragment off too.
        getFragmentManager().popBackStack(FragmentAccountSet.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_simple_del:
                removeCurrentFragment();
                break;
            case R.id.btn_save:
                hideKeyboard();
                addScrollListener();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, each writing its tip to mErrMsgTipTv;
     * e.g. "abc12" fails the length check, "abc123" against "abc124" fails the match check, and
     * only "abc123" in both fields reaches resetPassword.
     */
    private void addScrollListener() {
        String newPassword = mNewPasswordEdt.getText().toString();
        String confirmNewPassword = mConfirmNewPasswordEdt.getText().toString();
        if (ResourceUtils.isNullStr(newPassword)) {
            mErrMsgTipTv.setText(R.string.tip_password_empty);
        } else if (ResourceUtils.isNullStr(confirmNewPassword)) {
            mErrMsgTipTv.setText(R.string.tip_retry_password_empty);
        } else {
            if (newPassword.length() < 6 || confirmNewPassword.length() < 6) {
                mErrMsgTipTv.setText(R.string.tip_password_min_length);
                return;
            }
            if (!newPassword.equals(confirmNewPassword)) {
                mErrMsgTipTv.setText(R.string.tip_retry_password_error);
                return;
            }
            // Clears any earlier tip before the request goes out.
            mErrMsgTipTv.setText("");
            SecureCredentials param = new SecureCredentials();
            param.setAccount(phoneNumber);
            param.setPassword(newPassword);
            accountPresenter.resetPassword(param);
        }
    }

    @Override
    public <T> void onSuccess(T data, String httpTag) {
        // Only the reset request's tag counts as success here; results with other tags are
        // dropped.
        if ("resetPasswordHttpTag".equals(httpTag)) {
            handler.obtainMessage(0).sendToTarget();
        }
    }

    @Override
    public <T> void onFailed(T errMsg, String httpTag) {
        // errMsg is cast to String, so the presenter must report failures as a String; the text
        // goes to the error tip, not a toast.
        handler.obtainMessage(-289, (String)errMsg).sendToTarget();
    }
}
