/*
 * Binds the ten view fields of FragmentMerchantPage to the views with matching ids in a given root
 * view, and clears them again. The constructor looks up each id with Utils.findRequiredViewAsType,
 * which fails when a view is missing or of another type, so the layout must contain all ten.
 * unbind sets every field and the stored target back to null.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class FragmentMerchantPage_ViewBinding<T extends FragmentMerchantPage> implements Unbinder {
  protected T target;

  /**
   * Each lookup names its field in the message, so a failure shows which binding broke.
   */
  public FragmentMerchantPage_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBgTv = Utils.findRequiredViewAsType(source, R.id.tv_fragment_title_bg, "field 'mTitleBgTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_sale_details_title, "field 'mTitleTv'", TextView.class);
    target.mTitleBackBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_back, "field 'mTitleBackBtn'", ImageButton.class);
    target.mBackBottomBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_back_normal, "field 'mBackBottomBtn'", ImageButton.class);
    target.mMerchantFollowBtn = Utils.findRequiredViewAsType(source, R.id.btn_merchant_page_follow, "field 'mMerchantFollowBtn'", Button.class);
    target.mUserBgImg = Utils.findRequiredViewAsType(source, R.id.img_life_circle_user_bg, "field 'mUserBgImg'", ImageView.class);
    target.mUserIconImg = Utils.findRequiredViewAsType(source, R.id.img_life_circle_user_icon, "field 'mUserIconImg'", ImageView.class);
    target.mUserSignTv = Utils.findRequiredViewAsType(source, R.id.tv_life_circle_user_sign, "field 'mUserSignTv'", TextView.class);
    target.mUserAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_merchant_address, "field 'mUserAddressTv'", TextView.class);
    target.mMerchantNameTv = Utils.findRequiredViewAsType(source, R.id.tv_page_name_title, "field 'mMerchantNameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBgTv = null;
    target.mTitleTv = null;
    target.mTitleBackBtn = null;
    target.mBackBottomBtn = null;
    target.mMerchantFollowBtn = null;
    target.mUserBgImg = null;
    target.mUserIconImg = null;
    target.mUserSignTv = null;
    target.mUserAddressTv = null;
    target.mMerchantNameTv = null;

    // Dropping the target makes this binding unusable for any later call.
    this.target = null;
  }
}
