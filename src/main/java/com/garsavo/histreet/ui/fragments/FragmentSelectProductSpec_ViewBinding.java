/*
 * Binds the views of a product spec screen into fields of a FragmentSelectProductSpec. The
 * constructor looks up eighteen views by id in source and stores each, checked and cast to its
 * view class, in the matching target field; unbind nulls the same eighteen fields and drops the
 * target, so this binding can be cleared only once.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.FlowLayout;
import com.garsavo.histreet.views.widgets.RoundImageView;
import com.garsavo.histreet.views.widgets.SymbolTextView;
import com.garsavo.histreet.views.widgets.TopLineTextView;

public class FragmentSelectProductSpec_ViewBinding<T extends FragmentSelectProductSpec> implements Unbinder {
  /**
   * Holds the fragment whose fields are filled, and becomes null after unbind, which is how a
   * second unbind is detected.
   */
  protected T target;

  /**
   * findRequiredViewAsType throws when an id is missing from source or the view is not of the
   * given class, and the quoted field name appears in that error message. Each id must therefore
   * exist in the layout passed as source.
   */
  public FragmentSelectProductSpec_ViewBinding(T target, View source) {
    this.target = target;

    target.mBgTv = Utils.findRequiredViewAsType(source, R.id.tv_spec_product_bg, "field 'mBgTv'", ImageView.class);
    target.mProductSpecFlayout = Utils.findRequiredViewAsType(source, R.id.flow_layout_spec, "field 'mProductSpecFlayout'", FlowLayout.class);
    target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.btn_confirm_select_spec, "field 'mConfirmBtn'", Button.class);
    target.mProductCoverImg = Utils.findRequiredViewAsType(source, R.id.img_spec_product, "field 'mProductCoverImg'", RoundImageView.class);
    target.mProductNameTv = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'mProductNameTv'", TextView.class);
    target.mProductSpecNameTv = Utils.findRequiredViewAsType(source, R.id.tv_product_spec_name, "field 'mProductSpecNameTv'", TextView.class);
    target.mSpecSalePriceTv = Utils.findRequiredViewAsType(source, R.id.tv_product_spec_sale_price, "field 'mSpecSalePriceTv'", TextView.class);
    target.mSpecOriginalPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_product_spec_original_price, "field 'mSpecOriginalPriceTv'", TextView.class);
    target.mSpecSurplusNoTv = Utils.findRequiredViewAsType(source, R.id.tv_product_spec_surplus_no, "field 'mSpecSurplusNoTv'", TextView.class);
    target.mSpecBountyFlowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout_spec_bounty, "field 'mSpecBountyFlowLayout'", FlowLayout.class);
    target.mSpecBgTv = Utils.findRequiredViewAsType(source, R.id.tv_bg, "field 'mSpecBgTv'", TextView.class);
    // This field is bound as a TextView, and the field in the fragment must have a type that
    // accepts a TextView.
    target.mPrivilegeBgImg = Utils.findRequiredViewAsType(source, R.id.tv_spec_privilege_bg, "field 'mPrivilegeBgImg'", TextView.class);
    target.mPrivilegeTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_privilege_title, "field 'mPrivilegeTitleTv'", TextView.class);
    target.mPrivilegeValueTv = Utils.findRequiredViewAsType(source, R.id.tv_privilege_value, "field 'mPrivilegeValueTv'", TextView.class);
    target.mLimitBuyNumTv = Utils.findRequiredViewAsType(source, R.id.tv_limit_buy_count, "field 'mLimitBuyNumTv'", TextView.class);
    // The add and reduce buy-number controls are both bound as SymbolTextView, and the count
    // between them as a TopLineTextView.
    target.mAddProductTv = Utils.findRequiredViewAsType(source, R.id.img_btn_add_buy_number, "field 'mAddProductTv'", SymbolTextView.class);
    target.mReduceProductTv = Utils.findRequiredViewAsType(source, R.id.img_btn_reduce_buy_number, "field 'mReduceProductTv'", SymbolTextView.class);
    target.mSelectProductNumTv = Utils.findRequiredViewAsType(source, R.id.tv_buy_number_value, "field 'mSelectProductNumTv'", TopLineTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after the target is already cleared, fails here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBgTv = null;
    target.mProductSpecFlayout = null;
    target.mConfirmBtn = null;
    target.mProductCoverImg = null;
    target.mProductNameTv = null;
    target.mProductSpecNameTv = null;
    target.mSpecSalePriceTv = null;
    target.mSpecOriginalPriceTv = null;
    target.mSpecSurplusNoTv = null;
    target.mSpecBountyFlowLayout = null;
    target.mSpecBgTv = null;
    target.mPrivilegeBgImg = null;
    target.mPrivilegeTitleTv = null;
    target.mPrivilegeValueTv = null;
    target.mLimitBuyNumTv = null;
    target.mAddProductTv = null;
    target.mReduceProductTv = null;
    target.mSelectProductNumTv = null;

    // Dropping the target releases the fragment from this binding and arms the check above.
    this.target = null;
  }
}
