/*
 * Binds the original-password fragment's title, back button, password field, error label, next
 * button and forgot-password label to views found by id in the given root. Each lookup is required
 * and checked against its type, so a missing or mismatched view throws during binding. `unbind`
 * nulls the same fields and the target; a second call throws.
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

public class FragmentOriginalPassword_ViewBinding<T extends FragmentOriginalPassword> implements Unbinder {
  protected T target;

  public FragmentOriginalPassword_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_simple_title, "field 'mTitleTv'", TextView.class);
    target.mBackImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_simple_del, "field 'mBackImgBtn'", ImageButton.class);
    // The field must be an `EditText` in the layout, because the fragment attaches its
    // `TextWatcher` to it.
    target.mOriginalPasswordEdt = Utils.findRequiredViewAsType(source, R.id.edt_original_password, "field 'mOriginalPasswordEdt'", EditText.class);
    target.mErrMsgTipTv = Utils.findRequiredViewAsType(source, R.id.tv_err_msg_tip, "field 'mErrMsgTipTv'", TextView.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mNextBtn'", Button.class);
    target.mForgetPasswordTv = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'mForgetPasswordTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // This check rejects a repeated `unbind`; the fragment's own null check on the error label
    // covers use after the release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    target.mBackImgBtn = null;
    target.mOriginalPasswordEdt = null;
    target.mErrMsgTipTv = null;
    target.mNextBtn = null;
    target.mForgetPasswordTv = null;

    // Dropping the target ends this binding for good; binding again needs a new instance.
    this.target = null;
  }
}
