/*
 * Fills a ChoiceTitleViewHolder's split-title, title and more-label fields from its item view, and
 * unbind() nulls all three plus the stored target. Every id must resolve to a TextView or
 * construction throws, and calling unbind() twice throws IllegalStateException.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsavo.histreet.R;

public class MicroTripRecyclerAdapter$ChoiceTitleViewHolder_ViewBinding<T extends
        MicroTripRecyclerAdapter.ChoiceTitleViewHolder> implements Unbinder {
    protected T target;

    public MicroTripRecyclerAdapter$ChoiceTitleViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        // The adapter toggles this split title's visibility according to whether the title text is
        // empty.
        target.mChoiceSplitTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .tv_choice_title_split, "field 'mChoiceSplitTitle'", TextView.class);
        target.mChoiceTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .tv_choice_title, "field 'mChoiceTitle'", TextView.class);
        target.mChoiceCatMore = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .tv_choice_cat_more, "field 'mChoiceCatMore'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mChoiceSplitTitle = null;
        target.mChoiceTitle = null;
        target.mChoiceCatMore = null;

        // Clearing target last is what marks the binding as spent.
        this.target = null;
    }
}
