/*
 * Binds the seven views of one message row to the MsgViewHolder's fields by resource id, checking
 * each one's type. A missing or mistyped view makes the lookup fail at bind time. There are no
 * click bindings, so unbind only nulls the seven fields and then the target.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.CircleImageView;

public class MeReceyclerAdapter$MsgViewHolder_ViewBinding<T extends MeReceyclerAdapter.MsgViewHolder> implements Unbinder {
  protected T target;

  public MeReceyclerAdapter$MsgViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mItemMsgTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_item_msg_title, "field 'mItemMsgTitleTv'", TextView.class);
    target.mItemCatMsgDetailsBtn = Utils.findRequiredViewAsType(source, R.id.btn_item_cat_msg_details, "field 'mItemCatMsgDetailsBtn'", Button.class);
    target.mItemCatJtImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_item_cat_jt, "field 'mItemCatJtImgBtn'", ImageButton.class);
    target.mMsgIconImg = Utils.findRequiredViewAsType(source, R.id.img_msg_icon, "field 'mMsgIconImg'", CircleImageView.class);
    target.mSpilitBLine = Utils.findRequiredViewAsType(source, R.id.tv_fragment_me_split_b_line, "field 'mSpilitBLine'", TextView.class);
    target.mSpilitSLine = Utils.findRequiredViewAsType(source, R.id.tv_fragment_me_split_s_line, "field 'mSpilitSLine'", TextView.class);
    target.mCenterTv = Utils.findRequiredViewAsType(source, R.id.tv_item_fragment_me_center, "field 'mCenterTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; this check makes a second call throw instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItemMsgTitleTv = null;
    target.mItemCatMsgDetailsBtn = null;
    target.mItemCatJtImgBtn = null;
    target.mMsgIconImg = null;
    target.mSpilitBLine = null;
    target.mSpilitSLine = null;
    target.mCenterTv = null;

    // Cleared last, so the binding counts as active until every field has been nulled.
    this.target = null;
  }
}
