/*
 * Binding helper for the point-record row holder: the constructor finds the amount, title,
 * remaining balance, date and split-line views by id in the row and stores them in the holder's
 * fields, and each lookup fails at once if the id is missing or the view is not a TextView.
 * unbind() nulls all five fields and then its own target.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class IntegralRecyclerAdapter$CounsumRecordViewHolder_ViewBinding<T extends IntegralRecyclerAdapter.CounsumRecordViewHolder> implements Unbinder {
    protected T target;

    public IntegralRecyclerAdapter$CounsumRecordViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mCousumeIntegralTv = Utils.findRequiredViewAsType(source, R.id.tv_item_integral_counsum_integral, "field 'mCousumeIntegralTv'", TextView.class);
        target.mCousumeTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_integral_counsum_title, "field 'mCousumeTitleTv'", TextView.class);
        target.mCousumeSurplusValueTv = Utils.findRequiredViewAsType(source, R.id.tv_counsum_surplus_value, "field 'mCousumeSurplusValueTv'", TextView.class);
        target.mCousumeDateTv = Utils.findRequiredViewAsType(source, R.id.tv_counsum_date, "field 'mCousumeDateTv'", TextView.class);
        target.mIntegralSplitLineTv = Utils.findRequiredViewAsType(source, R.id.tv_integral_split_line, "field 'mIntegralSplitLineTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is nulled last, so a second unbind() hits this check and throws instead of
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCousumeIntegralTv = null;
        target.mCousumeTitleTv = null;
        target.mCousumeSurplusValueTv = null;
        target.mCousumeDateTv = null;
        target.mIntegralSplitLineTv = null;

        this.target = null;
    }
}
