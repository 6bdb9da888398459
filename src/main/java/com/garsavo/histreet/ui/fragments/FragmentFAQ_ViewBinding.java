/*
 * Binds the title text and back button of FragmentFAQ by id into its fields and clears them on
 * unbind. The lookups are required, so missing ids fail at construction, and a second unbind
 * throws because target is already null.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

/**
 * FragmentFAQ 绑定类
 */
public class FragmentFAQ_ViewBinding<T extends FragmentFAQ> implements Unbinder {
  protected T target;

  public FragmentFAQ_ViewBinding(T target, View source) {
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
