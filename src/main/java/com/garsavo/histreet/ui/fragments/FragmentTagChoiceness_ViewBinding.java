/*
 * Connects FragmentTagChoiceness's pager and tab strip fields to the views of an inflated layout,
 * and clears both fields again on unbind.
 */
package com.garsavo.histreet.ui.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class FragmentTagChoiceness_ViewBinding<T extends FragmentTagChoiceness> implements Unbinder {
  protected T target;

  public FragmentTagChoiceness_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups throw if the id is absent or the view is of another type, so the layout must
    // hold both views.
    target.mChoicenessVp = Utils.findRequiredViewAsType(source, R.id.vp_tag_choiceness, "field 'mChoicenessVp'", ViewPager.class);
    target.mChoicenessTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_tag_choiceness, "field 'mChoicenessTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind fails here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mChoicenessVp = null;
    target.mChoicenessTabLayout = null;

    this.target = null;
  }
}
