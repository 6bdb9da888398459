/*
 * Binds the article-details fragment to its inflated layout. The constructor looks up each view by
 * id, stores it in the fragment's fields, and attaches debounced click handlers that forward four
 * taps (follow, more likers, comment, like) to fragment methods. Views that carry a handler are
 * also kept in this object's own fields, so unbind can detach their listeners after nulling the
 * fragment's fields. Construction and unbind form a pair, and a second unbind throws.
 */
package com.garsavo.histreet.ui.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.CircleImageView;
import com.garsavo.histreet.views.widgets.FlowLayout;
import com.garsavo.histreet.views.widgets.LifeCircleTagLayout;
import com.garsavo.histreet.views.widgets.StickyLayout;

/**
 * Function: 文章详情 view 绑定.<br/>
 */
public class FragmentArticleDetails_ViewBinding<T extends FragmentArticleDetails> implements Unbinder {
  /**
   * Fragment that receives the views; unbind sets it to null, which also marks this binding as
   * spent.
   */
  protected T target;

  /**
   * Held only so unbind can remove the follow button's listener; the three view fields below do
   * the same for their own handlers.
   */
  private View addFollowView;

  private View moreLikeUserView;

  private View commentView;

  private View likeView;

  /**
   * Every lookup is required: a missing id or a view of the wrong class throws at construction,
   * with the field or method named in the message, so layout and fields must stay in step. target
   * is final because the anonymous listeners capture it.
   */
  public FragmentArticleDetails_ViewBinding(final T target, View source) {
    this.target = target;

    target.mArticleDetailsCovalImg = Utils.findRequiredViewAsType(source, R.id.img_article_details_coval, "field 'mArticleDetailsCovalImg'", ImageView.class);
    target.mStickyLayout = Utils.findRequiredViewAsType(source, R.id.sticky_article_details_layout, "field 'mStickyLayout'", StickyLayout.class);
    target.mHeadRlayout = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_topview, "field 'mHeadRlayout'", RelativeLayout.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", CircleImageView.class);
    target.txtContentName = Utils.findRequiredViewAsType(source, R.id.txt_content_name, "field 'txtContentName'", TextView.class);
    target.txtDateTime = Utils.findRequiredViewAsType(source, R.id.txt_date_time, "field 'txtDateTime'", TextView.class);
    // One view serves both a field and a click method, so it is looked up once untyped, then cast
    // for the field and reused for the listener.
    View view = Utils.findRequiredView(source, R.id.btn_add_follow, "field 'btnAddFollow' and method 'onAddFollowClick'");
    target.btnAddFollow = Utils.castView(view, R.id.btn_add_follow, "field 'btnAddFollow'", Button.class);
    addFollowView = view;
    // DebouncingOnClickListener is ButterKnife's shared debouncer, so a rapid second tap on any
    // bound view is dropped rather than calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddFollowClick();
      }
    });
    target.txtMicrotravelTitle = Utils.findRequiredViewAsType(source, R.id.txt_microtravel_title, "field 'txtMicrotravelTitle'", TextView.class);
    target.microtravelContentLayout = Utils.findRequiredViewAsType(source, R.id.microtravel_content_layout, "field 'microtravelContentLayout'", FrameLayout.class);
    target.microtravelMerchantLayout = Utils.findRequiredViewAsType(source, R.id.microtravel_merchant_layout, "field 'microtravelMerchantLayout'", FrameLayout.class);
    target.mRecommendTagLayout = Utils.findRequiredViewAsType(source, R.id.recommend_default_tag_layout, "field 'mRecommendTagLayout'", LifeCircleTagLayout.class);
    target.mArticleDetailsLikeBtn = Utils.findRequiredViewAsType(source, R.id.btn_fragment_article_details_like, "field 'mArticleDetailsLikeBtn'", ImageButton.class);
    target.mArticleDetailsLikeCountTv = Utils.findRequiredViewAsType(source, R.id.tv_article_like_count, "field 'mArticleDetailsLikeCountTv'", TextView.class);
    target.mArticleDetailsForwardBtn = Utils.findRequiredViewAsType(source, R.id.btn_fragment_article_details_forward, "field 'mArticleDetailsForwardBtn'", ImageButton.class);
    target.mArticleDetailsForwardCountTv = Utils.findRequiredViewAsType(source, R.id.tv_article_forward_count, "field 'mArticleDetailsForwardCountTv'", TextView.class);
    target.mArticleDetailsCommentCountTv = Utils.findRequiredViewAsType(source, R.id.tv_article_comment_count, "field 'mArticleDetailsCommentCountTv'", TextView.class);
    target.mArticleLikeCountTv = Utils.findRequiredViewAsType(source, R.id.tv_include_article_like_layout_like_count, "field 'mArticleLikeCountTv'", TextView.class);
    target.mArticleLikeUserIconLlayout = Utils.findRequiredViewAsType(source, R.id.llayout_include_article_like_layout_user_icon, "field 'mArticleLikeUserIconLlayout'", LinearLayout.class);
    target.mArticleIconLlayout = Utils.findRequiredViewAsType(source, R.id.article_type_layout, "field 'mArticleIconLlayout'", LinearLayout.class);
    // Kept as a plain View, so no class check is made for this id; the same holds for mArticonView
    // and mTipView.
    target.mArticleTitleLayout = Utils.findRequiredView(source, R.id.microtravel_article_title_layout, "field 'mArticleTitleLayout'");
    target.mSplitLineTv = Utils.findRequiredViewAsType(source, R.id.tv_split_line, "field 'mSplitLineTv'", TextView.class);
    target.mArticleAbstractTv = Utils.findRequiredViewAsType(source, R.id.tv_microtravel_article_abstract, "field 'mArticleAbstractTv'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'viewpager'", ViewPager.class);
    target.mSharedFlayout = Utils.findRequiredViewAsType(source, R.id.flayout_shared, "field 'mSharedFlayout'", FrameLayout.class);
    target.mSharedArticleLlayout = Utils.findRequiredViewAsType(source, R.id.ll_share_article, "field 'mSharedArticleLlayout'", FlowLayout.class);
    target.mCancelShareBtn = Utils.findRequiredViewAsType(source, R.id.btn_cancel_share, "field 'mCancelShareBtn'", Button.class);
    target.mArticonView = Utils.findRequiredView(source, R.id.llayout_articon_a, "field 'mArticonView'");
    target.mTipView = Utils.findRequiredView(source, R.id.include_article_details_data_load_tip_layout, "field 'mTipView'");
    // This id and the next two have no field, only a handler, so the view is kept solely in this
    // binding for unbinding.
    view = Utils.findRequiredView(source, R.id.img_btn_include_article_like_layout_more, "method 'catMoreLikeUser'");
    moreLikeUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.catMoreLikeUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fragment_article_details_comment, "method 'onCommentClick'");
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentClick();
      }
    });
    // The like handler is attached to the view with id rlayout_article_details_like, not to
    // mArticleDetailsLikeBtn, which gets no listener here.
    view = Utils.findRequiredView(source, R.id.rlayout_article_details_like, "method 'onLikeClick'");
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLikeClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mArticleDetailsCovalImg = null;
    target.mStickyLayout = null;
    target.mHeadRlayout = null;
    target.imgAvatar = null;
    target.txtContentName = null;
    target.txtDateTime = null;
    target.btnAddFollow = null;
    target.txtMicrotravelTitle = null;
    target.microtravelContentLayout = null;
    target.microtravelMerchantLayout = null;
    target.mRecommendTagLayout = null;
    target.mArticleDetailsLikeBtn = null;
    target.mArticleDetailsLikeCountTv = null;
    target.mArticleDetailsForwardBtn = null;
    target.mArticleDetailsForwardCountTv = null;
    target.mArticleDetailsCommentCountTv = null;
    target.mArticleLikeCountTv = null;
    target.mArticleLikeUserIconLlayout = null;
    target.mArticleIconLlayout = null;
    target.mArticleTitleLayout = null;
    target.mSplitLineTv = null;
    target.mArticleAbstractTv = null;
    target.tabLayout = null;
    target.viewpager = null;
    target.mSharedFlayout = null;
    target.mSharedArticleLlayout = null;
    target.mCancelShareBtn = null;
    target.mArticonView = null;
    target.mTipView = null;

    // Removing each listener breaks the view-to-fragment reference held by the anonymous class;
    // nulling the fields then leaves this binding holding no views either.
    addFollowView.setOnClickListener(null);
    addFollowView = null;
    moreLikeUserView.setOnClickListener(null);
    moreLikeUserView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    likeView.setOnClickListener(null);
    likeView = null;

    // Clearing target last is what makes a repeated unbind fail at the check above.
    this.target = null;
  }
}
