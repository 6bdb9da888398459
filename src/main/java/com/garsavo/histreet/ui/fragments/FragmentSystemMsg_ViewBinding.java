/*
 * Binds the notice list, the refresh layout, the title bar views and the loading tip onto a
 * FragmentSystemMsg, and nulls them in unbind. All six lookups are required, so a layout lacking
 * any of these ids fails at construction. unbind throws if it is called again after the fields are
 * cleared.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

public class FragmentSystemMsg_ViewBinding<T extends FragmentSystemMsg> implements Unbinder {
  protected T boundTarget;

  public FragmentSystemMsg_ViewBinding(T target, View source) {
    this.boundTarget = target;

    target.mSystemMsgRv = Utils.findRequiredViewAsType(source, R.id.rv_system_msg_list, "field 'mSystemMsgRv'", HiStreetRecyclerView.class);
    target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_system_msg, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_msg, "field 'mTitleTv'", TextView.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackBtn'", ImageButton.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mNextBtn'", Button.class);
    // The tip is held as a plain View, so it is looked up without the type check that the other
    // five lookups apply.
    target.mTipView = Utils.findRequiredView(source, R.id.include_system_msg_data_load_tip_layout, "field 'mTipView'");
  }

  @Override public void unbind() {
    T target = this.boundTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSystemMsgRv = null;
    target.mVpSwipeRefreshLayout = null;
    target.mTitleTv = null;
    target.mBackBtn = null;
    target.mNextBtn = null;
    target.mTipView = null;

    this.boundTarget = null;
  }
}
