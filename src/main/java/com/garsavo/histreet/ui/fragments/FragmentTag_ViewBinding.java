/*
 * Binds FragmentTag's tag input field and swipe refresh layout from a source view, throwing if
 * either is missing or of the wrong type. unbind nulls both fields and the target, so a second
 * call throws IllegalStateException.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

public class FragmentTag_ViewBinding<T extends FragmentTag> implements Unbinder {
  protected T target;

  public FragmentTag_ViewBinding(T target, View source) {
    this.target = target;

    target.mTagEdt = Utils.findRequiredViewAsType(source, R.id.edt_input_tag, "field 'mTagEdt'", EditText.class);
    target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_recommend_tag_layout, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTagEdt = null;
    target.mVpSwipeRefreshLayout = null;

    // Cleared after the fields, so the next unbind hits the check above.
    this.target = null;
  }
}
