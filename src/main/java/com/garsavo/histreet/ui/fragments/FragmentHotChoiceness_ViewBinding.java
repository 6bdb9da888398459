/*
 * Binds the single list view field of FragmentHotChoiceness by id on creation and nulls it on
 * unbind. findRequiredViewAsType fails if the view is missing or is not a HiStreetRecyclerView,
 * and a second unbind throws IllegalStateException.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;

public class FragmentHotChoiceness_ViewBinding<T extends FragmentHotChoiceness> implements Unbinder {
  protected T target;

  public FragmentHotChoiceness_ViewBinding(T target, View source) {
    this.target = target;

    target.mHotChoicenessRv = Utils.findRequiredViewAsType(source, R.id.rv_hot_choiceness, "field 'mHotChoicenessRv'", HiStreetRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHotChoicenessRv = null;

    this.target = null;
  }
}
