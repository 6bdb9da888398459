/*
 * Binds the ten views of a comment row into an AboutMeCommentHolderView and releases them again.
 * The constructor looks up each view by id within source and assigns it to target; unbind nulls
 * every field and then target, so a second unbind throws IllegalStateException.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.CircleImageView;

public class ReplyCommentRecyclerAdapter$AboutMeCommentHolderView_ViewBinding<T extends ReplyCommentRecyclerAdapter.AboutMeCommentHolderView> implements Unbinder {
  protected T target;

  public ReplyCommentRecyclerAdapter$AboutMeCommentHolderView_ViewBinding(T target,
      View source) {
    this.target = target;

    // Each typed lookup throws if the id is absent or the view is not of the requested class,
    // naming the field in the message.
    target.mUserIconImg = Utils.findRequiredViewAsType(source, R.id.img_comment_list_user_icon, "field 'mUserIconImg'", CircleImageView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_comment_list_user_name, "field 'mUserNameTv'", TextView.class);
    target.mPublishDateTv = Utils.findRequiredViewAsType(source, R.id.tv_comment_list_publish, "field 'mPublishDateTv'", TextView.class);
    target.mReplyCommentTv = Utils.findRequiredViewAsType(source, R.id.tv_comment_list_unlike, "field 'mReplyCommentTv'", TextView.class);
    target.mReplyCommentTvMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_about_me_like_list_like_msg, "field 'mReplyCommentTvMsgTv'", TextView.class);
    target.mMsgPhotoImg = Utils.findRequiredViewAsType(source, R.id.img_comment_list_msg_photo, "field 'mMsgPhotoImg'", ImageView.class);
    target.mArticleAbstract = Utils.findRequiredViewAsType(source, R.id.tv_comment_list_msg_content, "field 'mArticleAbstract'", TextView.class);
    target.mCommentUserIconImg = Utils.findRequiredViewAsType(source, R.id.img_comment_user_icon, "field 'mCommentUserIconImg'", ImageView.class);
    target.mCommentMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_about_me_like_comment_msg, "field 'mCommentMsgTv'", TextView.class);
    // The content layout is bound as a plain View, so it only has to be present; no class is
    // checked.
    target.mContentLayout = Utils.findRequiredView(source, R.id.include_item_comment_list_content_layout, "field 'mContentLayout'");
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserIconImg = null;
    target.mUserNameTv = null;
    target.mPublishDateTv = null;
    target.mReplyCommentTv = null;
    target.mReplyCommentTvMsgTv = null;
    target.mMsgPhotoImg = null;
    target.mArticleAbstract = null;
    target.mCommentUserIconImg = null;
    target.mCommentMsgTv = null;
    target.mContentLayout = null;

    // Clearing target marks the binding as released and drops its reference to the holder.
    this.target = null;
  }
}
