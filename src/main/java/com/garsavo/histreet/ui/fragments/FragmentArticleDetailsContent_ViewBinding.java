/*
 * Binds and clears the view fields of FragmentArticleDetailsContent. The constructor looks up each
 * annotated view in the source view by id and assigns it to the matching target field, using the
 * field name in the failure message. unbind sets every field back to null and forgets the target,
 * so a binding can be cleared only once.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaeger.ninegridimageview.NineGridImageView;
import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.LifeCircleTagLayout;

public class FragmentArticleDetailsContent_ViewBinding<T extends FragmentArticleDetailsContent> implements Unbinder {
  protected T target;

  /**
   * Every lookup is a required one: ButterKnife's Utils raises an exception naming the field when
   * an id is missing or the view has the wrong type, so the layout must contain all eleven views.
   */
  public FragmentArticleDetailsContent_ViewBinding(T target, View source) {
    this.target = target;

    target.mArticleContentTv = Utils.findRequiredViewAsType(source, R.id.tv_article_details_content, "field 'mArticleContentTv'", TextView.class);
    target.mArticleNineGridImg = Utils.findRequiredViewAsType(source, R.id.nine_img_article_details_photo, "field 'mArticleNineGridImg'", NineGridImageView.class);
    target.mLifeCircleTagLayout = Utils.findRequiredViewAsType(source, R.id.artice_recommend_tag_layout, "field 'mLifeCircleTagLayout'", LifeCircleTagLayout.class);
    target.mForwardContentRlayout = Utils.findRequiredViewAsType(source, R.id.rlayout_forward_content, "field 'mForwardContentRlayout'", RelativeLayout.class);
    target.mForwardArticleView = Utils.findRequiredView(source, R.id.include_item_forward_life_circle_article, "field 'mForwardArticleView'");
    target.mForwardLifeCircleView = Utils.findRequiredView(source, R.id.include_item_forward_life_circle_layout, "field 'mForwardLifeCircleView'");
    target.mForwardNineGridPhoto = Utils.findRequiredViewAsType(source, R.id.nine_img_item_forward_life_circle_photo, "field 'mForwardNineGridPhoto'", NineGridImageView.class);
    target.mForwardLifeCircleContentTv = Utils.findRequiredViewAsType(source, R.id.tv_item_forward_life_circle_content, "field 'mForwardLifeCircleContentTv'", TextView.class);
    target.mForwardArticleAbstractTv = Utils.findRequiredViewAsType(source, R.id.tv_item_forward_life_circle_article_abstract, "field 'mForwardArticleAbstractTv'", TextView.class);
    target.mForwardArticlePhotoImg = Utils.findRequiredViewAsType(source, R.id.img_item_forward_life_circle_photo, "field 'mForwardArticlePhotoImg'", ImageView.class);
    target.mForwardArticleTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_item_life_circle_act_title, "field 'mForwardArticleTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mArticleContentTv = null;
    target.mArticleNineGridImg = null;
    target.mLifeCircleTagLayout = null;
    target.mForwardContentRlayout = null;
    target.mForwardArticleView = null;
    target.mForwardLifeCircleView = null;
    target.mForwardNineGridPhoto = null;
    target.mForwardLifeCircleContentTv = null;
    target.mForwardArticleAbstractTv = null;
    target.mForwardArticlePhotoImg = null;
    target.mForwardArticleTitleTv = null;

    // Dropping the reference means this binding object no longer holds on to the fragment.
    this.target = null;
  }
}
