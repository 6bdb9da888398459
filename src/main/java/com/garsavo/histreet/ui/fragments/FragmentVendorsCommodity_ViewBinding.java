/*
 * Wires FragmentVendorsCommodity to its layout. Six views are looked up by id and assigned to the
 * fragment's fields. The submit button gets a debounced listener that calls doShipment, and the
 * title bar's left button gets one that calls back. unbind clears the fields, removes both
 * listeners and drops the target, after which any further unbind throws.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class FragmentVendorsCommodity_ViewBinding<T extends FragmentVendorsCommodity> implements Unbinder {
  protected T target;

  /**
   * Both click-source views are kept here so unbind can remove their listeners; the fragment has
   * no field for them.
   */
  private View shipmentView;

  private View backView;

  public FragmentVendorsCommodity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mSpinnerMerchandise = Utils.findRequiredViewAsType(source, R.id.spinner_merchandise_list, "field 'mSpinnerMerchandise'", Spinner.class);
    target.mTitleBtn = Utils.findRequiredViewAsType(source, R.id.btn_sub_title_frament_layout_title, "field 'mTitleBtn'", Button.class);
    target.mSharedPageBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_sub_title_shared_page, "field 'mSharedPageBtn'", ImageButton.class);
    target.mRefreshBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_sub_title_refresh, "field 'mRefreshBtn'", ImageButton.class);
    // The title bar and the loading layout are bound as plain View, so no type check is made on
    // them.
    target.mTilteView = Utils.findRequiredView(source, R.id.include_vendors_title, "field 'mTilteView'");
    target.mDataLoadLayoutView = Utils.findRequiredView(source, R.id.include_vendors_data_load_layout, "field 'mDataLoadLayoutView'");
    view = Utils.findRequiredView(source, R.id.btn_sumit_verdors, "method 'doShipment'");
    shipmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doShipment();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sub_title_left, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSpinnerMerchandise = null;
    target.mTitleBtn = null;
    target.mSharedPageBtn = null;
    target.mRefreshBtn = null;
    target.mTilteView = null;
    target.mDataLoadLayoutView = null;

    // Removing the listeners breaks the link from the views back to the fragment through the
    // anonymous listener classes.
    shipmentView.setOnClickListener(null);
    shipmentView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
