/*
 * Attaches a ChoiceHotViewHolder to its row. The constructor finds llayout_choice_hot_article
 * inside source as a ChoiceHotArticleLayout and stores it in mChoiceHotArticleLayout, failing if
 * it is absent or of another type, and unbind clears it.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.ChoiceHotArticleLayout;

public class ChoiceAdapter$ChoiceHotViewHolder_ViewBinding<T extends ChoiceAdapter.ChoiceHotViewHolder> implements Unbinder {
	protected T target;

	public ChoiceAdapter$ChoiceHotViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		target.mChoiceHotArticleLayout = Utils.findRequiredViewAsType(source, R.id.llayout_choice_hot_article, "field 'mChoiceHotArticleLayout'", ChoiceHotArticleLayout.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because the first one set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");


		target.mChoiceHotArticleLayout = null;

		this.target = null;
	}
}
