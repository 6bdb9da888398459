/*
 * A FragmentBaseSaleList variant for coupons the user already holds: it gives the base list its
 * status filter strings and passes the total count the base reports to a SaleCountCallback under
 * this class's simple name.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;

import com.talvirio.social.constant.SaleStatus;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.listener.SaleCountCallback;

/**
 * 此模块显示用户已经领取到了的优惠
 */
public class FragmentUseSaleList extends FragmentBaseSaleList{

    /**
     * May be null, and setTotalCount then reports nothing.
     */
    private SaleCountCallback countListener;

    public FragmentUseSaleList(FragmentCallback callback, SaleCountCallback countListener){
        super(callback);
        this.countListener = countListener;
    }

    @Override
    protected String[] initRecyclerView() {
        // The list holds coupons whose status is RECEIVED (used) or EXPIRED, passed as status strings.
        String[] state = new String[]{(String.valueOf(SaleStatus.EXPIRED)), (String.valueOf(SaleStatus.RECEIVED))};
       return state;
    }

    @Override
    protected void setTotalCount(int totalCount) {
        if(countListener != null){
            // The class simple name tells the listener which list the count comes from.
            countListener.updateSaleCount(FragmentUseSaleList.class.getSimpleName(), totalCount);
        }
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        //do nothing
    }

    @Override
    protected void handlerMessage(Message message) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
    }
}
