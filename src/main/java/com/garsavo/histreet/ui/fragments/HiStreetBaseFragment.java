/*
 * Inflates the subclass layout once, binds ButterKnife fields to it and calls initViews. Later
 * onCreateView calls reuse the cached rootView instead of inflating and binding again.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class HiStreetBaseFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);

            ButterKnife.bind(this, rootView);

            initViews();

        }
        return rootView;
    }

    protected abstract void initViews();

    protected abstract int getLayoutId();

}
