/*
 * Binding helper for the month-title row holder: it looks up the single date TextView by id,
 * failing if it is absent, and stores it in the holder; unbind() clears it and the target and
 * throws if called a second time.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class IntegralRecyclerAdapter$MonthViewHolder_ViewBinding<T extends IntegralRecyclerAdapter.MonthViewHolder> implements Unbinder {
    protected T target;

    public IntegralRecyclerAdapter$MonthViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mCousumeDateTv = Utils.findRequiredViewAsType(source, R.id.tv_consume_date, "field 'mCousumeDateTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCousumeDateTv = null;

        this.target = null;
    }
}
