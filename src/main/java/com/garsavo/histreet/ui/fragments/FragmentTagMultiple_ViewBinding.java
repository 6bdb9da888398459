/*
 * Binds FragmentTagMultiple's single list field to an inflated layout for ButterKnife and clears
 * it on unbind.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;

public class FragmentTagMultiple_ViewBinding<T extends FragmentTagMultiple> implements Unbinder {
  protected T target;

  public FragmentTagMultiple_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a HiStreetRecyclerView.
    target.mTagMultipleRv = Utils.findRequiredViewAsType(source, R.id.rv_fragment_tag_multiple, "field 'mTagMultipleRv'", HiStreetRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target at the end makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTagMultipleRv = null;

    this.target = null;
  }
}
