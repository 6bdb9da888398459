/*
 * Binds the six views of FragmentInputNewPassword by id into its fields and clears them again. The
 * constructor fills the fields from the inflated source view, and unbind reverses this once; a
 * second unbind throws IllegalStateException because target is already null.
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

public class FragmentInputNewPassword_ViewBinding<T extends FragmentInputNewPassword> implements Unbinder {
  protected T target;

  public FragmentInputNewPassword_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from source or the view is of another type,
    // Butter Knife throws, naming the quoted field in its message.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_simple_title, "field 'mTitleTv'", TextView.class);
    target.mBackImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_simple_del, "field 'mBackImgBtn'", ImageButton.class);
    target.mNewPasswordEdt = Utils.findRequiredViewAsType(source, R.id.edt_new_password, "field 'mNewPasswordEdt'", EditText.class);
    target.mConfirmNewPasswordEdt = Utils.findRequiredViewAsType(source, R.id.edt_confirm_password, "field 'mConfirmNewPasswordEdt'", EditText.class);
    target.mErrMsgTipTv = Utils.findRequiredViewAsType(source, R.id.tv_err_msg_tip, "field 'mErrMsgTipTv'", TextView.class);
    target.mSaveBtn = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mSaveBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    target.mBackImgBtn = null;
    target.mNewPasswordEdt = null;
    target.mConfirmNewPasswordEdt = null;
    target.mErrMsgTipTv = null;
    target.mSaveBtn = null;

    // Dropping target makes this binding single-use.
    this.target = null;
  }
}
