/*
 * Binds the twelve views of a hot-article row to HotLifeCircleViewHolder fields and clears them in
 * unbind(). Each lookup casts to the field's class and throws IllegalStateException, naming the
 * quoted field, when the id is missing or the view has another class. Unlike the plain and
 * forwarded rows, this row has no more button and no photo grid; a single cover ImageView stands
 * for the headline. unbind() nulls target last, so it can run only once.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.CircleImageView;
import com.garsavo.histreet.views.widgets.LifeCircleTagLayout;

public class MicroTripRecyclerAdapter$HotLifeCircleViewHolder_ViewBinding<T extends
        MicroTripRecyclerAdapter.HotLifeCircleViewHolder> implements Unbinder {
    /**
     * Held from construction until unbind(); null afterwards.
     */
    protected T target;

    public MicroTripRecyclerAdapter$HotLifeCircleViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        // The avatar uses the article-user id, shared with the forwarded row; the name and date
        // ids are the ones the plain row also binds.
        target.mLifeCircleUserIconImg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .img_item_life_circle_article_user, "field 'mLifeCircleUserIconImg'", CircleImageView
                .class);
        target.mLifeCircleUserNameTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .tv_item_life_circle_user_name, "field 'mLifeCircleUserNameTv'", TextView.class);
        target.mLifeCirclePublishDateTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .tv_item_life_circle_date, "field 'mLifeCirclePublishDateTv'", TextView.class);
        // Cover image for the headline; the adapter also tags it with the article under this same
        // id.
        target.mLifeCirclePhotoImg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .img_item_life_circle_photo, "field 'mLifeCirclePhotoImg'", ImageView.class);
        // The adapter fills the title and abstract views from the article's headline.
        target.mLifeCircleContentTitleTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .tv_item_life_circle_content_title, "field 'mLifeCircleContentTitleTv'", TextView.class);
        target.mLifeCircleContentAbstractTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .tv_item_life_circle_content_abstract, "field 'mLifeCircleContentAbstractTv'", TextView
                .class);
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
        // Delete label, which the adapter shows only on the signed-in user's own posts.
        target.mDelArticleTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .tv_del_article_title, "field 'mDelArticleTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Every field assigned in the constructor is cleared here, in the same order.
        target.mLifeCircleUserIconImg = null;
        target.mLifeCircleUserNameTv = null;
        target.mLifeCirclePublishDateTv = null;
        target.mLifeCirclePhotoImg = null;
        target.mLifeCircleContentTitleTv = null;
        target.mLifeCircleContentAbstractTv = null;
        target.mLifeCircleLikeCountTv = null;
        target.mLifeCircleLikeImgBtn = null;
        target.mLifeCircleCommentCountTv = null;
        target.mLifeCircleCommentImgBtn = null;
        target.mLifeCircleTagLayout = null;
        target.mDelArticleTv = null;

        // Clearing target last makes the guard above fail on any later call.
        this.target = null;
    }
}
