/*
 * Fills the six view fields of a plain comment row holder by finding each view by id in the given
 * view and casting it to the field's type. unbind later clears those fields. The constructor must
 * run before unbind, and unbind may run only once per instance.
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

public class HiMsgCommentListAdapter$CommentViewHolder_ViewBinding<T extends HiMsgCommentListAdapter.CommentViewHolder> implements Unbinder {
  /**
   * This is the holder whose fields get filled. It becomes null after unbind, which marks the
   * bindings as cleared.
   */
  protected T target;

  public HiMsgCommentListAdapter$CommentViewHolder_ViewBinding(T target, View view) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so a layout mismatch fails at bind time.
    target.commentUserIconImg = Utils.findRequiredViewAsType(view, R.id.img_comment_user_icon, "field 'commentUserIconImg'", CircleImageView.class);
    target.commentUserNameTv = Utils.findRequiredViewAsType(view, R.id.tv_comment_user_name, "field 'commentUserNameTv'", TextView.class);
    target.commentPublisTimeTv = Utils.findRequiredViewAsType(view, R.id.tv_comment_publis_time, "field 'commentPublisTimeTv'", TextView.class);
    target.commentContentTv = Utils.findRequiredViewAsType(view, R.id.tv_comment_content, "field 'commentContentTv'", TextView.class);
    target.commentLikeBtn = Utils.findRequiredViewAsType(view, R.id.btn_like_comment, "field 'commentLikeBtn'", Button.class);
    target.mCommentPhotoImg = Utils.findRequiredViewAsType(view, R.id.img_comment_photo, "field 'mCommentPhotoImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commentUserIconImg = null;
    target.commentUserNameTv = null;
    target.commentPublisTimeTv = null;
    target.commentContentTv = null;
    target.commentLikeBtn = null;
    target.mCommentPhotoImg = null;

    this.target = null;
  }
}
