/*
 * Binds four views of a fans list row to a FansViewHolder's fields and clears them again. The
 * constructor looks up each id in the source view and assigns the typed view to the target. unbind
 * nulls those fields and drops the target, so a second unbind call throws.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.CircleImageView;

public class FansRecyclerAdapter$FansViewHolder_ViewBinding<T extends FansRecyclerAdapter.FansViewHolder> implements Unbinder {
  protected T target;

  public FansRecyclerAdapter$FansViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class. The quoted field name goes into that error message.
    target.mFansIconImg = Utils.findRequiredViewAsType(source, R.id.img_fans_icon, "field 'mFansIconImg'", CircleImageView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_fans_name, "field 'mUserNameTv'", TextView.class);
    target.mFansSplitLineTv = Utils.findRequiredViewAsType(source, R.id.tv_item_fans_split_line, "field 'mFansSplitLineTv'", TextView.class);
    target.mAddFansImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_add_fans, "field 'mAddFansImgBtn'", ImageButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFansIconImg = null;
    target.mUserNameTv = null;
    target.mFansSplitLineTv = null;
    target.mAddFansImgBtn = null;

    this.target = null;
  }
}
