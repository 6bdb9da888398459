/*
 * Binds FragmentMain's tab layout, pager, status-bar spacer and title text from the root view.
 * unbind clears those four fields and then the target, so calling it twice throws
 * IllegalStateException.
 */
package com.garsavo.histreet.ui.fragments;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.NoScrollViewPager;

public class FragmentMain_ViewBinding<T extends FragmentMain> implements Unbinder {
  protected T target;

  public FragmentMain_ViewBinding(T target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout_main, "field 'mTabLayout'", TabLayout.class);
    target.mNoScrollViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_main, "field 'mNoScrollViewPager'", NoScrollViewPager.class);
    // The spacer is taken as a plain View. The other three are checked against their declared
    // widget types, and any missing id fails at bind time.
    target.needOffsetView = Utils.findRequiredView(source, R.id.fake_statusbar_view, "field 'needOffsetView'");
    target.mRootTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_root_title, "field 'mRootTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mNoScrollViewPager = null;
    target.needOffsetView = null;
    target.mRootTitleTv = null;

    this.target = null;
  }
}
