/*
 * Runs a form that adds a new shipping address or edits an existing one. setBundleArguments
 * chooses the mode and an optional address JSON, and onStart fills the form from it or clears it.
 * The right button validates the fields, then builds a DTO for the presenter and an AddressItem
 * kept for the result. Presenter callbacks post to the handler: 325 after update, 326 after add,
 * -289 on error. handlerMessage hides the progress overlay and, on success, broadcasts the saved
 * address locally, stores it as the default address when flagged, and closes the fragment.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.address.list.AddressItem;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.ActionResult;
import com.garsavo.histreet.bo.AddressUpdateDto;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.presenter.AddressManagerPresenterImpl;
import com.garsavo.histreet.presenter2.AddressContract;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.ClickUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.EditResultView;

public class FragmentAddAddress extends BaseFragmentNew implements EditResultView {

    @BindView(R.id.tv_simple_title)
    TextView mTitleTv;
    @BindView(R.id.img_btn_simple_del)
    ImageButton mBackImgBtn;
    @BindView(R.id.edt_contact_name)
    EditText mContactNameEdt;
    @BindView(R.id.edt_contact_phone_number)
    EditText mContactPhoneEdt;
    @BindView(R.id.edt_contact_address_county)
    EditText mContactAddressCountyEdt;
    @BindView(R.id.edt_contact_address_details)
    EditText mContactAddressDetailsEdt;
    @BindView(R.id.edt_contact_zip_code)
    EditText mContactZipCodeEdt;
    @BindView(R.id.data_load_tv)
    TextView mTipMsgTv;
    @BindView(R.id.include_data_load_tip_layout)
    View mTipMsgView;
    @BindView(R.id.btn_simple_right)
    Button mRightBtn;
    @BindView(R.id.cb_default_address)
    CheckBox mDefaultAddressCb;

    /**
     * true for a new address, false when editing the address passed in the bundle.
     */
    private boolean isAdd;//是否添加地址
    private String addressKey;//地址编码
    /**
     * Index of the edited address in the caller's list, -1 when none was given; it is sent back in
     * the broadcast.
     */
    private int addressPosition;//地址位置
    private AddressContract addressPresenter;

    /**
     * JSON of the address to edit, read from the bundle; the form is cleared instead when it is
     * missing or empty.
     */
    private String addressJson;
    /**
     * Set at submit time and given its key from the server result before it is broadcast.
     */
    private AddressItem addressBo;

    private FragmentHandler handler;//消息事件处理

    public static FragmentAddAddress newInstance(FragmentCallback iFragmentSwitchListener) {
        FragmentAddAddress fragmentAddAddress = new FragmentAddAddress();
        fragmentAddAddress.setIFragmentSwitch(iFragmentSwitchListener);
        return fragmentAddAddress;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
        // Defaults are reset on every call, so a reused instance keeps nothing from an earlier
        // address.
        isAdd = true;
        addressKey = null;
        addressJson = null;
        addressPosition = -1;
        if (bundle != null) {
            addressJson = bundle.getString("address", null);
            isAdd = bundle.getBoolean("isAdd", true);
            addressPosition = bundle.getInt("addressPosition", -1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_address_layout;
    }

    @Override
    protected void initViews() {
        mTitleTv.setText(R.string.title_add_address);
        mBackImgBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        mRightBtn.setVisibility(View.VISIBLE);
        handler = new FragmentHandler(this);
        addressPresenter = new AddressManagerPresenterImpl(this);

        mTipMsgView.setOnTouchListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mTipMsgView.setVisibility(View.GONE);
        // New-address mode uses title_add_new_address, edit mode title_add_address.
        mTitleTv.setText(isAdd ? R.string.title_add_new_address : R.string.title_add_address);
        initRecyclerView();
    }

    /**
     * @Description: //初始化数据
     */
    private void initRecyclerView() {
        // Adding, or editing without JSON, starts from an empty form.
        if (isAdd || !ResourceUtils.isNotNullStr(addressJson)) {
            clearForm();
            return;
        }

        // This local copy shadows the field, so the field keeps its value until the next submit.
        AddressItem addressBo = JSON.parseObject(addressJson, AddressItem.class);
        // Kept so updateAddress can tell the presenter which address to change.
        addressKey = addressBo.getKey();
        mContactNameEdt.setText(ResourceUtils.getNotNullStr(addressBo.getPersonName(), ""));
        mContactPhoneEdt.setText(ResourceUtils.getNotNullStr(addressBo.getPhone(), ""));
        mContactAddressDetailsEdt.setText(ResourceUtils.getNotNullStr(addressBo.getLocation(), ""));
        mDefaultAddressCb.setChecked(addressBo.getIsDefault());
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id are dropped through ClickUtils.
        if (ClickUtils.getInstance().isRepeatedlyAction(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_btn_simple_del:
                removeCurrentFragment();
                break;
            case R.id.btn_simple_right:
                addScrollListener();
                break;
        }
    }

    /**
     * Checks run in order: name, phone, detailed address, then an 11-character phone that
     * isMobileNO accepts. The first failure shows one toast and nothing is sent.
     */
    private void addScrollListener() {
        String contactDetailsAddress = mContactAddressDetailsEdt.getText().toString();
        String contactPhone = mContactPhoneEdt.getText().toString();
        String contactName = mContactNameEdt.getText().toString();
        String zipCode = mContactZipCodeEdt.getText().toString();
        boolean isDefaultAddress = mDefaultAddressCb.isChecked();

        if (ResourceUtils.isNullStr(contactName)) {
            showToastRes(R.string.tip_contact_name_is_null);
        } else if (ResourceUtils.isNullStr(contactPhone)) {
            showToastRes(R.string.tip_contact_phone_is_null);
        } else if (ResourceUtils.isNullStr(contactDetailsAddress)) {
            showToastRes(R.string.tip_contact_address_is_null);
        } else if (contactPhone.length() != 11 || !AppHelper.getInstance().isMobileNO(contactPhone)) {
            showToastRes(R.string.tip_phone_number_error);
        } else{
            // The overlay stays visible until handlerMessage hides it on any reply.
            mTipMsgTv.setText(R.string.tip_data_submit);
            mTipMsgView.setVisibility(View.VISIBLE);

            AddressUpdateDto userLogisticsUpdateParamDtoExt = new AddressUpdateDto();
            userLogisticsUpdateParamDtoExt.setPersonName(contactName);
            userLogisticsUpdateParamDtoExt.setAddress(contactDetailsAddress);
            userLogisticsUpdateParamDtoExt.setPhone(contactPhone);
            userLogisticsUpdateParamDtoExt.setIsDefault(isDefaultAddress);

            // A separate AddressItem copy is kept because the DTO goes to the presenter while this
            // copy is broadcast later.
            addressBo = new AddressItem();
            addressBo.setPersonName(contactName);
            addressBo.setLocation(contactDetailsAddress);
            addressBo.setPhone(contactPhone);
            addressBo.setIsDefault(isDefaultAddress);

            if (isAdd) {
                addAddress(userLogisticsUpdateParamDtoExt);
            } else {
                updateAddress(userLogisticsUpdateParamDtoExt);
            }
        }
    }

    /**
     * @Description: //添加地址
     */
    private void addAddress(AddressUpdateDto addressBo) {
        addressPresenter.addAddress(addressBo);
    }

    /**
     * @Description: 修改地址
     */
    private void updateAddress(AddressUpdateDto userLogisticsListItemDto) {
        // Edit mode adds the stored key and list position to the request.
        userLogisticsListItemDto.setKey(addressKey);
        userLogisticsListItemDto.setPosition(addressPosition);
        addressPresenter.updateAddress(userLogisticsListItemDto);
    }

    @Override
    protected void handlerMessage(Message msg) {
        // Any reply, success or error, hides the submit overlay first.
        mTipMsgView.setVisibility(View.GONE);
        switch (msg.what) {
            case -289:
                showToast((String) msg.obj);
                break;
            // Update and add results follow the same path; only isAdd tells them apart later.
            case 325:
                handleAddressResult(msg);
                break;
            case 326:
                handleAddressResult(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Parses the ActionResult JSON, shows its message and gives addressBo the returned primary
     * key. It then broadcasts the address with type 19 for add or 18 for update. It relies on
     * addressBo having been built at submit.
     */
    private void handleAddressResult(Message msg) {
        String json = (String) msg.obj;
        ActionResult stateDto = JSON.parseObject(json, ActionResult.class);
        showToast(stateDto.getMessage());
        addressBo.setKey(stateDto.getPrimaryKey());
        //发送广播
        Intent intent = new Intent("com.garsavo.histreet.ui.fragments.FragmentAddressList.UPDATE_ADDRESS_ACTION");
        intent.putExtra("updateAddressData", JSON.toJSONString(addressBo));
        intent.putExtra("updateAddressPosition", addressPosition);
        intent.putExtra("updateAddressType", isAdd ? 19 : 18);
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext()).sendBroadcast(intent);
        // Only an address marked default replaces the session's default address.
        if (addressBo.getIsDefault()) {//地址为默认地址时更新默认地址
            AppSession.newInstance().setDefaultAddress(addressBo);
        }
        removeCurrentFragment();

    }

    @Override
    public <T> void initPage(T obj) {

    }

    @Override
    public <T> void loadNextData(T obj) {

    }

    /**
     * The result is serialized to JSON and posted through the handler instead of touching views
     * here; results that are not ActionResult are dropped.
     */
    @Override
    public <T> void updateSuccess(T obj) {
        if (obj != null && obj instanceof ActionResult) {
            handler.obtainMessage(325, JSON.toJSONString((ActionResult)obj)).sendToTarget();

        }
    }

    @Override
    public <T> void addSuccess(T obj) {
        if (obj != null && obj instanceof ActionResult) {
            handler.obtainMessage(326, JSON.toJSONString((ActionResult)obj)).sendToTarget();
        }
    }

    @Override
    public <T> void delSuccess(T obj) {

    }

    /**
     * A null or non-String error falls back to the network error text.
     */
    @Override
    public <T> void requestErro(T obj) {
        String errMsg = ResourceUtils.getString(R.string.tip_not_network_error);
        if (obj != null && obj instanceof String) {
            errMsg = (String) obj;
        }
        handler.obtainMessage(-289, errMsg).sendToTarget();
    }

    /**
     * Clears the form and keyboard on every recycle; a full recycle also releases the handler and
     * sets it to null.
     */
    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        clearForm();
        hideKeyboard();
        if (isRecyclerAllResource) {
            handler.recycle();
            handler = null;
        }
    }

    private void clearForm(){
        mContactNameEdt.setText("");
        mContactPhoneEdt.setText("");
        mContactAddressDetailsEdt.setText("");
        mContactZipCodeEdt.setText("");
        mDefaultAddressCb.setChecked(false);
    }

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }

    @Override
    protected void loadData() {

    }
}
