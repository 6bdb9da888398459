/*
 * Binds the four views of one relevant-user row into a RelevantViewHolder's fields and later
 * releases them. The constructor looks up each view by id inside source and stores it on target;
 * unbind clears those fields and then target, so it can run only once.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.CircleImageView;

public class RelevantUserRvAdapter$RelevantViewHolder_ViewBinding<T extends RelevantUserRvAdapter.RelevantViewHolder> implements Unbinder {
  protected T target;

  public RelevantUserRvAdapter$RelevantViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, and puts the quoted field name in the error message.
    target.mUserIconImg = Utils.findRequiredViewAsType(source, R.id.img_item_relevant_user_icon, "field 'mUserIconImg'", CircleImageView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_item_relevant_user_name, "field 'mUserNameTv'", TextView.class);
    target.mUserInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_item_relevant_info, "field 'mUserInfoTv'", TextView.class);
    target.mFollowBtn = Utils.findRequiredViewAsType(source, R.id.btn_item_relevant_follow, "field 'mFollowBtn'", Button.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserIconImg = null;
    target.mUserNameTv = null;
    target.mUserInfoTv = null;
    target.mFollowBtn = null;

    this.target = null;
  }
}
