/*
 * Shows a vendor's merchandise in a spinner and lets the user submit a shipment for the chosen
 * item. setBundleArguments stores the vendor key. onCreateView inflates and binds once, then
 * initView creates the presenter, asks it for the merchandise list and styles the shared title
 * bar. The presenter answers through the DataListView callbacks: initPage fills the spinner
 * adapter, and requestErro and shipmentResult show toasts. Spinner selection updates
 * merchandiseKey, which the submit button sends together with vendorsKey.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.shop.api.dto.vendor.VendorMerchandiseListDto;
import com.shop.api.dto.vendor.VendorMerchandiseListItemDto;
import com.garsavo.histreet.R;
import com.garsavo.histreet.presenter.contract.VendorsCommodityPresenter;
import com.garsavo.histreet.presenter.VendorsCommodityPresenterImpl;
import com.garsavo.histreet.views.contract.DataListView;
import com.garsavo.histreet.views.adapters.MerchandiseSpinnerAdapter;

import java.util.List;

public class FragmentVendorsCommodity extends BaseFragment implements View.OnTouchListener, DataListView {
    @BindView(R.id.spinner_merchandise_list)
    Spinner mSpinnerMerchandise;
    @BindView(R.id.btn_sub_title_frament_layout_title)
    Button mTitleBtn;
    @BindView(R.id.img_btn_sub_title_shared_page)
    ImageButton mSharedPageBtn;
    @BindView(R.id.img_btn_sub_title_refresh)
    ImageButton mRefreshBtn;
    @BindView(R.id.include_vendors_title)
    View mTilteView;
    @BindView(R.id.include_vendors_data_load_layout)
    View mDataLoadLayoutView;

    private MerchandiseSpinnerAdapter merchandiseAdapter;
    private String vendorsKey;
    private VendorsCommodityPresenter presenter;
    private String merchandiseKey;

    /**
     * Must run before onCreateView, because initView only requests the list when vendorsKey is
     * set; a null bundle leaves the key unchanged.
     */
    @Override
    public void setBundleArguments(Bundle bundleArguments) {
        if(bundleArguments!=null){
            vendorsKey = bundleArguments.getString("vendorsKey", null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is reused when the view is recreated, so inflation, binding and initView run
        // only on the first call.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.activity_vendors_layout, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            // onTouch always returns true, so touches on this page are consumed and do not reach
            // views underneath.
            rootView.setOnTouchListener(this);
            initView();
        }
        return rootView;
    }

    private void initView() {
        presenter = new VendorsCommodityPresenterImpl(this);
        if(vendorsKey!=null){
            presenter.getMerchandiseList(vendorsKey);
        }
        mTitleBtn.setText(R.string.title_goods_list);
        mTilteView.setBackgroundColor(getResources().getColor(R.color.bg_color));
        mRefreshBtn.setVisibility(View.GONE);
        mSharedPageBtn.setVisibility(View.GONE);
        mTitleBtn.setTextColor(getResources().getColor(R.color.font_black_color));
        // Starts with no rows; initPage supplies them when the presenter responds.
        merchandiseAdapter = new MerchandiseSpinnerAdapter(null);
        mSpinnerMerchandise.setAdapter(merchandiseAdapter);
        mSpinnerMerchandise.setOnItemSelectedListener(itemSelectedListener);
    }

    /**
     * The selected row's DTO is read from the tag on the holder's itemView. If the row view or its
     * tag is missing, merchandiseKey keeps its previous value, which is null before any selection.
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if(view!=null&&view.getTag()!=null){
                MerchandiseSpinnerAdapter.SpinnerViewHolder vendorsViewHolder = (MerchandiseSpinnerAdapter.SpinnerViewHolder) view.getTag();
                VendorMerchandiseListItemDto vendorMerchandiseListItemDto = (VendorMerchandiseListItemDto) vendorsViewHolder.itemView.getTag();
                merchandiseKey = vendorMerchandiseListItemDto.getMerchandiseKey();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Sends whatever merchandiseKey holds, which can still be null when no row has been selected.
     */
    @OnClick(R.id.btn_sumit_verdors) void doShipment(){
        presenter.doShipment(merchandiseKey,vendorsKey);
    }

    @OnClick(R.id.btn_sub_title_left) void back(){
       removeCurrentFragment();
    }

    @Override
    protected void handlerMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public <T> void initPage(T object) {
        // The loading layout is hidden even when no data arrives, so the page never stays in its
        // loading state after a response.
        mDataLoadLayoutView.setVisibility(View.GONE);
        if(object!=null){
            VendorMerchandiseListDto merchandiseListDto = (VendorMerchandiseListDto) object;
            List<VendorMerchandiseListItemDto> rows = merchandiseListDto.getRows();
            merchandiseAdapter.initListDataToAdpter(rows);
        }
    }

    @Override
    public <T> void requestErro(T object) {
        // Assumes the presenter passes an error message String; any other type fails the cast.
        showToast((String) object);
    }

    @Override
    public <T> void shipmentResult(T object) {
        if(object!=null){
            showToast((String) object);
        }else {
            showToast(R.string.shipment_error);
        }
    }

    @Override
    public void recyclerResource(boolean isBackground) {
        // Releases the view bindings only when moving to the background; a ButterKnife unbinder
        // throws IllegalStateException if unbind runs a second time.
        if (isBackground) {
            unbinder.unbind();
        }
    }
}
