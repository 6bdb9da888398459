/*
 * Looks up the seven views of one address row by id inside a source view and stores them in the
 * matching fields of an AddressViewHolder, then clears those fields on unbind. The lookup runs in
 * the constructor, so ButterKnife's required-view check fails when the binding is built if a view
 * is missing or has the wrong type.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class AddressListAdapter$AddressViewHolder_ViewBinding<T extends AddressListAdapter.AddressViewHolder> implements Unbinder {
  protected T target;

  public AddressListAdapter$AddressViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rlayout_item_address, "field 'mRelativeLayout'", RelativeLayout.class);
    target.mDelTv = Utils.findRequiredViewAsType(source, R.id.tv_address_del, "field 'mDelTv'", TextView.class);
    target.mEditTv = Utils.findRequiredViewAsType(source, R.id.tv_address_edit, "field 'mEditTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'mNameTv'", TextView.class);
    target.mPhoneNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_address_phone, "field 'mPhoneNumberTv'", TextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_address_value, "field 'mAddressTv'", TextView.class);
    target.mIsDefaultCb = Utils.findRequiredViewAsType(source, R.id.cb_address_is_default, "field 'mIsDefaultCb'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once per binding. A second call finds target already null and throws
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRelativeLayout = null;
    target.mDelTv = null;
    target.mEditTv = null;
    target.mNameTv = null;
    target.mPhoneNumberTv = null;
    target.mAddressTv = null;
    target.mIsDefaultCb = null;

    // Dropping the holder reference here is what makes the null check above throw on any later
    // unbind.
    this.target = null;
  }
}
