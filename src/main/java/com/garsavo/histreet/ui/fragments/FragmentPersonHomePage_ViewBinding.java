/*
 * Butter Knife binding for FragmentPersonHomePage. The constructor finds the title TextView and
 * the back ImageButton in the source view and stores them on the target, throwing if either id is
 * missing or has another type. unbind nulls both fields and the target.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class FragmentPersonHomePage_ViewBinding<T extends FragmentPersonHomePage> implements Unbinder {
  protected T target;

  public FragmentPersonHomePage_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_sale_details_title, "field 'mTitleTv'", TextView.class);
    target.mBackBottomBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_back_normal, "field 'mBackBottomBtn'", ImageButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    target.mBackBottomBtn = null;

    this.target = null;
  }
}
