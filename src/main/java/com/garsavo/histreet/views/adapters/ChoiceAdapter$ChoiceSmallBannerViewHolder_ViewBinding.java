/*
 * Attaches a ChoiceSmallBannerViewHolder to its row. The constructor finds choice_small_banner
 * inside source as a HistreetBanner and stores it in mHistreetBanner, failing if it is absent or
 * of another type, and unbind clears it.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HistreetBanner;

public class ChoiceAdapter$ChoiceSmallBannerViewHolder_ViewBinding<T extends ChoiceAdapter.ChoiceSmallBannerViewHolder> implements Unbinder {
	protected T target;

	public ChoiceAdapter$ChoiceSmallBannerViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		target.mHistreetBanner = Utils.findRequiredViewAsType(source, R.id.choice_small_banner, "field 'mHistreetBanner'", HistreetBanner.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because the first one set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");


		target.mHistreetBanner = null;

		this.target = null;
	}
}
