/*
 * Binds the add-address screen's title bar, contact entry fields, default-address checkbox and
 * load-tip views from a source view into the target fragment's fields, then releases them in
 * unbind. The constructor fills every field at once, so the fragment can use them only after
 * binding. unbind nulls the same fields and the held target, so any later unbind call throws
 * IllegalStateException.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class FragmentAddAddress_ViewBinding<T extends FragmentAddAddress> implements Unbinder {
  protected T target;

  public FragmentAddAddress_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup searches the whole source view by id and throws, naming the field in
    // the message, when the id is absent or the view has another type.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_simple_title, "field 'mTitleTv'", TextView.class);
    target.mBackImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_simple_del, "field 'mBackImgBtn'", ImageButton.class);
    target.mRightBtn = Utils.findRequiredViewAsType(source, R.id.btn_simple_right, "field 'mRightBtn'", Button.class);
    target.mContactNameEdt = Utils.findRequiredViewAsType(source, R.id.edt_contact_name, "field 'mContactNameEdt'", EditText.class);
    target.mContactPhoneEdt = Utils.findRequiredViewAsType(source, R.id.edt_contact_phone_number, "field 'mContactPhoneEdt'", EditText.class);
    target.mContactZipCodeEdt = Utils.findRequiredViewAsType(source, R.id.edt_contact_zip_code, "field 'mContactZipCodeEdt'", EditText.class);
    target.mContactAddressCountyEdt = Utils.findRequiredViewAsType(source, R.id.edt_contact_address_county, "field 'mContactAddressCountyEdt'", EditText.class);
    target.mContactAddressDetailsEdt = Utils.findRequiredViewAsType(source, R.id.edt_contact_address_details, "field 'mContactAddressDetailsEdt'", EditText.class);
    target.mDefaultAddressCb = Utils.findRequiredViewAsType(source, R.id.cb_default_address, "field 'mDefaultAddressCb'", CheckBox.class);
    // The tip layout is bound as a plain View with no type check; its text view below is found
    // from source, not from inside this view.
    target.mTipMsgView = Utils.findRequiredView(source, R.id.include_data_load_tip_layout, "field 'mTipMsgView'");
    target.mTipMsgTv = Utils.findRequiredViewAsType(source, R.id.data_load_tv, "field 'mTipMsgTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTitleTv = null;
    target.mBackImgBtn = null;
    target.mRightBtn = null;
    target.mContactNameEdt = null;
    target.mContactPhoneEdt = null;
    target.mContactZipCodeEdt = null;
    target.mContactAddressCountyEdt = null;
    target.mContactAddressDetailsEdt = null;
    target.mDefaultAddressCb = null;
    target.mTipMsgView = null;
    target.mTipMsgTv = null;

    // Dropping the target last makes the guard above fire on any repeat call.
    this.target = null;
  }
}
