/*
 * Binds the title text and back button of a FragmentUserProtocol to views found by id in the
 * source view, and clears both fields on unbind. The constructor must run before unbind, and a
 * second unbind throws because the target reference is nulled.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class FragmentUserProtocol_ViewBinding<T extends FragmentUserProtocol> implements Unbinder {
  protected T target;

  public FragmentUserProtocol_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_simple_title, "field 'mTitleTv'", TextView.class);
    target.mBackImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_simple_del, "field 'mBackImgBtn'", ImageButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    target.mBackImgBtn = null;

    this.target = null;
  }
}
