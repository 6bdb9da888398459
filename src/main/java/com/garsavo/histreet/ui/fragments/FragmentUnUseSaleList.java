/*
 * A sale list limited to one status, SaleStatus.UNUSED, that reports its total count.
 * initRecyclerView returns a one-element array holding that status as a string. setTotalCount
 * forwards a total to saleCountListener, labelled with this class's simple name.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;

import com.talvirio.social.constant.SaleStatus;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.listener.SaleCountCallback;

/**
 * 未使用商品
 */
public class FragmentUnUseSaleList extends FragmentBaseSaleList {
	/**
	 * May be null; setTotalCount then does nothing.
	 */
	private SaleCountCallback saleCountListener;

	public FragmentUnUseSaleList(FragmentCallback iFragmentSwitch, SaleCountCallback saleCountListener) {
		super(iFragmentSwitch);
		this.saleCountListener = saleCountListener;
	}

	@Override
	public void setBundleArguments(Bundle bundle) {

	}

	@Override
	protected String[] initRecyclerView() {
		// The status is turned into a string, so the array holds its text form.
		String[] states = { String.valueOf(SaleStatus.UNUSED) };
		return states;
	}

	/**
	 * 是否释放当前界面所有资源
	 *
	 * @param isRecyclerAllResource
	 *            true：释放当前界面所有资源，false:释放不必要的资源
	 */
	@Override
	public void recyclerResource(boolean isRecyclerAllResource) {

	}

	@Override
	protected void handlerMessage(Message msg) {

	}

	@Override
	protected void setTotalCount(int total) {
		if (saleCountListener != null) {
			// The label is the simple class name, "FragmentUnUseSaleList".
			saleCountListener.updateSaleCount(FragmentUnUseSaleList.class.getSimpleName(), total);
		}
	}
}
