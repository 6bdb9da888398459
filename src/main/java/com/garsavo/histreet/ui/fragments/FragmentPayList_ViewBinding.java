/*
 * Binds six views of FragmentPayList's layout: the constructor finds each by id in source and
 * stores it in the target's field, failing with a message naming the field if a required view is
 * missing. unbind sets those fields and the stored target to null, so the views are no longer
 * reachable from here.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class FragmentPayList_ViewBinding<T extends FragmentPayList>
		implements Unbinder {
	protected T target;

	public FragmentPayList_ViewBinding(T target, View source) {
		this.target = target;

		target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_simple_title,
				"field 'mTitleTv'", TextView.class);
		target.mBackImgBtn = Utils.findRequiredViewAsType(source,
				R.id.img_btn_simple_del, "field 'mBackImgBtn'",
				ImageButton.class);
		target.mCountPriceTv = Utils.findRequiredViewAsType(source,
				R.id.tv_count_price, "field 'mCountPriceTv'", TextView.class);
		target.mSubmitPayTv = Utils.findRequiredViewAsType(source,
				R.id.tv_submit_pay, "field 'mSubmitPayTv'", TextView.class);
		target.mTipLayoutView = Utils.findRequiredView(source,
				R.id.include_data_load_tip_layout, "field 'mTipLayoutView'");
		target.mTipMsgTv = Utils.findRequiredViewAsType(source, R.id.data_load_tv,
				"field 'mTipMsgTv'", TextView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind call finds target already null and throws IllegalStateException.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.mTitleTv = null;
		target.mBackImgBtn = null;
		target.mCountPriceTv = null;
		target.mSubmitPayTv = null;
		target.mTipLayoutView = null;
		target.mTipMsgTv = null;

		this.target = null;
	}
}
