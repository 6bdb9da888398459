/*
 * Looks up the article-details screen's title bars, back and share buttons, cover and author
 * views, article web view, comment list, like and comment counters, share panel and scroll view by
 * id under one root view. It stores each one in the fragment and clears them all in unbind. The
 * fragment's view fields stay null until this constructor has run. unbind may run only once,
 * because the cleared target makes a second call throw.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.FlowLayout;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.HiStreetWebView;
import com.garsavo.histreet.views.widgets.HistreetScrollView;
import com.garsavo.histreet.views.widgets.LifeCircleTagLayout;

public class FragmentMicroStrokeArticleDetails_ViewBinding<T extends FragmentMicroStrokeArticleDetails> implements Unbinder {
  /**
   * Holds the fragment between binding and unbind; null marks the bindings as cleared.
   */
  protected T target;

  /**
   * Every lookup is required. ButterKnife throws with the quoted field description when an id is
   * absent under source or the view is not of the given class, so the layout must contain all 26
   * ids.
   */
  public FragmentMicroStrokeArticleDetails_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBgTv = Utils.findRequiredViewAsType(source, R.id.tv_fragment_title_bg, "field 'mTitleBgTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_sale_details_title, "field 'mTitleTv'", TextView.class);
    // The two back buttons and the two share buttons are bound from separate ids, so each pair is
    // two distinct views in the layout.
    target.mBackDefaultImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_back_normal, "field 'mBackDefaultImgBtn'", ImageButton.class);
    target.mBackImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_back, "field 'mBackImgBtn'", ImageButton.class);
    target.mShareDefaultImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_share, "field 'mShareDefaultImgBtn'", ImageButton.class);
    target.mShareImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_share_bottom, "field 'mShareImgBtn'", ImageButton.class);
    target.mArticleCoverImg = Utils.findRequiredViewAsType(source, R.id.img_article_details_cover, "field 'mArticleCoverImg'", ImageView.class);
    target.mAvatarImg = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mAvatarImg'", ImageView.class);
    target.mPublishNameTv = Utils.findRequiredViewAsType(source, R.id.txt_content_name, "field 'mPublishNameTv'", TextView.class);
    target.mPublishTimeTv = Utils.findRequiredViewAsType(source, R.id.txt_date_time, "field 'mPublishTimeTv'", TextView.class);
    target.mRecommendTagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout_article, "field 'mRecommendTagLayout'", LifeCircleTagLayout.class);
    target.mArticleTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_article_title, "field 'mArticleTitleTv'", TextView.class);
    target.mArticleSubTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_article_sub_title, "field 'mArticleSubTitleTv'", TextView.class);
    target.mArticleWebView = Utils.findRequiredViewAsType(source, R.id.web_view_micro_stroke_article, "field 'mArticleWebView'", HiStreetWebView.class);
    target.mHiStreetRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_article_comment, "field 'mHiStreetRecyclerView'", HiStreetRecyclerView.class);
    target.mLikeImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_article_like, "field 'mLikeImgBtn'", ImageButton.class);
    target.mLikeCountTv = Utils.findRequiredViewAsType(source, R.id.tv_article_like_count, "field 'mLikeCountTv'", TextView.class);
    target.mCommentImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_comment, "field 'mCommentImgBtn'", ImageButton.class);
    target.mCommentCountTv = Utils.findRequiredViewAsType(source, R.id.tv_article_comment_count, "field 'mCommentCountTv'", TextView.class);
    target.mCancelShareBtn = Utils.findRequiredViewAsType(source, R.id.btn_cancel_share, "field 'mCancelShareBtn'", Button.class);
    target.mSharedFlayout = Utils.findRequiredViewAsType(source, R.id.flayout_shared, "field 'mSharedFlayout'", FrameLayout.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.ll_share_article, "field 'mFlowLayout'", FlowLayout.class);
    // Bound without a type, so the tip layout and the status-bar spacer below stay plain View
    // fields and any view class passes.
    target.mTipView = Utils.findRequiredView(source, R.id.include_data_load_tip_layout, "field 'mTipView'");
    target.needOffsetView = Utils.findRequiredView(source, R.id.fake_statusbar_view, "field 'needOffsetView'");
    target.mRootTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_root_title, "field 'mRootTitleTv'", TextView.class);
    target.mHistreetScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view_article, "field 'mHistreetScrollView'", HistreetScrollView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the null check and the field resets use one reference.
    T target = this.target;
    // A second unbind finds target already null and throws rather than clearing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is reset here, so the fragment keeps no view references
    // after unbind. A field added to the constructor needs a matching line here.
    target.mTitleBgTv = null;
    target.mTitleTv = null;
    target.mBackDefaultImgBtn = null;
    target.mBackImgBtn = null;
    target.mShareDefaultImgBtn = null;
    target.mShareImgBtn = null;
    target.mArticleCoverImg = null;
    target.mAvatarImg = null;
    target.mPublishNameTv = null;
    target.mPublishTimeTv = null;
    target.mRecommendTagLayout = null;
    target.mArticleTitleTv = null;
    target.mArticleSubTitleTv = null;
    target.mArticleWebView = null;
    target.mHiStreetRecyclerView = null;
    target.mLikeImgBtn = null;
    target.mLikeCountTv = null;
    target.mCommentImgBtn = null;
    target.mCommentCountTv = null;
    target.mCancelShareBtn = null;
    target.mSharedFlayout = null;
    target.mFlowLayout = null;
    target.mTipView = null;
    target.needOffsetView = null;
    target.mRootTitleTv = null;
    target.mHistreetScrollView = null;

    // Dropping the target both frees the fragment and arms the check above for any later call.
    this.target = null;
  }
}
