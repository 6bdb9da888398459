/*
 * A TextView that centres its text, drops font padding and measures itself square unless the
 * parent fixes a side exactly.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 数量加减按钮: a square TextView that shows its symbol ("+" / "-") centred.
 */
public class SymbolTextView extends TextView {

    public SymbolTextView(Context context) {
        super(context);
        init();
    }

    public SymbolTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SymbolTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        // Without the extra top and bottom font padding, the glyph sits at the true centre of the
        // square.
        setIncludeFontPadding(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // square: the larger side wins unless the parent fixed a side exactly
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        // Example: wrap-content measuring 40 × 60 becomes 60 × 60; with an exact width of 40 it
        // stays 40 × 60.
        int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? getMeasuredWidth() : size;
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? getMeasuredHeight() : size;
        setMeasuredDimension(w, h);
    }
}
