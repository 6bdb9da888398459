/*
 * Attaches a ChoiceBigBannerViewHolder to its inflated row. The constructor finds the view with id
 * choice_big_banner inside source and stores it in the holder's mHistreetBanner field, and unbind
 * later clears that field.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HistreetBanner;

public class ChoiceAdapter$ChoiceBigBannerViewHolder_ViewBinding<T extends ChoiceAdapter.ChoiceBigBannerViewHolder> implements Unbinder {
	protected T target;

	public ChoiceAdapter$ChoiceBigBannerViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		target.mHistreetBanner = Utils.findRequiredViewAsType(source, R.id.choice_big_banner, "field 'mHistreetBanner'", HistreetBanner.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// Unbinding twice throws, because the first call sets target to null below.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");


		target.mHistreetBanner = null;

		this.target = null;
	}
}
