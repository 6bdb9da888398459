/*
 * Wires a like-list fragment's two view fields to views found under the given root, and clears
 * them again on unbind. The constructor must run after the layout is inflated, since each lookup
 * is required and fails on a missing id. Unbind may be called only once.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

/**
 * Function: 文章点赞列表的View 绑定类.<br/>
 */
public class FragmentArticleDetailsLikeList_ViewBinding<T extends FragmentArticleDetailsLikeList> implements Unbinder {
  protected T target;

  public FragmentArticleDetailsLikeList_ViewBinding(T target, View source) {
    this.target = target;

    target.mArticleDetailsLikeRv = Utils.findRequiredViewAsType(source, R.id.rv_article_details_like_list, "field 'mArticleDetailsLikeRv'", HiStreetRecyclerView.class);
    target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_article_details_like_list, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mArticleDetailsLikeRv = null;
    target.mVpSwipeRefreshLayout = null;

    this.target = null;
  }
}
