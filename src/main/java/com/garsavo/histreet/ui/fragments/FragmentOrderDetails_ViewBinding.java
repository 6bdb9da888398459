/*
 * Binds the order-details fragment's view fields to views looked up by resource id inside a given
 * root view, and clears them again on unbind. The constructor must be given the inflated layout
 * that holds every id; each lookup is required, so a missing id or a view of the wrong class fails
 * at bind time with a message naming the field. `unbind` nulls every field the constructor set and
 * drops the target, so the fragment stops holding its old view tree and a second `unbind` throws.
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
import com.garsavo.histreet.views.widgets.BillOrderDetailsProductItemView;
import com.garsavo.histreet.views.widgets.OrderDetailsSaleLayout;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

public class FragmentOrderDetails_ViewBinding<T extends FragmentOrderDetails> implements Unbinder {
  /**
   * Set by the constructor and cleared by `unbind`; null here means the bindings have already been
   * released.
   */
  protected T target;

  /**
   * `source` is the root view searched for every id below, so it has to be the fragment's inflated
   * content view. Binding happens once, writing straight into the target's package-visible fields.
   */
  public FragmentOrderDetails_ViewBinding(T target, View source) {
    this.target = target;

    // `findRequiredViewAsType` finds the view by id and casts it to the given class, throwing
    // `IllegalStateException` if the id is absent or the view has another type. The quoted text
    // only labels the field in that error message.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_simple_title, "field 'mTitleTv'", TextView.class);
    target.mBackImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_simple_del, "field 'mBackImgBtn'", ImageButton.class);
    // The field is typed to the app's own refresh layout, so the layout file must declare that
    // widget class at this id, or the cast check fails.
    target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_swipe_bill_details_layout, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
    target.mProductPayStateTv = Utils.findRequiredViewAsType(source, R.id.tv_pay_state, "field 'mProductPayStateTv'", TextView.class);
    target.mProductCountPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_product_count_price, "field 'mProductCountPriceTv'", TextView.class);
    target.mProductExpressPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_freight_value, "field 'mProductExpressPriceTv'", TextView.class);
    target.mProductPayPriceTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_price_title, "field 'mProductPayPriceTitleTv'", TextView.class);
    // The sale list and the product item view below are custom widgets, and they are checked
    // against their exact classes just like the platform views.
    target.mProductSaleLayout = Utils.findRequiredViewAsType(source, R.id.llayout_product_sale_list, "field 'mProductSaleLayout'", OrderDetailsSaleLayout.class);
    target.mOrderCountPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_price_value, "field 'mOrderCountPriceTv'", TextView.class);
    target.mNeedPaymentPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_need_payment_price, "field 'mNeedPaymentPriceTv'", TextView.class);
    target.mNeedPaymentPriceTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_order_refund_price_title, "field 'mNeedPaymentPriceTitleTv'", TextView.class);
    target.mBuyChannelIconImg = Utils.findRequiredViewAsType(source, R.id.img_buy_channel_icon, "field 'mBuyChannelIconImg'", ImageView.class);
    target.mBuyBillNoTv = Utils.findRequiredViewAsType(source, R.id.tv_bill_trade_no, "field 'mBuyBillNoTv'", TextView.class);
    target.mBuyOrderNoTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_order_no_title, "field 'mBuyOrderNoTitleTv'", TextView.class);
    target.mBuyOrderNoTv = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mBuyOrderNoTv'", TextView.class);
    target.mBuyOrderCreateTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_order_create_time, "field 'mBuyOrderCreateTimeTv'", TextView.class);
    target.mBuyOrderCreateTimeTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_order_create_time_title, "field 'mBuyOrderCreateTimeTitleTv'", TextView.class);
    target.mBuyOrderPayTimeTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_time_title, "field 'mBuyOrderPayTimeTitleTv'", TextView.class);
    target.mBuyOrderPayTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_time, "field 'mBuyOrderPayTimeTv'", TextView.class);
    target.mKeepPayBtn = Utils.findRequiredViewAsType(source, R.id.btn_pay_state, "field 'mKeepPayBtn'", Button.class);
    target.mExpressTopSplitLineTv = Utils.findRequiredViewAsType(source, R.id.tv_express_top_split_line, "field 'mExpressTopSplitLineTv'", TextView.class);
    target.mExpressInfoLayout = Utils.findRequiredViewAsType(source, R.id.flayout_express_info, "field 'mExpressInfoLayout'", FrameLayout.class);
    // `findRequiredView` does no cast, so this field receives the included tip layout as a plain
    // `View`, whatever its root element is.
    target.mTipDataLoadLayout = Utils.findRequiredView(source, R.id.include_data_load_tip_layout, "field 'mTipDataLoadLayout'");
    target.mBillDetailsProductItemView = Utils.findRequiredViewAsType(source, R.id.bill_details_product_item_view, "field 'mBillDetailsProductItemView'", BillOrderDetailsProductItemView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local so the null check and all the clears below act on the same
    // reference.
    T target = this.target;
    // A second `unbind` call, or one after the target was never set, fails loudly here instead of
    // quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field is nulled in the same set the constructor filled, so later code in the fragment
    // must null-check these views before use.
    target.mTitleTv = null;
    target.mBackImgBtn = null;
    target.mVpSwipeRefreshLayout = null;
    target.mProductPayStateTv = null;
    target.mProductCountPriceTv = null;
    target.mProductExpressPriceTv = null;
    target.mProductPayPriceTitleTv = null;
    target.mProductSaleLayout = null;
    target.mOrderCountPriceTv = null;
    target.mNeedPaymentPriceTv = null;
    target.mNeedPaymentPriceTitleTv = null;
    target.mBuyChannelIconImg = null;
    target.mBuyBillNoTv = null;
    target.mBuyOrderNoTitleTv = null;
    target.mBuyOrderNoTv = null;
    target.mBuyOrderCreateTimeTv = null;
    target.mBuyOrderCreateTimeTitleTv = null;
    target.mBuyOrderPayTimeTitleTv = null;
    target.mBuyOrderPayTimeTv = null;
    target.mKeepPayBtn = null;
    target.mExpressTopSplitLineTv = null;
    target.mExpressInfoLayout = null;
    target.mTipDataLoadLayout = null;
    target.mBillDetailsProductItemView = null;

    // Dropping the target makes this binding single-use; a new instance is needed to bind again.
    this.target = null;
  }
}
