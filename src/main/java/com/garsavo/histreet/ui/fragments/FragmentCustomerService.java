/*
 * Shows a customer-service complaint form for an order and submits it. setBundleArguments parses
 * the order from JSON, onStart fills phone and name from the session, and the submit button
 * validates the three fields before sending a ComplaintForm through the presenter. The presenter's
 * onSuccess and onFailed post messages to the fragment handler; handlerMessage clears the
 * submitting flag, and on success broadcasts the order locally, shows a toast and closes the
 * fragment. The root view is inflated once, reused, and swallows touches.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvirio.social.complaint.ComplaintForm;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.CustomerServiceDto;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.presenter3.CustomerServiceApi;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.model.SuggestionPresenter;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.ClickUtils;
import com.garsavo.histreet.utils.ResourceUtils;

/**
 * 客户服务
 */
public class FragmentCustomerService extends BaseFragment implements View.OnTouchListener, RequestCallback {
    /**
     * Message codes posted by onSuccess and onFailed; msg.obj carries the toast text.
     */
    private final static int MESSAGE_CUSTOMER_SUCESS = 0;
    private final static int MESSAGE_CUSTOMER_FAIL = -289;

    @BindView(R.id.btn_comment_back) ImageButton mBackBtn;
    @BindView(R.id.btn_right) Button mSendBtn;
    @BindView(R.id.tv_title_comment) TextView mTitleTv;
    @BindView(R.id.tv_split_line) TextView mSplitLineTv;
    @BindView(R.id.edt_customer_service) EditText mCustomerServiceEdt;
    @BindView(R.id.edt_contact_phone) EditText mContactPhoneEdt;
    @BindView(R.id.edt_contact_name) EditText mContactNameEdt;

    private FragmentHandler handler;
    /**
     * Blocks a second submit while one is in flight; any handler message clears it.
     */
    private boolean submitting;
    private CustomerServiceDto orderInfo;
    private CustomerServiceApi api;

    public static FragmentCustomerService newInstance(FragmentCallback iFragmentSwitchListener) {
        FragmentCustomerService fragment = new FragmentCustomerService();
        fragment.setIFragmentSwitch(iFragmentSwitchListener);
        return fragment;
    }

    /**
     * Each call resets orderInfo; a missing bundle or an empty JSON string leaves it null.
     */
    @Override
    public void setBundleArguments(Bundle bundle) {
        orderInfo = null;
        if(bundle != null){
            String payOrderInfoJson = bundle.getString("pay_order_info_key", null);
            if(ResourceUtils.isNotNullStr(payOrderInfoJson))
                orderInfo = JSONObject.parseObject(payOrderInfoJson, CustomerServiceDto.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is reused, so binding and initViews run only on the first creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_customer_service_layout, container, false);
            rootView.setOnTouchListener(this);

            ButterKnife.bind(this, rootView);
            initViews(); // 初始化view
        }

        return rootView;
    }

    private void initViews() {
        mTitleTv.setText(R.string.title_customer_service);
        mSendBtn.setVisibility(View.VISIBLE);
        mSplitLineTv.setVisibility(View.GONE); // hide the split line
        mSendBtn.setText(R.string.submit);
        mSendBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);

        this.handler = new FragmentHandler(this);
        // The presenter reports back through this fragment's RequestCallback methods.
        this.api = new SuggestionPresenter(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        fillContactInfo(); // 填充联系方式
    }

    private void fillContactInfo() {
        if(orderInfo != null) {
            String billNo = orderInfo.getBillNo();
            StringBuilder sb  = new StringBuilder(5);
            sb.append(ResourceUtils.getString(R.string.title_order));
            sb.append(billNo).append("\r\n");
            sb.append(ResourceUtils.getString(R.string.title_reason)).append("\r\n");
        }

        // Runs on every onStart, so edits to phone and name are replaced with session values when
        // the fragment restarts.
        mContactPhoneEdt.setText(AppSession.getUserPhone());
        mContactNameEdt.setText(AppSession.getUserBo().getUserNickname());
    }

