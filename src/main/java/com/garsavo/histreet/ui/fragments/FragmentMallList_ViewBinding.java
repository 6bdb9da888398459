/*
 * Binds FragmentMallList's close button, title, refresh layout and list from the root view. unbind
 * clears those four fields and then the target, so a repeated unbind throws IllegalStateException.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

public class FragmentMallList_ViewBinding<T extends FragmentMallList> implements Unbinder {
  protected T target;

  public FragmentMallList_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is typed to the field's declared widget class. A missing id or a different
    // widget type fails here, with the field name in the error message.
    target.mDelImageBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_simple_del, "field 'mDelImageBtn'", ImageButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_simple_title, "field 'mTitleTv'", TextView.class);
    target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_refresh_mall_layout, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
    target.mMallListRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view_mall, "field 'mMallListRecyclerView'", HiStreetRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDelImageBtn = null;
    target.mTitleTv = null;
    target.mVpSwipeRefreshLayout = null;
    target.mMallListRecyclerView = null;

    this.target = null;
  }
}
