/*
 * Binds FragmentLifeCircleTab's views by id for ButterKnife, wires its two title buttons to their
 * click methods, and clears all of it again in unbind. The constructor writes the fragment's
 * fields directly, so those fields cannot be private. Each lookup is required and fails with the
 * given field or method description when the id is absent. The two button views are kept so unbind
 * can remove their listeners, and a second unbind call throws.
 */
package com.garsavo.histreet.ui.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.CircleImageView;
import com.garsavo.histreet.views.widgets.StickyLayout;
import com.garsavo.histreet.views.widgets.VPIntroductionLayout;

/**
 * The type bound lets the same binding serve subclasses of the fragment.
 */
public class FragmentLifeCircleTab_ViewBinding<T extends FragmentLifeCircleTab> implements Unbinder {

    /**
     * Set in the constructor and cleared by unbind; null means the bindings are already gone.
     */
    protected T target;

    public FragmentLifeCircleTab_ViewBinding(T target, View source) {
        this.target = target;
        target.mTitleBgTv = Utils.findRequiredViewAsType(source, R.id.tv_title_life_circle_bg, "field 'mTitleBgTv'", TextView.class);
        target.mStickyNavLayout = Utils.findRequiredViewAsType(source, R.id.nav_layout, "field 'mStickyNavLayout'", StickyLayout.class);
        target.mUserBgImg = Utils.findRequiredViewAsType(source, R.id.img_life_circle_user_bg, "field 'mUserBgImg'", ImageView.class);
        target.mUserIconImg = Utils.findRequiredViewAsType(source, R.id.img_life_circle_user_icon, "field 'mUserIconImg'", CircleImageView.class);
        target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_item_life_circle_user_name, "field 'mUserNameTv'", TextView.class);
        target.mNotLoginTv = Utils.findRequiredViewAsType(source, R.id.tv_life_circle_not_login, "field 'mNotLoginTv'", TextView.class);
        target.mUserSignTv = Utils.findRequiredViewAsType(source, R.id.tv_life_circle_user_sign, "field 'mUserSignTv'", TextView.class);
        // mHeadVpLayoutView and mTipView are plain View fields, so this lookup needs no type
        // argument.
        target.mHeadVpLayoutView = Utils.findRequiredView(source, R.id.include_item_life_circle_head_vp_layout, "field 'mHeadVpLayoutView'");
        target.mVpBanner = Utils.findRequiredViewAsType(source, R.id.vp_life_circle_banner, "field 'mVpBanner'", ViewPager.class);
        target.mVPIntroductionLayout = Utils.findRequiredViewAsType(source, R.id.vp_introduction_layout, "field 'mVPIntroductionLayout'", VPIntroductionLayout.class);
        target.mTipView = Utils.findRequiredView(source, R.id.include_life_circle_tip_layout, "field 'mTipView'");
        target.mNavTabLayout = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'mNavTabLayout'", TabLayout.class);
        target.mNavVp = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'mNavVp'", ViewPager.class);
        target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_swipe_life_circle_layout, "field 'mVpSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRefreshFlayout = Utils.findRequiredViewAsType(source, R.id.flayout_refresh_layout, "field 'mRefreshFlayout'", FrameLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.img_btn_title_life_circle_add_friend, "method 'addFriendClickListener'");
        addFriendView = view;
        // DebouncingOnClickListener ignores further clicks until the next frame after one is
        // handled, so a quick double tap runs addFriendClickListener once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addFriendClickListener();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_btn_title_life_circle_scann, "method 'scannClickListener'");
        scannView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.scannClickListener();
            }
        });
    }

    /**
     * Kept only so unbind can detach the click listeners.
     */
    private View addFriendView;
    private View scannView;

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleBgTv = null;
        target.mStickyNavLayout = null;
        target.mUserBgImg = null;
        target.mUserIconImg = null;
        target.mUserNameTv = null;
        target.mNotLoginTv = null;
        target.mUserSignTv = null;
        target.mHeadVpLayoutView = null;
        target.mVpBanner = null;
        target.mVPIntroductionLayout = null;
        target.mTipView = null;
        target.mNavTabLayout = null;
        target.mNavVp = null;
        target.mVpSwipeRefreshLayout = null;
        target.mRefreshFlayout = null;

        // Removing the listeners drops their reference to the fragment.
        addFriendView.setOnClickListener(null);
        addFriendView = null;
        scannView.setOnClickListener(null);
        scannView = null;

        this.target = null;
    }
}
