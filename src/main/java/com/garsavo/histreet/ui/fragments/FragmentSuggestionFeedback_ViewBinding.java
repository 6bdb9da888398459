/*
 * Binds the send button, back button, title, split line and feedback text box onto a
 * FragmentSuggestionFeedback. The fields are assigned directly, so their names must match the
 * fragment's.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class FragmentSuggestionFeedback_ViewBinding<T extends FragmentSuggestionFeedback> implements Unbinder {
  protected T boundTarget;

  public FragmentSuggestionFeedback_ViewBinding(T target, View source) {
    this.boundTarget = target;

    target.mSendBtn = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mSendBtn'", Button.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_comment, "field 'mTitleTv'", TextView.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_comment_back, "field 'mBackBtn'", ImageButton.class);
    target.mSplitLineTv = Utils.findRequiredViewAsType(source, R.id.tv_split_line, "field 'mSplitLineTv'", TextView.class);
    target.mSuggestionFeedbackEdt = Utils.findRequiredViewAsType(source, R.id.edt_suggestion_feedback, "field 'mSuggestionFeedbackEdt'", EditText.class);
  }

  /**
   * Nulls all five fields. A second call throws, because boundTarget was already cleared by the
   * first.
   */
  @Override public void unbind() {
    T target = this.boundTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSendBtn = null;
    target.mTitleTv = null;
    target.mBackBtn = null;
    target.mSplitLineTv = null;
    target.mSuggestionFeedbackEdt = null;

    this.boundTarget = null;
  }
}
