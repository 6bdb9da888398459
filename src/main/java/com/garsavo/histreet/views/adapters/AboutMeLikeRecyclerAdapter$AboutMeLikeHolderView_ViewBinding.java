/*
 * Connects an AboutMeLikeHolderView to the child views of one inflated like row and later lets
 * them go. The constructor looks up each view by id under the given source view and stores it in
 * the matching holder field. unbind sets those same fields back to null and drops the holder, so
 * it must follow construction and can succeed only once.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.CircleImageView;

public class AboutMeLikeRecyclerAdapter$AboutMeLikeHolderView_ViewBinding<T extends AboutMeLikeRecyclerAdapter.AboutMeLikeHolderView>
        implements Unbinder {
    protected T target;

    /**
     * Each lookup is required and fails with a message naming the field when its id is absent, so
     * the row layout must contain all ten ids.
     */
    public AboutMeLikeRecyclerAdapter$AboutMeLikeHolderView_ViewBinding(T target, View source) {
        this.target = target;

        target.mUserIconImg = Utils.findRequiredViewAsType(source, R.id.img_comment_list_user_icon, "field 'mUserIconImg'", CircleImageView.class);
        target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_comment_list_user_name, "field 'mUserNameTv'", TextView.class);
        target.mPublishDateTv = Utils.findRequiredViewAsType(source, R.id.tv_comment_list_publish, "field 'mPublishDateTv'", TextView.class);
        target.mUnLikeTv = Utils.findRequiredViewAsType(source, R.id.tv_comment_list_unlike, "field 'mUnLikeTv'", TextView.class);
        target.mLikeMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_about_me_like_list_like_msg, "field 'mLikeMsgTv'", TextView.class);
        target.mMsgPhotoImg = Utils.findRequiredViewAsType(source, R.id.img_comment_list_msg_photo, "field 'mMsgPhotoImg'", ImageView.class);
        target.mArticleAbstract = Utils.findRequiredViewAsType(source, R.id.tv_comment_list_msg_content, "field 'mArticleAbstract'", TextView.class);
        target.mCommentUserIconImg = Utils.findRequiredViewAsType(source, R.id.img_comment_user_icon, "field 'mCommentUserIconImg'", ImageView.class);
        target.mCommentMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_about_me_like_comment_msg, "field 'mCommentMsgTv'", TextView.class);
        // Kept as a plain View, so only the presence of this id is required, not any particular
        // widget type.
        target.mContentLayout = Utils.findRequiredView(source, R.id.include_item_comment_list_content_layout, "field 'mContentLayout'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mUserIconImg = null;
        target.mUserNameTv = null;
        target.mPublishDateTv = null;
        target.mUnLikeTv = null;
        target.mLikeMsgTv = null;
        target.mMsgPhotoImg = null;
        target.mArticleAbstract = null;
        target.mCommentUserIconImg = null;
        target.mCommentMsgTv = null;
        target.mContentLayout = null;

        this.target = null;
    }
}
