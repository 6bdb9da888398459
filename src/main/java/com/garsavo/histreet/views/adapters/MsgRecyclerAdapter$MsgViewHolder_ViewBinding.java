/*
 * Binds a message list row's views to the fields of a MsgRecyclerAdapter.MsgViewHolder and
 * releases them again. The constructor looks up eight child views under the given source view by
 * resource id and stores each in the holder. unbind then nulls those same eight fields and drops
 * the holder reference, so each binding can be cleared only once.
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

public class MsgRecyclerAdapter$MsgViewHolder_ViewBinding<T extends MsgRecyclerAdapter.MsgViewHolder> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; a null value is how unbind tells that
   * the bindings were already cleared.
   */
  protected T target;

  public MsgRecyclerAdapter$MsgViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent under source or the view is not of the
    // requested class; the quoted field name is only used to word that failure.
    target.mItemMsgIntroducationTv = Utils.findRequiredViewAsType(source, R.id.tv_item_msg_introducation, "field 'mItemMsgIntroducationTv'", TextView.class);
    target.mItemMsgTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_item_msg_title, "field 'mItemMsgTitleTv'", TextView.class);
    target.mItemMsgTipTv = Utils.findRequiredViewAsType(source, R.id.tv_item_msg_tip, "field 'mItemMsgTipTv'", TextView.class);
    target.mItemMsgDateTv = Utils.findRequiredViewAsType(source, R.id.tv_item_msg_date, "field 'mItemMsgDateTv'", TextView.class);
    target.mItemSplitLineTv = Utils.findRequiredViewAsType(source, R.id.tv_bto_split_line, "field 'mItemSplitLineTv'", TextView.class);
    target.mItemCatMsgDetailsBtn = Utils.findRequiredViewAsType(source, R.id.btn_item_cat_msg_details, "field 'mItemCatMsgDetailsBtn'", Button.class);
    target.mCatMoreJtImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_item_cat_jt, "field 'mCatMoreJtImgBtn'", ImageButton.class);
    target.mMsgIconImg = Utils.findRequiredViewAsType(source, R.id.img_msg_icon, "field 'mMsgIconImg'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call reaches this check with target already null and throws instead of
    // silently nulling nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mItemMsgIntroducationTv = null;
    target.mItemMsgTitleTv = null;
    target.mItemMsgTipTv = null;
    target.mItemMsgDateTv = null;
    target.mItemSplitLineTv = null;
    target.mItemCatMsgDetailsBtn = null;
    target.mCatMoreJtImgBtn = null;
    target.mMsgIconImg = null;

    this.target = null;
  }
}
