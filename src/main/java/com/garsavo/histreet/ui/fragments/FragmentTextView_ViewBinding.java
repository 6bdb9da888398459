/*
 * Binds the back button, title, next button and content text of FragmentTextView from a source
 * view, throwing if any is missing or of the wrong type. unbind nulls the four fields and the
 * target, so a second call throws IllegalStateException.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class FragmentTextView_ViewBinding<T extends FragmentTextView> implements Unbinder {
  protected T target;

  public FragmentTextView_ViewBinding(T target, View source) {
    this.target = target;

    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackBtn'", ImageButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_msg, "field 'mTitleTv'", TextView.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mNextBtn'", Button.class);
    target.mShowResultTv = Utils.findRequiredViewAsType(source, R.id.tv_fragment_text_view_content, "field 'mShowResultTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mNextBtn = null;
    target.mShowResultTv = null;

    // Cleared after the fields, so the next unbind hits the check above.
    this.target = null;
  }
}
