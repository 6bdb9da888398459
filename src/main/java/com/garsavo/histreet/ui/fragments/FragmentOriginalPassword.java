/*
 * Runs the first step of changing the password: the user types the current password, it is checked
 * through `AccountModel`, and on success the fragment moves on, passing along the session's phone
 * number. Request results arrive in `onSuccess` and `onFailed`, which only post messages to
 * `mHandler`. The views are then updated in `handlerMessage`, where message 0 advances and -289
 * shows the error text. A `TextWatcher` swaps the next button's background whenever the field
 * changes between empty and non-empty.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.garsavo.histreet.R;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.model.AccountModel;
import com.garsavo.histreet.presenter3.UserService;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.ClickUtils;
import com.garsavo.histreet.utils.ResourceUtils;

public class FragmentOriginalPassword extends BaseFragmentNew implements RequestCallback {

    /**
     * Records which background the next button has, so the watcher changes it only on a switch
     * between empty and non-empty input, not on every keystroke.
     */
    private boolean mNextBtnNormal = true;
    private BaseFragment.FragmentHandler mHandler;
    private UserService mPresenter;

    /**
     * Stores the given listener through `setIFragmentSwitch` before returning the new fragment.
     */
    public static FragmentOriginalPassword getInstance(FragmentCallback iFragmentSwitchListener){
        FragmentOriginalPassword originalPassword = new FragmentOriginalPassword();
        originalPassword.setIFragmentSwitch(iFragmentSwitchListener);
        return originalPassword;
    }

    @BindView(R.id.img_btn_simple_del)
    ImageButton mBackImgBtn;

    @BindView(R.id.tv_simple_title)
    TextView mTitleTv;

    @BindView(R.id.btn_next)
    Button mNextBtn;

    @BindView(R.id.tv_forget_password)
    TextView mForgetPasswordTv;   //忘记密码

    @BindView(R.id.tv_err_msg_tip)
    TextView mErrMsgTipTv; //错误提示

    @BindView(R.id.edt_original_password)
    EditText mOriginalPasswordEdt; //原始密码


    @Override
    public void setBundleArguments(Bundle arguments) {

    }

    @Override
    protected void initViews() {
        mTitleTv.setText(R.string.title_update_password);
        mBackImgBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mForgetPasswordTv.setOnClickListener(this);
        // Both the handler and the presenter are created here, before any click can send a
        // request; the callbacks post to `mHandler`, so they depend on this order.
        mHandler = new BaseFragment.FragmentHandler(this);
        // The model gets this fragment as its `RequestCallback`, so the check result comes back to
        // `onSuccess` or `onFailed`.
        mPresenter = new AccountModel(this);
        mOriginalPasswordEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: the first character typed flips the flag from true to false and sets
                // the drawable; further characters change nothing; deleting the last character
                // restores the colour and flips it back.
                String editStr = mOriginalPasswordEdt.getText().toString();
                if (ResourceUtils.isNullStr(editStr)) {
                    if(!mNextBtnNormal){
                        mNextBtnNormal = true;
                        mNextBtn.setBackgroundColor(mNextBtn.getResources().getColor(R.color.bg_btn_use_bounty_normal));
                    }
                } else {
                    if(mNextBtnNormal){
                        mNextBtnNormal = false;
                        mNextBtn.setBackgroundResource(R.drawable.bg_btn_bounty_drawable);
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_original_password;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing the field on each start also fires the watcher, which resets the button if text
        // was left from before.
        mErrMsgTipTv.setText("");
        mOriginalPasswordEdt.setText("");
    }

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Taps that `ClickUtils` reports as repeated for the same view id are dropped, so a quick
        // double tap sends only one check request.
        if (!ClickUtils.getInstance().isRepeatedlyAction(v.getId())) {
            hideKeyboard();
            switch (v.getId()) {
                case R.id.tv_forget_password:   //忘记密码
                    // Input and error are cleared before switching, so the field is blank if the
                    // user returns to this step.
                    mOriginalPasswordEdt.setText("");
                    mErrMsgTipTv.setText("");
                    switchFragmentToKey(51,null, true);
                    break;
                case R.id.btn_next:  //下一步
                    initRecyclerView();
                    break;
                case R.id.img_btn_simple_del:
                    removeCurrentFragment();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Only non-empty input is sent to the presenter; empty input shows a toast and makes no
     * request.
     */
    private void initRecyclerView() {
        String originalPassword = mOriginalPasswordEdt.getText().toString();
        if(ResourceUtils.isNotNullStr(originalPassword)){
             mPresenter.queryUserPasswordIsRight(originalPassword);
        }else{
            showToastRes(R.string.tip_password_empty);
        }
    }

    /**
     * Reached only through message 0, after a successful check, and it hands the next step the
     * session phone number under the key `"phoneNumber"`.
     */
    private void addScrollListener(){
        Bundle mBundle = new Bundle();
        mBundle.putString("phoneNumber", AppSession.getUserPhone());
        switchFragmentToKey(50,mBundle,true);
        mOriginalPasswordEdt.setText("");
        mErrMsgTipTv.setText("");
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // The view field can already be null here, because `unbind` sets the bound views to null.
        if(mErrMsgTipTv != null) {
            mErrMsgTipTv.setText("");
        }
    }

    @Override
    protected void handlerMessage(Message msg) {
        switch (msg.what){
            case 0:
                addScrollListener();
                break;
            case -289:
                // The object is the failure payload that `onFailed` cast to `String`.
                mErrMsgTipTv.setText((String)msg.obj);
                break;
        }
    }

    @Override
    public <T> void onSuccess(T cls, String requestHttpTag) {
        // Every success advances, whatever the request tag is.
        mHandler.obtainMessage(0).sendToTarget();
    }

    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
        // The failure payload is cast to `String` right here, so a payload of any other type
        // throws `ClassCastException` before anything is posted.
        mHandler.obtainMessage(-289, (String) cls).sendToTarget();
    }
}
