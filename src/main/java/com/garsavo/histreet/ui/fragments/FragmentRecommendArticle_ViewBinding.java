/*
 * Fills the four view fields of FragmentRecommendArticle from an inflated root view and clears
 * them again on unbind. The constructor looks up each id and casts the view to the field's type;
 * unbind may run only once per binding.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;

public class FragmentRecommendArticle_ViewBinding<T extends FragmentRecommendArticle> implements Unbinder {
  protected T target;

  public FragmentRecommendArticle_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from the layout or has another type, so the layout
    // must keep these ids and view types.
    target.mSplitLineTopTv = Utils.findRequiredViewAsType(source, R.id.tv_split_line_top, "field 'mSplitLineTopTv'", TextView.class);
    target.mRecommendProductRv = Utils.findRequiredViewAsType(source, R.id.rv_recomment_article, "field 'mRecommendProductRv'", HiStreetRecyclerView.class);
    target.mRecommendUserListHsv = Utils.findRequiredViewAsType(source, R.id.hsv_recommend_user_list, "field 'mRecommendUserListHsv'", HorizontalScrollView.class);
    target.mBottomLineTv = Utils.findRequiredViewAsType(source, R.id.tv_split_b_line, "field 'mBottomLineTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSplitLineTopTv = null;
    target.mRecommendProductRv = null;
    target.mRecommendUserListHsv = null;
    target.mBottomLineTv = null;

    this.target = null;
  }
}
