/*
 * Finds the ChoiceHotArticleLayout of a hot-article choice row, stores it in the holder, and nulls
 * it again in unbind(). A missing id or a view of another class throws at construction. A second
 * unbind() throws because target is already null.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;

import butterknife.Unbinder;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.ChoiceHotArticleLayout;

public class MicroTripRecyclerAdapter$ChoiceHotViewHolder_ViewBinding<T extends
        MicroTripRecyclerAdapter.ChoiceHotViewHolder> implements Unbinder {
    protected T target;

    public MicroTripRecyclerAdapter$ChoiceHotViewHolder_ViewBinding(final T target, View
            source) {
        this.target = target;

        target.mChoiceHotArticleLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id
                .llayout_choice_hot_article, "field 'mChoiceHotArticleLayout'", ChoiceHotArticleLayout
                .class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mChoiceHotArticleLayout = null;

        this.target = null;
    }
}
