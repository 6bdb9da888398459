/*
 * Assigns the fragment's comment RecyclerView from the inflated layout when bound and clears the
 * field on unbind.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;

public class FragmentArticleDetailsCommentList_ViewBinding<T extends FragmentArticleDetailsCommentList>
  implements Unbinder {
  protected T target;

  public FragmentArticleDetailsCommentList_ViewBinding(T target, View source) {
    this.target = target;
    // ButterKnife fails here if the layout lacks this id or the view has another type.
    target.mArticleDetailsCommentRv = Utils.findRequiredViewAsType(source, R.id.rv_article_details_comment_list, "field 'mArticleDetailsCommentRv'", HiStreetRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, so each binding is released once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.mArticleDetailsCommentRv = null;
    this.target = null;
  }
}
