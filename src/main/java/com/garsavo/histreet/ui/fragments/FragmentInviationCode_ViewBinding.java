/*
 * Holds the view bindings ButterKnife creates for FragmentInviationCode. The constructor finds
 * each annotated view in source by id, stores it in the fragment's fields and attaches click
 * listeners that call the fragment's @OnClick methods. The required-view lookups fail when a view
 * id is absent or has the wrong type. unbind clears the fields, detaches the listeners and marks
 * the binding as cleared.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class FragmentInviationCode_ViewBinding<T extends FragmentInviationCode> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here so unbind can detach their listeners, including the rows
   * that have no field in the fragment.
   */
  private View receiverInviationSaleView;

  private View sharedWxTimelineView;

  private View sharedWxFriendView;

  private View catInviationCodeInfoView;

  public FragmentInviationCode_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackBtn'", ImageButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_msg, "field 'mTitleTv'", TextView.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mNextBtn'", Button.class);
    target.mInviationCodeEdt = Utils.findRequiredViewAsType(source, R.id.edt_inviation_code, "field 'mInviationCodeEdt'", EditText.class);
    // The claim button is both a field and a click target, so it is looked up once, cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.btn_receiver_inviation_sale, "field 'mReceiverInviationSaleBtn' and method 'onClickRevceiverInviationSaleBtn'");
    target.mReceiverInviationSaleBtn = Utils.castView(view, R.id.btn_receiver_inviation_sale, "field 'mReceiverInviationSaleBtn'", Button.class);
    receiverInviationSaleView = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into one, so a double tap does not
    // post the claim twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRevceiverInviationSaleBtn();
      }
    });
    target.mInviationCodeContentEdt = Utils.findRequiredViewAsType(source, R.id.edt_inviation_code_content, "field 'mInviationCodeContentEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.llayout_shared_wx_timeline, "method 'onSharedWxTimeline'");
    sharedWxTimelineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSharedWxTimeline();
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_shared_wx_friend, "method 'onSharedWxFriend'");
    sharedWxFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSharedWxFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cat_inviation_code_info, "method 'onClickCatInviationCodeInfo'");
    catInviationCodeInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCatInviationCodeInfo();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mNextBtn = null;
    target.mInviationCodeEdt = null;
    target.mReceiverInviationSaleBtn = null;
    target.mInviationCodeContentEdt = null;

    // Removing the listeners drops the references they hold to the fragment, so the views no
    // longer keep it reachable.
    receiverInviationSaleView.setOnClickListener(null);
    receiverInviationSaleView = null;
    sharedWxTimelineView.setOnClickListener(null);
    sharedWxTimelineView = null;
    sharedWxFriendView.setOnClickListener(null);
    sharedWxFriendView = null;
    catInviationCodeInfoView.setOnClickListener(null);
    catInviationCodeInfoView = null;

    this.target = null;
  }
}
