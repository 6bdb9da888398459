/*
 * Binds the five views that FragmentEditUserInfo uses, by id, into its package-private fields, and
 * clears them on unbind. Each lookup is required, so a layout missing one of these ids fails when
 * the binding is constructed.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.CircleImageView;

/**
 * FragmentEditUserInfo 绑定类
 */
public class FragmentEditUserInfo_ViewBinding<T extends FragmentEditUserInfo> implements Unbinder {
  protected T target;

  public FragmentEditUserInfo_ViewBinding(T target, View source) {
    this.target = target;

    target.mTipView = Utils.findRequiredView(source, R.id.tip_layout, "field 'mTipView'");
    target.mSignedEdt = Utils.findRequiredViewAsType(source, R.id.edt_update_signed, "field 'mSignedEdt'", EditText.class);
    target.mNicknameEdt = Utils.findRequiredViewAsType(source, R.id.edt_user_nickname, "field 'mNicknameEdt'", EditText.class);
    target.mGenderValueTv = Utils.findRequiredViewAsType(source, R.id.tv_grander_value, "field 'mGenderValueTv'", TextView.class);
    target.mUserIconImg = Utils.findRequiredViewAsType(source, R.id.img_user_icon, "field 'mUserIconImg'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTipView = null;
    target.mSignedEdt = null;
    target.mNicknameEdt = null;
    target.mGenderValueTv = null;
    target.mUserIconImg = null;

    this.target = null;
  }
}
