/*
 * Fills the eight view fields of a reply row holder from the given view: avatar, name, time, like
 * button, two text lines and two photos. Each view is found by id and cast to its field's type.
 * unbind later sets every field to null and forgets the holder. It must follow the constructor and
 * may run only once.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.CircleImageView;

public class HiMsgCommentListAdapter$ReplyCommentHolderView_ViewBinding<T extends HiMsgCommentListAdapter.ReplyCommentHolderView> implements Unbinder {
  /**
   * This is the holder being filled. It is null once unbind has run, and that null state is what
   * the repeat check in unbind tests.
   */
  protected T target;

  public HiMsgCommentListAdapter$ReplyCommentHolderView_ViewBinding(T target, View view) {
    this.target = target;

    // If any id is absent or has the wrong view type, construction fails with an exception that
    // names the field.
    target.mUserIconImg = Utils.findRequiredViewAsType(view, R.id.img_reply_comment_user_icon, "field 'mUserIconImg'", CircleImageView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(view, R.id.tv_reply_comment_user_name, "field 'mUserNameTv'", TextView.class);
    target.mPublishTv = Utils.findRequiredViewAsType(view, R.id.tv_reply_comment_publis_time, "field 'mPublishTv'", TextView.class);
    target.mReplyLikeBtn = Utils.findRequiredViewAsType(view, R.id.btn_like_reply_comment, "field 'mReplyLikeBtn'", Button.class);
    target.mReplyMsgTv = Utils.findRequiredViewAsType(view, R.id.tv_reply_comment_content, "field 'mReplyMsgTv'", TextView.class);
    target.mReplyPhotoImg = Utils.findRequiredViewAsType(view, R.id.img_reply_comment_photo, "field 'mReplyPhotoImg'", ImageView.class);
    target.mReplyMulitpleMsgTv = Utils.findRequiredViewAsType(view, R.id.tv_reply_comment_list_reply_msg, "field 'mReplyMulitpleMsgTv'", TextView.class);
    target.mCommentPhotoImg = Utils.findRequiredViewAsType(view, R.id.img_reply_comment_reply_photo, "field 'mCommentPhotoImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserIconImg = null;
    target.mUserNameTv = null;
    target.mPublishTv = null;
    target.mReplyLikeBtn = null;
    target.mReplyMsgTv = null;
    target.mReplyPhotoImg = null;
    target.mReplyMulitpleMsgTv = null;
    target.mCommentPhotoImg = null;

    this.target = null;
  }
}
