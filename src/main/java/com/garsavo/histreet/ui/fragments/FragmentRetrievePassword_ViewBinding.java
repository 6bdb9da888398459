/*
 * Looks up five required views in the inflated layout and writes them straight into the fields of
 * the given FragmentRetrievePassword. unbind later sets the same five fields back to null and
 * drops the target, so a binding can be cleared only once.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.PhoneEditText;

public class FragmentRetrievePassword_ViewBinding<T extends FragmentRetrievePassword> implements Unbinder {
  protected T target;

  public FragmentRetrievePassword_ViewBinding(T target, View source) {
    this.target = target;

    // mTipView is fetched as a plain View with no type check. The other four are cast to the class
    // passed last, and a missing id fails with the quoted field name in its message.
    target.mTipView = Utils.findRequiredView(source, R.id.include_tip_layout, "field 'mTipView'");
    target.mTipErrMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_tip_err_msg, "field 'mTipErrMsgTv'", TextView.class);
    target.mSmsCodeEdt = Utils.findRequiredViewAsType(source, R.id.edt_phone_code, "field 'mSmsCodeEdt'", PhoneEditText.class);
    target.mGetVerificationBtn = Utils.findRequiredViewAsType(source, R.id.btn_getcode, "field 'mGetVerificationBtn'", Button.class);
    target.mPhoneNumberEdt = Utils.findRequiredViewAsType(source, R.id.edt_phone_number, "field 'mPhoneNumberEdt'", PhoneEditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTipView = null;
    target.mTipErrMsgTv = null;
    target.mSmsCodeEdt = null;
    target.mGetVerificationBtn = null;
    target.mPhoneNumberEdt = null;

    this.target = null;
  }
}
