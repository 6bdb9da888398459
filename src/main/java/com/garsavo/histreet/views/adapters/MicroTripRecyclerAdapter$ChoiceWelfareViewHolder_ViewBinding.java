/*
 * Binds the single HorizontalScrollLayout of a welfare choice row to its holder field and clears
 * it in unbind(). A missing id or a view of another class throws during construction, and a
 * repeated unbind() throws since target is already null.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;

import butterknife.Unbinder;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HorizontalScrollLayout;

public class MicroTripRecyclerAdapter$ChoiceWelfareViewHolder_ViewBinding<T extends
        MicroTripRecyclerAdapter.ChoiceWelfareViewHolder> implements Unbinder {
    protected T target;

    public MicroTripRecyclerAdapter$ChoiceWelfareViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        target.mHorizontalScrollLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .hsv_choice_welfare, "field 'mHorizontalScrollLayout'", HorizontalScrollLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mHorizontalScrollLayout = null;

        this.target = null;
    }
}
