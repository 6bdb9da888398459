/*
 * Binds the fragment's refresh layout and article list to the views with their ids, throwing if
 * either is missing or has the wrong type; unbind sets both fields back to null.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

public class FragmentMerchantArticle_ViewBinding<T extends FragmentMerchantArticle> implements Unbinder {
  protected T target;

  public FragmentMerchantArticle_ViewBinding(T target, View source) {
    this.target = target;

    target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_merchant_article, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
    target.mMerchantArticleRecylerView = Utils.findRequiredViewAsType(source, R.id.rcy_merchant_article, "field 'mMerchantArticleRecylerView'", HiStreetRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVpSwipeRefreshLayout = null;
    target.mMerchantArticleRecylerView = null;

    this.target = null;
  }
}
