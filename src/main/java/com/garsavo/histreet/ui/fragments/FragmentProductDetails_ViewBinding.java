/*
 * Connects the product-details fragment to the views of its inflated layout, and later disconnects
 * it. The constructor looks up each view by resource id under one root view and stores it in a
 * field of the fragment. unbind() sets every one of those fields to null and then forgets the
 * fragment. The two calls must happen in that order, each only once per instance: construct when
 * the layout exists, unbind when its views are no longer used.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.FlowLayout;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.HiStreetWebView;
import com.garsavo.histreet.views.widgets.HistreetScrollView;
import com.garsavo.histreet.views.widgets.RoundImageView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

/**
 * The type parameter lets this binder fill the fields of FragmentProductDetails or of any
 * subclass, since it only touches fields declared there. It implements the Unbinder interface so
 * callers can release the views through unbind().
 */
public class FragmentProductDetails_ViewBinding<T extends FragmentProductDetails> implements Unbinder {

    /**
     * Holds the fragment whose fields were filled; it is non-null from construction until unbind()
     * runs, and null afterwards, which is how unbind() detects a repeated call.
     */
    protected T boundTarget;

    /**
     * Each lookup searches the subtree of the given view, so it must be the root of the inflated
     * layout and not a parent that lacks these ids. Lookups run in order, so if one id is absent
     * or of the wrong type the constructor throws there and the fields assigned before it keep
     * their values.
     */
    public FragmentProductDetails_ViewBinding(T t, View view) {
        this.boundTarget = t;
        // The quoted description names the target field and ends up in the error message when the
        // id is missing or the cast fails, which tells a maintainer which field broke.
        t.mTitleBgTv = Utils.findRequiredViewAsType(view, R.id.tv_fragment_title_bg, "field 'mTitleBgTv'", TextView.class);
        t.mBackImgBtn = Utils.findRequiredViewAsType(view, R.id.img_btn_back, "field 'mBackImgBtn'", ImageButton.class);
        t.mBackBottomBtn = Utils.findRequiredViewAsType(view, R.id.img_btn_back_normal, "field 'mBackBottomBtn'", ImageButton.class);
        t.mShareImgBtn = Utils.findRequiredViewAsType(view, R.id.img_btn_share, "field 'mShareImgBtn'", ImageButton.class);
        t.mShareBottomImgBtn = Utils.findRequiredViewAsType(view, R.id.img_btn_share_bottom, "field 'mShareBottomImgBtn'", ImageButton.class);
        t.mTitleTv = Utils.findRequiredViewAsType(view, R.id.tv_sale_details_title, "field 'mTitleTv'", TextView.class);
        // Custom widget classes are cast the same way as platform ones, so the layout must declare
        // these ids with exactly these classes or a subclass of them.
        t.mNestedScrollView = Utils.findRequiredViewAsType(view, R.id.nested_scroll_view, "field 'mNestedScrollView'", HistreetScrollView.class);
        t.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.vp_refresh_product_details, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
        t.mSaleUseInfoWv = Utils.findRequiredViewAsType(view, R.id.wv_show_sale_use_info, "field 'mSaleUseInfoWv'", HiStreetWebView.class);
        t.mSaleIndexCoverImg = Utils.findRequiredViewAsType(view, R.id.img_sale_index_details_cover, "field 'mSaleIndexCoverImg'", ImageView.class);
        t.mMerchantLogoImg = Utils.findRequiredViewAsType(view, R.id.img_merchant_logo, "field 'mMerchantLogoImg'", RoundImageView.class);
        t.mMerchantNameTv = Utils.findRequiredViewAsType(view, R.id.tv_merchant_name, "field 'mMerchantNameTv'", TextView.class);
        t.mSaleTitleTv = Utils.findRequiredViewAsType(view, R.id.tv_item_sale_title, "field 'mSaleTitleTv'", TextView.class);
        t.mSaleSubTitleTv = Utils.findRequiredViewAsType(view, R.id.tv_item_sale_subtitle, "field 'mSaleSubTitleTv'", TextView.class);
        t.mSalePriceTv = Utils.findRequiredViewAsType(view, R.id.tv_item_sale_price, "field 'mSalePriceTv'", TextView.class);
        t.mSaleOriginalTv = Utils.findRequiredViewAsType(view, R.id.tv_item_sale_original_value, "field 'mSaleOriginalTv'", TextView.class);
        t.mSaleSurplusTv = Utils.findRequiredViewAsType(view, R.id.tv_item_sale_surplus_value, "field 'mSaleSurplusTv'", TextView.class);
        t.mSaleSurplusTitleTv = Utils.findRequiredViewAsType(view, R.id.tv_item_sale_surplus_title, "field 'mSaleSurplusTitleTv'", TextView.class);
        t.mFlowLayout = Utils.findRequiredViewAsType(view, R.id.flow_layout_bounty, "field 'mFlowLayout'", FlowLayout.class);
        t.mProductSaleRecycler = Utils.findRequiredViewAsType(view, R.id.rv_product_sale_list, "field 'mProductSaleRecycler'", HiStreetRecyclerView.class);
        // These ids are fetched as plain View without a cast, so any view type the layout puts
        // under the id is accepted.
        t.mProductSaleLayoutView = Utils.findRequiredView(view, R.id.include_product_sale_list_layout, "field 'mProductSaleLayoutView'");
        t.mProductQRImg = Utils.findRequiredViewAsType(view, R.id.img_product_qr, "field 'mProductQRImg'", ImageView.class);
        t.mProductQrTitleTv = Utils.findRequiredViewAsType(view, R.id.tv_product_qr_title, "field 'mProductQrTitleTv'", TextView.class);
        t.mBuyLayout = Utils.findRequiredView(view, R.id.include_buy_layout, "field 'mBuyLayout'");
        t.mTopLineTv = Utils.findRequiredViewAsType(view, R.id.tv_top_line, "field 'mTopLineTv'", TextView.class);
        t.mShopCartImg = Utils.findRequiredViewAsType(view, R.id.img_shop_cart, "field 'mShopCartImg'", ImageView.class);
        t.mConfirmPayBtn = Utils.findRequiredViewAsType(view, R.id.btn_confirm_pay, "field 'mConfirmPayBtn'", Button.class);
        t.mConfirmReceiverSaleBtn = Utils.findRequiredViewAsType(view, R.id.btn_confirm_receiver, "field 'mConfirmReceiverSaleBtn'", Button.class);
        t.mAddShopCart = Utils.findRequiredViewAsType(view, R.id.tv_add_shop_cart, "field 'mAddShopCart'", TextView.class);
        t.mNotBuyBtn = Utils.findRequiredViewAsType(view, R.id.btn_not_buy, "field 'mNotBuyBtn'", Button.class);
        // A tip view for loading the product details is bound like the others and must exist in
        // the layout even if it is hidden.
        t.mTipLayout = Utils.findRequiredView(view, R.id.include_tip_load_product_details, "field 'mTipLayout'");
        t.mSharedFlayout = Utils.findRequiredViewAsType(view, R.id.flayout_shared, "field 'mSharedFlayout'", FrameLayout.class);
        // The view under this id must be a FlowLayout or a subclass of it, whatever container its
        // id prefix suggests, or the cast throws.
        t.mSharedArticleLlayout = Utils.findRequiredViewAsType(view, R.id.ll_share_article, "field 'mSharedArticleLlayout'", FlowLayout.class);
        t.mShareCancelBtn = Utils.findRequiredViewAsType(view, R.id.btn_cancel_share, "field 'mShareCancelBtn'", Button.class);
        t.mOfflineBuyBgTv = Utils.findRequiredViewAsType(view, R.id.tv_offline_buy_bg, "field 'mOfflineBuyBgTv'", TextView.class);
        t.mOfflineBuyTv = Utils.findRequiredViewAsType(view, R.id.tv_only_offline_buy, "field 'mOfflineBuyTv'", TextView.class);
        t.mOfflineBuyAddressTv = Utils.findRequiredViewAsType(view, R.id.tv_offline_buy_address, "field 'mOfflineBuyAddressTv'", TextView.class);
        t.mPrivilegeBgImg = Utils.findRequiredViewAsType(view, R.id.img_privilege_bg, "field 'mPrivilegeBgImg'", ImageView.class);
        t.mPrivilegeTitleTv = Utils.findRequiredViewAsType(view, R.id.tv_privilege_title, "field 'mPrivilegeTitleTv'", TextView.class);
        t.mPrivilegeValueTv = Utils.findRequiredViewAsType(view, R.id.tv_privilege_value, "field 'mPrivilegeValueTv'", TextView.class);
    }

