/*
 * Fills a FragmentLocation's input field and suggestion list from a given root view by id, and
 * empties them again. unbind nulls both fields and the target; calling it a second time throws
 * IllegalStateException.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;

public class FragmentLocation_ViewBinding<T extends FragmentLocation> implements Unbinder {
  protected T target;

  public FragmentLocation_ViewBinding(T target, View source) {
    this.target = target;

    target.mAutoLocationTv = Utils.findRequiredViewAsType(source, R.id.auto_input_location_tv, "field 'mAutoLocationTv'", AutoCompleteTextView.class);
    target.mTagRv = Utils.findRequiredViewAsType(source, R.id.rv_fragment_tag_list, "field 'mTagRv'", HiStreetRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAutoLocationTv = null;
    target.mTagRv = null;

    this.target = null;
  }
}
