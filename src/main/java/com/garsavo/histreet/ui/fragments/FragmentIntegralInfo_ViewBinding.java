/*
 * Binds FragmentIntegralInfo's four view fields by looking up each id in the source view, failing
 * when a view is absent or has the wrong type, and sets them back to null on unbind.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class FragmentIntegralInfo_ViewBinding<T extends FragmentIntegralInfo> implements Unbinder {
  protected T target;

  public FragmentIntegralInfo_ViewBinding(T target, View source) {
    this.target = target;

    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackBtn'", Button.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_msg, "field 'mTitleTv'", TextView.class);
    target.mIntegralInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_integral_info, "field 'mIntegralInfoTv'", TextView.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mNextBtn'", Button.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call throws and each binding
    // can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mIntegralInfoTv = null;
    target.mNextBtn = null;

    this.target = null;
  }
}
