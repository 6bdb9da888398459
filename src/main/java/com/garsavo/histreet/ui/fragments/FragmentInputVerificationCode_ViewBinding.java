/*
 * Binds the seven views of FragmentInputVerificationCode by id into its fields and clears them
 * again. The constructor fills the fields from the inflated source view; unbind sets them all to
 * null once, after which recyclerResource sees a null mGetVerificationBtn and skips its view
 * reset.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class FragmentInputVerificationCode_ViewBinding<T extends FragmentInputVerificationCode> implements Unbinder {
  protected T target;

  public FragmentInputVerificationCode_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from source or the view is not of the given
    // type, naming the quoted field in the message.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_simple_title, "field 'mTitleTv'", TextView.class);
    target.mBackImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_simple_del, "field 'mBackImgBtn'", ImageButton.class);
    target.mSmsCodeEdt = Utils.findRequiredViewAsType(source, R.id.edt_input_verification_code, "field 'mSmsCodeEdt'", EditText.class);
    target.mGetVerificationBtn = Utils.findRequiredViewAsType(source, R.id.btn_send_verification_code, "field 'mGetVerificationBtn'", Button.class);
    target.mSubmitBtn = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mSubmitBtn'", Button.class);
    target.mErrMsgTipTv = Utils.findRequiredViewAsType(source, R.id.tv_err_msg_tip, "field 'mErrMsgTipTv'", TextView.class);
    target.mPhoneNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_phone_number_value, "field 'mPhoneNumberTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    target.mBackImgBtn = null;
    target.mSmsCodeEdt = null;
    target.mGetVerificationBtn = null;
    target.mSubmitBtn = null;
    target.mErrMsgTipTv = null;
    target.mPhoneNumberTv = null;

    // With target null, a second unbind throws IllegalStateException.
    this.target = null;
  }
}
