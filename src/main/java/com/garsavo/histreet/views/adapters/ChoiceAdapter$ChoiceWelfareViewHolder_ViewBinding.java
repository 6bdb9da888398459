/*
 * Attaches a ChoiceWelfareViewHolder to its row. The constructor finds hsv_choice_welfare inside
 * source as a HorizontalScrollLayout and stores it in mHorizontalScrollLayout, failing if it is
 * absent or of another type, and unbind clears it.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HorizontalScrollLayout;

public class ChoiceAdapter$ChoiceWelfareViewHolder_ViewBinding<T extends ChoiceAdapter.ChoiceWelfareViewHolder> implements Unbinder {
	protected T target;

	public ChoiceAdapter$ChoiceWelfareViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		target.mHorizontalScrollLayout = Utils.findRequiredViewAsType(source, R.id.hsv_choice_welfare, "field 'mHorizontalScrollLayout'", HorizontalScrollLayout.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because the first one set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");


		target.mHorizontalScrollLayout = null;

		this.target = null;
	}
}
