/*
 * Shows the result of redeeming a bounty verification code. The code arrives through bundle
 * arguments, and the presenter is asked to verify it each time the fragment starts. Presenter
 * callbacks post messages to a handler, so the outcome is applied to the views in handlerMessage:
 * on success (what 0) a toast is shown, this fragment is removed and the deductible record list
 * opens; on failure (what -289) the error text goes into the state view. The handler and presenter
 * are created in initViews, so callbacks and onStart do nothing before then. recyclerResource
 * drops the handler so later callbacks are ignored.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.garsavo.histreet.R;
import com.garsavo.histreet.presenter.BountyUseRecordPresenter;
import com.garsavo.histreet.presenter2.UseRecordContract;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.CouponUseView;

public class FragmentVerificationBounty extends BaseFragmentNew implements CouponUseView{

    @BindView(R.id.img_btn_simple_del)
    ImageButton mBackImgBtn;

    @BindView(R.id.tv_simple_title)
    TextView mTitleTv;

    @BindView(R.id.tv_verification_state)
    TextView mStateTv;

    @BindView(R.id.include_data_load_tip_layout)
    View mTipView;

    @BindView(R.id.data_load_tv)
    TextView mTipMsgTv;

    private BaseFragment.FragmentHandler handler;
    private UseRecordContract presenter;
    private String verificationCode;
    public static FragmentVerificationBounty getInstance(){
        FragmentVerificationBounty verificationBounty=new FragmentVerificationBounty();
        return verificationBounty;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
        // The code is read from "key" first and falls back to "code" when "key" is absent or
        // judged empty by isNullStr.
        verificationCode=bundle.getString("key",null);
        if (ResourceUtils.isNullStr(verificationCode)){
            verificationCode=bundle.getString("code",null);
        }
    }

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verification_bounty;
    }

    @Override
    protected void initViews() {
        handler=new BaseFragment.FragmentHandler(this);
        presenter=new BountyUseRecordPresenter(this);

        mTitleTv.setText(R.string.title_verification_bounty_state);
        mBackImgBtn.setOnClickListener(this);
        mTipMsgTv.setText(R.string.tip_verification_bountying);
    }

    @Override
    public void onStart() {
        super.onStart();

        // presenter is null until initViews runs; after that the request is sent again on every
        // start of the fragment.
        if (presenter!=null){
            presenter.requestVerificationBounty(verificationCode);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_btn_simple_del:
                removeCurrentFragment();
                break;
        }
    }

    @Override
    protected void handlerMessage(Message msg) {
        // The loading tip is hidden for any message, before either branch runs.
        mTipView.setVisibility(View.GONE);
        switch (msg.what){
            case 0:
                showToastRes(R.string.tip_verification_bounty);
                removeCurrentFragment();
                getIFragmentSwitch().switchFragment(FragmentBountyDeductibleRecord.getInstance());
                break;

            case -289:
                String errMsg=(String) msg.obj;
                // "666" in the error means the user is not logged in
                if (errMsg.contains("666")){
                    errMsg=ResourceUtils.getString(R.string.tip_unlogin_retry_scann_code);
                    checkLogin();
                }
                mStateTv.setText(errMsg);
                break;
        }
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {

        if (handler!=null){
            handler.recycle();
            handler=null;
        }

    }

    @Override
    public <T> void loadUseCode(T t) {

    }

    @Override
    public <T> void loadUseDetails(T t) {

    }

    @Override
    public <T> void loadNextData(T t) {

    }

    @Override
    public <T> void loadUseResult(T t) {

    }

    @Override
    public <T> void initPage(T t) {
        // Only a String result is forwarded; any other value, or a recycled handler, leaves the
        // loading tip showing.
        if (t!=null && t instanceof String && handler!=null){
            handler.obtainMessage(0,(String)t).sendToTarget();
        }
    }

    @Override
    public <T> void requestErro(T t) {
        // Falls back to the network-error text when the callback carries no String, so the -289
        // message always carries a String for handlerMessage to cast.
        String errMsg= ResourceUtils.getString(R.string.tip_not_network_error);
        if (t!=null && t instanceof String){
            errMsg=(String) t;
        }

        if (handler!=null){
            handler.obtainMessage(-289,errMsg).sendToTarget();
        }
    }
}
