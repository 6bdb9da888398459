/*
 * Binds four views of a settings screen onto a FragmentSetting and later releases them. The
 * constructor looks each view up by id in the given root view, and unbind nulls the same fields.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;

public class FragmentSetting_ViewBinding<T extends FragmentSetting> implements Unbinder {
  protected T boundTarget;

  /**
   * Each lookup is required. If a view is missing from source, or has another type, construction
   * fails, and the quoted field name is what the failure message reports.
   */
  public FragmentSetting_ViewBinding(T target, View source) {
    this.boundTarget = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_simple_title, "field 'mTitleTv'", TextView.class);
    target.mBackImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_simple_del, "field 'mBackImgBtn'", ImageButton.class);
    target.mHiStreetRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_setting, "field 'mHiStreetRecyclerView'", HiStreetRecyclerView.class);
    target.mExitLoginBtn = Utils.findRequiredViewAsType(source, R.id.btn_exit_login, "field 'mExitLoginBtn'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.boundTarget;
    // A second call finds boundTarget already null and throws, so unbind may run at most once per
    // binding object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    target.mBackImgBtn = null;
    target.mHiStreetRecyclerView = null;
    target.mExitLoginBtn = null;

    this.boundTarget = null;
  }
}