    @Override
    public void onClick(View v) {
        // Repeated clicks on the same view id are ignored as decided by ClickUtils.
        if(!ClickUtils.getInstance().isRepeatedlyAction(v.getId())){
            switch (v.getId()){
                case R.id.btn_comment_back:
                    removeCurrentFragment();
                    break;
                case R.id.btn_right:
                    submitRequest();
                    break;
            }
        }
    }

    /**
     * The first failing check shows its toast and stops: reason, phone presence, phone format,
     * then name. A 10-digit phone such as 1380013800 fails the length check. orderInfo must be
     * set, because its service and order keys are read.
     */
    private void submitRequest() {
        String customerService = mCustomerServiceEdt.getText().toString();
        String contactPhone = mContactPhoneEdt.getText().toString();
        String contactName = mContactNameEdt.getText().toString();
        if(ResourceUtils.isNullStr(customerService)) {
            showToastRes(R.string.tip_customer_reason);
        } else if(ResourceUtils.isNullStr(contactPhone)) {
            showToastRes(R.string.tip_contact_phone_is_null);
        } else if(contactPhone.length() != 11 || !AppHelper.getInstance().isMobileNO(contactPhone)) {
            showToastRes(R.string.tip_phone_number_error);
        } else if(ResourceUtils.isNullStr(contactName)) {
            showToastRes(R.string.tip_contact_name_is_null);
        } else if (!submitting) {
            submitting = true;
            final ComplaintForm customerServiceApplyParam = new ComplaintForm();
            customerServiceApplyParam.setCellphone(contactPhone);
            customerServiceApplyParam.setUsername(contactName);
            customerServiceApplyParam.setReason(customerService);
            customerServiceApplyParam.setServiceKey(orderInfo.getServiceKey());
            customerServiceApplyParam.setOrderKey(orderInfo.getOrderKey());
            hideKeyboard();
            api.submitCustomer(customerServiceApplyParam);
        }
    }

    @Override
    protected void handlerMessage(Message msg) {
        // Cleared for every message, success or failure, so the user can submit again.
        submitting = false;
        switch (msg.what){
            case MESSAGE_CUSTOMER_SUCESS:
                onSubmitSuccess((String) msg.obj);
                break;
            case MESSAGE_CUSTOMER_FAIL:
                showToast((String) msg.obj);
                break;
        }
    }

    // submit success to operate data
    private void onSubmitSuccess(String tipMesg) {
        // The broadcast is sent before the fragment is removed, while activity is still available.
        sendUpdateBroadcast();
        showToast(tipMesg);
        mCustomerServiceEdt.setText("");
        removeCurrentFragment();
    }

    private void sendUpdateBroadcast() {
        Intent updateCustomerStateIntent = new Intent("com.garsavo.histreet.UPDATE_CUSTOMER_STATE_ACTION");
        // Uses the same extra key as the bundle argument, so receivers get the order JSON in the
        // form this fragment reads.
        updateCustomerStateIntent.putExtra("pay_order_info_key", JSON.toJSONString(orderInfo));
        LocalBroadcastManager.getInstance(activity.getApplication()).sendBroadcast(updateCustomerStateIntent);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch so it does not reach views beneath this fragment.
        return true;
    }

    @Override
    public <T> void onSuccess(T cls, String requestHttpTag) {
        // send broadcast to update the order info
        handler.obtainMessage(MESSAGE_CUSTOMER_SUCESS, ResourceUtils.getString(R.string.tip_customer_msg_submit_success)).sendToTarget();
    }


    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
        // Falls back to the network error text unless the presenter supplied a String message.
        String errMsg = ResourceUtils.getString(R.string.tip_not_network_error);
        if(cls != null && cls instanceof String) errMsg = (String) cls;
        handler.obtainMessage(MESSAGE_CUSTOMER_FAIL, errMsg).sendToTarget();
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        hideKeyboard();
    }

}
