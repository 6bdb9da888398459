/*
 * Fills the six view fields of a SystemMsgViewHodler by looking up ids in the row view.
 * ButterKnife.bind, called in the holder's constructor, finds this class by its name. Each lookup
 * throws if the id is missing or the view has another type, and the quoted field name is used in
 * that error. unbind clears the same six fields and may be called only once.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class SystemMsgRecyclerAdapter$SystemMsgViewHodler_ViewBinding<T extends SystemMsgRecyclerAdapter.SystemMsgViewHodler> implements Unbinder {
  protected T target;

  /**
   * The target is kept so unbind can later clear the same fields it set here.
   */
  public SystemMsgRecyclerAdapter$SystemMsgViewHodler_ViewBinding(T target, View source) {
    this.target = target;

    target.mSystemMsgDateTv = Utils.findRequiredViewAsType(source, R.id.tv_system_msg_date, "field 'mSystemMsgDateTv'", TextView.class);
    target.mSystemMsgTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_system_msg_title, "field 'mSystemMsgTitleTv'", TextView.class);
    target.mSystemMsgPublishTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_system_msg_publish_time, "field 'mSystemMsgPublishTimeTv'", TextView.class);
    target.mSystemMsgAbstractTv = Utils.findRequiredViewAsType(source, R.id.tv_system_msg_abstract, "field 'mSystemMsgAbstractTv'", TextView.class);
    target.mSystemMsgCatDetailsTv = Utils.findRequiredViewAsType(source, R.id.tv_system_msg_cat_details, "field 'mSystemMsgCatDetailsTv'", TextView.class);
    target.mSystemMsgPhotoImg = Utils.findRequiredViewAsType(source, R.id.img_system_msg_photo, "field 'mSystemMsgPhotoImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSystemMsgDateTv = null;
    target.mSystemMsgTitleTv = null;
    target.mSystemMsgPublishTimeTv = null;
    target.mSystemMsgAbstractTv = null;
    target.mSystemMsgCatDetailsTv = null;
    target.mSystemMsgPhotoImg = null;

    this.target = null;
  }
}
