/*
 * Fills the fragment's swipe-refresh layout and recycler view from the given root view, failing if
 * either id is missing or has the wrong type; unbind() sets both fields back to null.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

public class FragmentQiLeFuMe_ViewBinding<T extends FragmentQiLeFuMe> implements Unbinder {
    protected T target;

    public FragmentQiLeFuMe_ViewBinding(T target, View source) {
        this.target = target;

        target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_fragment_me, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
        target.mFragmentMeRv = Utils.findRequiredViewAsType(source, R.id.rv_fragment_me, "field 'mFragmentMeRv'", HiStreetRecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mVpSwipeRefreshLayout = null;
        target.mFragmentMeRv = null;

        this.target = null;
    }
}