    /**
     * Nulls out every field the constructor set, so the fragment stops holding views once its
     * layout is no longer in use; calling it a second time throws instead of doing nothing.
     */
    @Override
    public void unbind() {
        T t = this.boundTarget;
        // A null target means an earlier unbind() already ran, and the exception marks that
        // repeated call.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The list of fields cleared here must match the constructor's assignments one for one; a
        // field added there but not here would keep its view after unbinding.
        t.mTitleBgTv = null;
        t.mBackImgBtn = null;
        t.mBackBottomBtn = null;
        t.mShareImgBtn = null;
        t.mShareBottomImgBtn = null;
        t.mTitleTv = null;
        t.mNestedScrollView = null;
        t.mVpSwipeRefreshLayout = null;
        t.mSaleUseInfoWv = null;
        t.mSaleIndexCoverImg = null;
        t.mMerchantLogoImg = null;
        t.mMerchantNameTv = null;
        t.mSaleTitleTv = null;
        t.mSaleSubTitleTv = null;
        t.mSalePriceTv = null;
        t.mSaleOriginalTv = null;
        t.mSaleSurplusTv = null;
        t.mSaleSurplusTitleTv = null;
        t.mFlowLayout = null;
        t.mProductSaleRecycler = null;
        t.mProductSaleLayoutView = null;
        t.mProductQRImg = null;
        t.mProductQrTitleTv = null;
        t.mBuyLayout = null;
        t.mTopLineTv = null;
        t.mShopCartImg = null;
        t.mConfirmPayBtn = null;
        t.mConfirmReceiverSaleBtn = null;
        t.mAddShopCart = null;
        t.mNotBuyBtn = null;
        t.mTipLayout = null;
        t.mSharedFlayout = null;
        t.mSharedArticleLlayout = null;
        t.mShareCancelBtn = null;
        t.mOfflineBuyBgTv = null;
        t.mOfflineBuyTv = null;
        t.mOfflineBuyAddressTv = null;
        t.mPrivilegeBgImg = null;
        t.mPrivilegeTitleTv = null;
        t.mPrivilegeValueTv = null;
        // Cleared last, after all fields, so a later unbind() reaches the null check above and
        // throws.
        this.boundTarget = null;
    }
}
