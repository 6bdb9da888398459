/*
 * Copies the choice screen's views into the target fragment's fields by resource id, then clears
 * them again on unbind. The constructor looks up and assigns each view. Unbind runs after that, at
 * most once, and leaves every bound field null.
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

public class FragmentChoice_ViewBinding<T extends FragmentChoice> implements Unbinder {
  protected T target;

  public FragmentChoice_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException when the id is absent from source, and the
    // quoted field name goes into that message. This view is kept as a plain View, while the
    // others are cast to their classes.
    target.mTipLoadDataView = Utils.findRequiredView(source, R.id.include_tip_load_choice_data, "field 'mTipLoadDataView'");
    target.mLeftImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_title_life_circle_add_friend, "field 'mLeftImgBtn'", ImageButton.class);
    target.mScannImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_title_life_circle_scann, "field 'mScannImgBtn'", ImageButton.class);
    target.mSelectMallNameTv = Utils.findRequiredViewAsType(source, R.id.tv_left_title, "field 'mSelectMallNameTv'", TextView.class);
    target.mTitleBottomLineTv = Utils.findRequiredViewAsType(source, R.id.tv_title_bottom_line, "field 'mTitleBottomLineTv'", TextView.class);
    target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_refresh_choice_layout, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
    target.mChoiceRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_choice_index, "field 'mChoiceRecyclerView'", HiStreetRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTipLoadDataView = null;
    target.mLeftImgBtn = null;
    target.mScannImgBtn = null;
    target.mSelectMallNameTv = null;
    target.mTitleBottomLineTv = null;
    target.mVpSwipeRefreshLayout = null;
    target.mChoiceRecyclerView = null;

    this.target = null;
  }
}
