/*
 * Attaches a ChoiceTitleViewHolder to its title row. The constructor finds the split line, title,
 * more link and subtitle TextViews by id inside source and stores them in the holder's four
 * fields. It fails if any of them is missing or is not a TextView. unbind sets the same four
 * fields to null and then clears target.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class ChoiceAdapter$ChoiceTitleViewHolder_ViewBinding<T extends ChoiceAdapter.ChoiceTitleViewHolder> implements Unbinder {
	protected T target;

	public ChoiceAdapter$ChoiceTitleViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		target.mChoiceTitleSplitLineTv = Utils.findRequiredViewAsType(source, R.id.tv_choice_title_split, "field 'mChoiceTitleSplitLineTv'", TextView.class);
		target.mChoiceTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_choice_title, "field 'mChoiceTitleTv'", TextView.class);
		target.mChoiceCatMoreTv = Utils.findRequiredViewAsType(source, R.id.tv_choice_cat_more, "field 'mChoiceCatMoreTv'", TextView.class);
		target.mChoiceSubTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_choice_sub_title, "field 'mChoiceSubTitleTv'", TextView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// Because target is set to null on the first call, a second unbind throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");


		target.mChoiceTitleSplitLineTv = null;
		target.mChoiceTitleTv = null;
		target.mChoiceCatMoreTv = null;
		target.mChoiceSubTitleTv = null;

		this.target = null;
	}
}
