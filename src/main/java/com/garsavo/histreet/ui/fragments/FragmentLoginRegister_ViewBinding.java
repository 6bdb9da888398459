/*
 * Binds the login/register fragment's eighteen widgets. The constructor looks up each one in the
 * given root view by resource id and stores it in the matching field of the target. unbind() later
 * clears those same fields. The two methods work as a pair: build once when the layout exists,
 * unbind once when its views go away.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.PhoneEditText;

public class FragmentLoginRegister_ViewBinding<T extends FragmentLoginRegister> implements Unbinder {
  /**
   * The fragment whose fields are filled and cleared here. unbind() sets it to null, which is how
   * a repeated unbind is detected.
   */
  protected T target;

  public FragmentLoginRegister_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup uses ButterKnife's required-view helper, passing the field name as the message
    // text. A layout that lacks one of these ids, or holds it with a different widget type, fails
    // here at bind time instead of leaving a null field.
    target.mBackImgBtn = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackImgBtn'", ImageButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_phone_title, "field 'mTitleTv'", TextView.class);
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'mPhoneEditText'", PhoneEditText.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pbar_load_phone_no, "field 'mProgressBar'", ProgressBar.class);
    target.mPhoneCheckCodeEdt = Utils.findRequiredViewAsType(source, R.id.edt_phone_code, "field 'mPhoneCheckCodeEdt'", PhoneEditText.class);
    target.mSendCheckCodeBtn = Utils.findRequiredViewAsType(source, R.id.btn_getcode, "field 'mSendCheckCodeBtn'", Button.class);
    target.mRegisterPasswordEdt = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'mRegisterPasswordEdt'", PhoneEditText.class);
    target.mLoginPasswordEdt = Utils.findRequiredViewAsType(source, R.id.edt_login_password, "field 'mLoginPasswordEdt'", PhoneEditText.class);
    target.mLoginBtn = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mLoginBtn'", Button.class);
    target.mUserProtocolCb = Utils.findRequiredViewAsType(source, R.id.cb_user_protocol, "field 'mUserProtocolCb'", CheckBox.class);
    target.mUserProtocolTv = Utils.findRequiredViewAsType(source, R.id.tv_user_protocol_title, "field 'mUserProtocolTv'", TextView.class);
    target.mForgetPasswordTv = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'mForgetPasswordTv'", TextView.class);
    target.mLoginErrMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_login_err_msg_tip, "field 'mLoginErrMsgTv'", TextView.class);
    target.mRegisterErrMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_register_err_msg_tip, "field 'mRegisterErrMsgTv'", TextView.class);
    // The tip container is bound as a plain View with no type check, and its text child is looked
    // up on its own on the next line.
    target.mTipView = Utils.findRequiredView(source, R.id.include_data_load_tip_layout, "field 'mTipView'");
    target.mTipMsgTv = Utils.findRequiredViewAsType(source, R.id.data_load_tv, "field 'mTipMsgTv'", TextView.class);
    target.mShowLoginBtn = Utils.findRequiredViewAsType(source, R.id.btn_show_login, "field 'mShowLoginBtn'", Button.class);
    target.mShowRegisterBtn = Utils.findRequiredViewAsType(source, R.id.btn_show_register, "field 'mShowRegisterBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call, or any call after the target was cleared, fails at once with
    // IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackImgBtn = null;
    target.mTitleTv = null;
    target.mPhoneEditText = null;
    target.mProgressBar = null;
    target.mPhoneCheckCodeEdt = null;
    target.mSendCheckCodeBtn = null;
    target.mRegisterPasswordEdt = null;
    target.mLoginPasswordEdt = null;
    target.mLoginBtn = null;
    target.mUserProtocolCb = null;
    target.mUserProtocolTv = null;
    target.mForgetPasswordTv = null;
    target.mLoginErrMsgTv = null;
    target.mRegisterErrMsgTv = null;
    target.mTipView = null;
    target.mTipMsgTv = null;
    target.mShowLoginBtn = null;
    target.mShowRegisterBtn = null;

    // The target is dropped last, which releases the fragment from this binder and makes the check
    // above reject any later call.
    this.target = null;
  }
}
