/*
 * Subclass of BaseRecyclerView that adds nothing; each of its three constructors passes its
 * arguments straight to the matching super constructor.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class HiStreetRecyclerView extends BaseRecyclerView {

    public HiStreetRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HiStreetRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HiStreetRecyclerView(Context context) {
        super(context);
    }
}
