/*
 * Finds the comment tab screen's tab strip, pager, split line and back button by id in the
 * inflated view and stores them in the target fragment. Unbind nulls those four fields and drops
 * the target, so a second unbind throws IllegalStateException.
 */
package com.garsavo.histreet.ui.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class FragmentCommentTab_ViewBinding<T extends FragmentCommentTab> implements Unbinder {
  protected T target;

  public FragmentCommentTab_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing from source or the view found
    // is not of the given class.
    target.mCommentTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout_comment, "field 'mCommentTabLayout'", TabLayout.class);
    target.mCommentVp = Utils.findRequiredViewAsType(source, R.id.vp_comment, "field 'mCommentVp'", ViewPager.class);
    target.mSplitLineTv = Utils.findRequiredViewAsType(source, R.id.tv_split_line, "field 'mSplitLineTv'", TextView.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_comment_back, "field 'mBackBtn'", ImageButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommentTabLayout = null;
    target.mCommentVp = null;
    target.mSplitLineTv = null;
    target.mBackBtn = null;

    this.target = null;
  }
}
