/*
 * Binds FragmentMsg's eight view fields: the constructor looks up each required view by id in the
 * inflated root and assigns it to the fragment, and unbind sets them all back to null.
 * ButterKnife.bind in FragmentMsg.onCreateView returns this object, and recyclerResource releases
 * it.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

public class FragmentMsg_ViewBinding<T extends FragmentMsg> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType throws when an id is missing or has another view type, naming the field
   * given in the description string.
   */
  public FragmentMsg_ViewBinding(T target, View source) {
    this.target = target;

    target.mHiStreetRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_pull_list, "field 'mHiStreetRecyclerView'", HiStreetRecyclerView.class);
    target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_swipe_layout, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
    target.mTitleLeftBtn = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mTitleLeftBtn'", ImageButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_msg, "field 'mTitleTv'", TextView.class);
    target.mTitleBgTv = Utils.findRequiredViewAsType(source, R.id.tv_fragment_title_bg, "field 'mTitleBgTv'", TextView.class);
    target.mTitleBottomLineTv = Utils.findRequiredViewAsType(source, R.id.tv_split_line_bottom, "field 'mTitleBottomLineTv'", TextView.class);
    target.mTitleRightBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mTitleRightBtn'", Button.class);
    target.mRightImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_right, "field 'mRightImgBtn'", ImageButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHiStreetRecyclerView = null;
    target.mVpSwipeRefreshLayout = null;
    target.mTitleLeftBtn = null;
    target.mTitleTv = null;
    target.mTitleBgTv = null;
    target.mTitleBottomLineTv = null;
    target.mTitleRightBtn = null;
    target.mRightImgBtn = null;

    // Clearing target last marks the binding as released.
    this.target = null;
  }
}
