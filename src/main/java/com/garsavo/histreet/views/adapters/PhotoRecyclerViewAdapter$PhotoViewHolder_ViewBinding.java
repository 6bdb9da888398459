/*
 * Binds the single image field of a PhotoRecyclerViewAdapter.PhotoViewHolder to its photo view,
 * and clears it on unbind, which may run only once.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class PhotoRecyclerViewAdapter$PhotoViewHolder_ViewBinding<T extends PhotoRecyclerViewAdapter.PhotoViewHolder> implements Unbinder {
  protected T target;

  public PhotoRecyclerViewAdapter$PhotoViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.img_item_photo, "field 'mImageView'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Releases the view reference, so the holder no longer holds on to the image view.
    target.mImageView = null;

    this.target = null;
  }
}
