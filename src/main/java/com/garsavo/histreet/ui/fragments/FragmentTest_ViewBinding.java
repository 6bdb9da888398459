/*
 * Connects a FragmentTest instance to its layout. The constructor finds the banner ViewPager, the
 * merchant info LinearLayout and the follow Button in the source view and stores them on the
 * fragment. It then attaches a debounced click listener to the private-message button that calls
 * sendPriveateMsgClick. unbind undoes all of this.
 */
package com.garsavo.histreet.ui.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class FragmentTest_ViewBinding<T extends FragmentTest> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener from this button.
   */
  private View sendPrivateMsgView;

  public FragmentTest_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mMerchantViewPager = Utils.findRequiredViewAsType(source, R.id.vp_merchant_page_banner, "field 'mMerchantViewPager'", ViewPager.class);
    target.mMerchantInfoLlayout = Utils.findRequiredViewAsType(source, R.id.llayout_merchant_page_merchant_info, "field 'mMerchantInfoLlayout'", LinearLayout.class);
    target.mMerchantFollowBtn = Utils.findRequiredViewAsType(source, R.id.btn_merchant_page_follow, "field 'mMerchantFollowBtn'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_merchant_send_private_msg, "method 'sendPriveateMsgClick'");
    sendPrivateMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendPriveateMsgClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag; it is cleared last, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMerchantViewPager = null;
    target.mMerchantInfoLlayout = null;
    target.mMerchantFollowBtn = null;

    sendPrivateMsgView.setOnClickListener(null);
    sendPrivateMsgView = null;

    this.target = null;
  }
}
