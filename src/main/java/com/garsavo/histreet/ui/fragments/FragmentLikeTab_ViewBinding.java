/*
 * Fills a FragmentLikeTab's five view fields, the tab layout, pager, title text, back button and
 * split line, from a given root view by id, and empties them again. unbind nulls each field and
 * the target, after which another unbind throws.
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

public class FragmentLikeTab_ViewBinding<T extends FragmentLikeTab> implements Unbinder {
  protected T target;

  public FragmentLikeTab_ViewBinding(T target, View source) {
    this.target = target;

    target.mCommentTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout_comment, "field 'mCommentTabLayout'", TabLayout.class);
    target.mCommentVp = Utils.findRequiredViewAsType(source, R.id.vp_comment, "field 'mCommentVp'", ViewPager.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_comment, "field 'mTitleTv'", TextView.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_comment_back, "field 'mBackBtn'", ImageButton.class);
    target.mSplitLineTv = Utils.findRequiredViewAsType(source, R.id.tv_split_line, "field 'mSplitLineTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null check makes unbind single-use, which is why FragmentLikeTab may unbind its bindings
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommentTabLayout = null;
    target.mCommentVp = null;
    target.mTitleTv = null;
    target.mBackBtn = null;
    target.mSplitLineTv = null;

    this.target = null;
  }
}
