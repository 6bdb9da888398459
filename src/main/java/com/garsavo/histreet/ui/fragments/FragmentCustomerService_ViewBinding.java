/*
 * Binds and clears FragmentCustomerService's seven view fields for ButterKnife. The constructor
 * looks up each id in the inflated layout and fails if a view is missing or has the wrong type;
 * unbind sets every field back to null and works only once, throwing IllegalStateException on a
 * second call.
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

public class FragmentCustomerService_ViewBinding<T extends FragmentCustomerService> implements Unbinder {
  /**
   * Null after unbind; that null is how a repeated unbind is detected.
   */
  protected T target;

  public FragmentCustomerService_ViewBinding(T target, View source) {
    this.target = target;

    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_comment_back, "field 'mBackBtn'", ImageButton.class);
    target.mSendBtn = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mSendBtn'", Button.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_comment, "field 'mTitleTv'", TextView.class);
    target.mSplitLineTv = Utils.findRequiredViewAsType(source, R.id.tv_split_line, "field 'mSplitLineTv'", TextView.class);
    target.mCustomerServiceEdt = Utils.findRequiredViewAsType(source, R.id.edt_customer_service, "field 'mCustomerServiceEdt'", EditText.class);
    target.mContactPhoneEdt = Utils.findRequiredViewAsType(source, R.id.edt_contact_phone, "field 'mContactPhoneEdt'", EditText.class);
    target.mContactNameEdt = Utils.findRequiredViewAsType(source, R.id.edt_contact_name, "field 'mContactNameEdt'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackBtn = null;
    target.mSendBtn = null;
    target.mTitleTv = null;
    target.mSplitLineTv = null;
    target.mCustomerServiceEdt = null;
    target.mContactPhoneEdt = null;
    target.mContactNameEdt = null;

    // Clearing the target makes any later unbind throw.
    this.target = null;
  }
}
