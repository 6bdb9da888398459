/*
 * Connects the source label, title label and photo of a recommended-article row to the fields of a
 * RecommendArticleViewHodler. It clears those fields again on unbind, so the holder no longer
 * keeps the row's views.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class RecommendArticleRecyclerAdapter$RecommendArticleViewHodler_ViewBinding<T extends RecommendArticleRecyclerAdapter.RecommendArticleViewHodler> implements Unbinder {
  protected T target;

  public RecommendArticleRecyclerAdapter$RecommendArticleViewHodler_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row view or the view is not of the given
    // class.
    target.mArticleSourceTv = Utils.findRequiredViewAsType(source, R.id.tv_item_recommend_article_source, "field 'mArticleSourceTv'", TextView.class);
    target.mArticleTitltTv = Utils.findRequiredViewAsType(source, R.id.tv_item_recommend_article_title, "field 'mArticleTitltTv'", TextView.class);
    target.mArticlePhotoImg = Utils.findRequiredViewAsType(source, R.id.img_item_recomment_article_layout_photo, "field 'mArticlePhotoImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mArticleSourceTv = null;
    target.mArticleTitltTv = null;
    target.mArticlePhotoImg = null;

    this.target = null;
  }
}
