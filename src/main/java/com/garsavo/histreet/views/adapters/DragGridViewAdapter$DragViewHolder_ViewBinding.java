/*
 * Binds a drag grid cell holder's picture view and delete button to views found by id in the cell,
 * and nulls both on unbind. A second unbind throws because the holder reference is already gone.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class DragGridViewAdapter$DragViewHolder_ViewBinding<T extends DragGridViewAdapter.DragViewHolder> implements Unbinder {
  protected T target;

  public DragGridViewAdapter$DragViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_item_drag_gridview_pic, "field 'imageView'", ImageView.class);
    target.mDelPicImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_item_drag_gridview_close, "field 'mDelPicImgBtn'", ImageButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.imageView = null;
    target.mDelPicImgBtn = null;

    this.target = null;
  }
}
