/*
 * Connects FragmentAccountSet's title, back button and list fields to an inflated view tree and
 * releases them again. The constructor finds each view by id and type, and unbind nulls the fields
 * and the target.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;

public class FragmentAccountSet_ViewBinding<T extends FragmentAccountSet> implements Unbinder {
  protected T target;

  /**
   * Butter Knife throws if any of the three ids is absent or has the wrong view type.
   */
  public FragmentAccountSet_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_simple_title, "field 'mTitleTv'", TextView.class);
    target.mBackImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_simple_del, "field 'mBackImgBtn'", ImageButton.class);
    target.mHiStreetRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_account_set, "field 'mHiStreetRecyclerView'", HiStreetRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end, calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    target.mBackImgBtn = null;
    target.mHiStreetRecyclerView = null;

    this.target = null;
  }
}
