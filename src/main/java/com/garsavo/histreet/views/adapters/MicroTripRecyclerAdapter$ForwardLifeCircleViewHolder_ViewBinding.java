/*
 * Binds the eighteen views of a forwarded-post row to ForwardLifeCircleViewHolder fields and
 * clears them in unbind(). Typed lookups cast the found view and throw IllegalStateException,
 * naming the quoted field, when the id is absent or the class differs. The two include containers
 * use the untyped lookup because their fields are plain Views. The field list in the constructor
 * and the one in unbind() must stay in step, or a cleared holder keeps a view reference. unbind()
 * clears target last, so a second call throws.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jaeger.ninegridimageview.NineGridImageView;
import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.CircleImageView;
import com.garsavo.histreet.views.widgets.LifeCircleTagLayout;

public class MicroTripRecyclerAdapter$ForwardLifeCircleViewHolder_ViewBinding<T extends
        MicroTripRecyclerAdapter.ForwardLifeCircleViewHolder> implements Unbinder {
    /**
     * Kept only between construction and unbind(); null marks the binding as cleared.
     */
    protected T target;

    public MicroTripRecyclerAdapter$ForwardLifeCircleViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        // The avatar id is the article-user one, which the hot row also uses, not the user id the
        // plain row binds.
        target.mLifeCircleUserIconImg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .img_item_life_circle_article_user, "field 'mLifeCircleUserIconImg'", CircleImageView
                .class);
        target.mLifeCircleUserNameTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .tv_item_forward_life_circle_user_name, "field 'mLifeCircleUserNameTv'", TextView
                .class);
        target.mLifeCirclePublishDateTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .tv_item_forward_life_circle_date, "field 'mLifeCirclePublishDateTv'", TextView
                .class);
        target.mLifeCircleMoreImgBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .img_btn_item_life_circle_more, "field 'mLifeCircleMoreImgBtn'", ImageButton.class);
        target.mLifeCirclePhotoImg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .img_item_forward_life_circle_photo, "field 'mLifeCirclePhotoImg'", ImageView.class);
        // The headline title uses tv_item_life_circle_act_title, not the content-title id the hot
        // row binds.
        target.mLifeCircleContentTitleTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .tv_item_life_circle_act_title, "field 'mLifeCircleContentTitleTv'", TextView.class);
        target.mLifeCircleContentAbstractTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .tv_item_forward_life_circle_article_abstract, "field 'mLifeCircleContentAbstractTv'", TextView.class);
        // Headline-card container, shown or hidden by the adapter depending on whether the
        // forwarded article has a headline.
        target.mForwardLifeCircleArticle = butterknife.internal.Utils.findRequiredView(source, R.id
                .include_item_forward_life_circle_article, "field 'mForwardLifeCircleArticle'");
        // Nine-photo grid inside the timeline container, filled from the forwarded article's
        // timeline resources.
        target.mLifeCirclePhotoNine = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .nine_img_item_forward_life_circle_photo, "field 'mLifeCirclePhotoNine'", NineGridImageView.class);
        target.mLifeCircleContentTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .tv_item_forward_life_circle_content, "field 'mLifeCircleContentTv'", TextView.class);
        // Timeline container for forwarded posts; the adapter shows it instead of the headline
        // card when a timeline is present.
        target.mForwardLifeCircle = butterknife.internal.Utils.findRequiredView(source, R.id
                .include_item_forward_life_circle_layout, "field 'mForwardLifeCircle'");
        // Holds the forwarder's own comment, kept separate from the forwarded article's text.
        target.mLifeCircleForwardContentTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .tv_item_forward_life_circle_content_abstract, "field 'mLifeCircleForwardContentTv'", TextView
                .class);
        // The like, comment, tag-layout and delete-label ids are the same ids the other two post
        // rows bind.
        target.mLifeCircleLikeCountTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .tv_item_life_circle_like_count, "field 'mLifeCircleLikeCountTv'", TextView.class);
        target.mLifeCircleLikeImgBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .img_btn_item_life_circle_like, "field 'mLifeCircleLikeImgBtn'", ImageButton.class);
        target.mLifeCircleCommentCountTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .tv_item_life_circle_comment_count, "field 'mLifeCircleCommentCountTv'", TextView
                .class);
        target.mLifeCircleCommentImgBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .img_btn_item_life_circle_comment, "field 'mLifeCircleCommentImgBtn'", ImageButton
                .class);
        target.mLifeCircleTagLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .taglayout_item_life_circle, "field 'mLifeCircleTagLayout'", LifeCircleTagLayout
                .class);
        target.mDelArticleTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .tv_del_article_title, "field 'mDelArticleTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mLifeCircleUserIconImg = null;
        target.mLifeCircleUserNameTv = null;
        target.mLifeCirclePublishDateTv = null;
        target.mLifeCircleMoreImgBtn = null;
        target.mLifeCirclePhotoImg = null;
        target.mLifeCircleContentTitleTv = null;
        target.mLifeCircleContentAbstractTv = null;
        target.mForwardLifeCircleArticle = null;
        target.mLifeCirclePhotoNine = null;
        target.mLifeCircleContentTv = null;
        target.mForwardLifeCircle = null;
        target.mLifeCircleForwardContentTv = null;
        target.mLifeCircleLikeCountTv = null;
        target.mLifeCircleLikeImgBtn = null;
        target.mLifeCircleCommentCountTv = null;
        target.mLifeCircleCommentImgBtn = null;
        target.mLifeCircleTagLayout = null;
        target.mDelArticleTv = null;

        // Cleared after the fields, so the null check above fails on any later call.
        this.target = null;
    }
}
