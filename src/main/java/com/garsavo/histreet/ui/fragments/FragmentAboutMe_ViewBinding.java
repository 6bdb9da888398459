/*
 * Connects FragmentAboutMe's five view fields to an inflated view tree and releases them again.
 * The constructor looks each field up by id and expected type, and unbind sets them back to null
 * and drops the target.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class FragmentAboutMe_ViewBinding<T extends FragmentAboutMe> implements Unbinder {
  protected T target;

  /**
   * Butter Knife's findRequiredViewAsType throws if an id is missing or its view has another type,
   * so the layout must contain all five.
   */
  public FragmentAboutMe_ViewBinding(T target, View source) {
    this.target = target;

    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_comment_back, "field 'mBackBtn'", ImageButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_comment, "field 'mTitleTv'", TextView.class);
    target.mSplitLineTv = Utils.findRequiredViewAsType(source, R.id.tv_split_line, "field 'mSplitLineTv'", TextView.class);
    target.mSuggestionFeedbackTv = Utils.findRequiredViewAsType(source, R.id.tv_app_suggestion_feedback, "field 'mSuggestionFeedbackTv'", TextView.class);
    target.mAppVersionTv = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'mAppVersionTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end, so a second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mSplitLineTv = null;
    target.mSuggestionFeedbackTv = null;
    target.mAppVersionTv = null;

    this.target = null;
  }
}
