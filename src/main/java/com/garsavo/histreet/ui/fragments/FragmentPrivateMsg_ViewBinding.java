/*
 * Butter Knife binding for FragmentPrivateMsg: the constructor finds each annotated view in source
 * by id, stores it in the target's fields and attaches debouncing click listeners that call
 * clickPublishMsg and clickBack. It keeps the two clickable views so unbind can detach their
 * listeners. unbind sets every bound field to null and throws IllegalStateException when called a
 * second time.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;

public class FragmentPrivateMsg_ViewBinding<T extends FragmentPrivateMsg> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener of the send button.
   */
  private View publishMsgView;

  private View backView;

  public FragmentPrivateMsg_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.mPrivateRv = Utils.findRequiredViewAsType(source, R.id.rv_private_msg_list, "field 'mPrivateRv'", HiStreetRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_publish_msg, "field 'mPublishMsgBtn' and method 'clickPublishMsg'");
    target.mPublishMsgBtn = Utils.castView(view, R.id.btn_publish_msg, "field 'mPublishMsgBtn'", Button.class);
    publishMsgView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the first one has been
    // handled, so a quick double tap sends once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickPublishMsg();
      }
    });
    target.mPublishMsgAddImgBtn = Utils.findRequiredViewAsType(source, R.id.btn_publish_msg_add_img, "field 'mPublishMsgAddImgBtn'", Button.class);
    target.mPublishMsgEdt = Utils.findRequiredViewAsType(source, R.id.edt_publish_msg, "field 'mPublishMsgEdt'", EditText.class);
    target.mTitleBtn = Utils.findRequiredViewAsType(source, R.id.btn_sub_title_frament_layout_title, "field 'mTitleBtn'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_sub_title_left, "field 'mBackBtn' and method 'clickBack'");
    target.mBackBtn = Utils.castView(view, R.id.btn_sub_title_left, "field 'mBackBtn'", Button.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickBack();
      }
    });
    target.mSharedImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_sub_title_shared_page, "field 'mSharedImgBtn'", ImageButton.class);
    target.mRefreshImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_sub_title_refresh, "field 'mRefreshImgBtn'", ImageButton.class);
    // A plain View needs no cast, so findRequiredView is used without a type.
    target.mTipView = Utils.findRequiredView(source, R.id.include_private_msg_tip_load_layout, "field 'mTipView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPrivateRv = null;
    target.mPublishMsgBtn = null;
    target.mPublishMsgAddImgBtn = null;
    target.mPublishMsgEdt = null;
    target.mTitleBtn = null;
    target.mBackBtn = null;
    target.mSharedImgBtn = null;
    target.mRefreshImgBtn = null;
    target.mTipView = null;

    // Removing the listeners stops the views from holding a reference to the fragment through
    // them.
    publishMsgView.setOnClickListener(null);
    publishMsgView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
