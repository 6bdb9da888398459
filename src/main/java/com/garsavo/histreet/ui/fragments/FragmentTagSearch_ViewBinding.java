/*
 * Fills FragmentTagSearch's view fields from a source view and clears them again. The constructor
 * looks up each id with findRequiredViewAsType, which throws when a view is missing or has the
 * wrong type. unbind nulls all ten fields and then the target, so a second call throws.
 */
package com.garsavo.histreet.ui.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.CircleImageView;
import com.garsavo.histreet.views.widgets.TagUserHorizontalScrollView;

public class FragmentTagSearch_ViewBinding<T extends FragmentTagSearch> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as cleared.
   */
  protected T target;

  public FragmentTagSearch_ViewBinding(T target, View source) {
    this.target = target;

    target.mInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_tag_cho_info, "field 'mInfoTv'", TextView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_tag_cho_name, "field 'mUserNameTv'", TextView.class);
    target.mFollowBtn = Utils.findRequiredViewAsType(source, R.id.btn_tag_cho_follow, "field 'mFollowBtn'", Button.class);
    target.mUserIconImg = Utils.findRequiredViewAsType(source, R.id.img_tag_cho_user_icon, "field 'mUserIconImg'", CircleImageView.class);
    target.mRecommenRlayout = Utils.findRequiredViewAsType(source, R.id.rlayout_recommen_layout, "field 'mRecommenRlayout'", RelativeLayout.class);
    target.mRecommendUserLlayout = Utils.findRequiredViewAsType(source, R.id.llayout_tag_cho_recommend_user, "field 'mRecommendUserLlayout'", LinearLayout.class);
    target.mTagUserHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.tag_user_sv_layout_cho_head, "field 'mTagUserHorizontalScrollView'", TagUserHorizontalScrollView.class);
    target.mTagSearchVp = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'mTagSearchVp'", ViewPager.class);
    target.mTagSearchTabLayout = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'mTagSearchTabLayout'", TabLayout.class);
    // Taken as a plain View with no type check, unlike the other nine.
    target.mTipLoadDataView = Utils.findRequiredView(source, R.id.include_tag_search_tip_load_layout, "field 'mTipLoadDataView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mInfoTv = null;
    target.mUserNameTv = null;
    target.mFollowBtn = null;
    target.mUserIconImg = null;
    target.mRecommenRlayout = null;
    target.mRecommendUserLlayout = null;
    target.mTagUserHorizontalScrollView = null;
    target.mTagSearchVp = null;
    target.mTagSearchTabLayout = null;
    target.mTipLoadDataView = null;

    // Cleared last, after the fields, so the next unbind hits the check above.
    this.target = null;
  }
}
