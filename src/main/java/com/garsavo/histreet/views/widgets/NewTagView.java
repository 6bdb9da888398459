/*
 * A TextView that, in each constructor, drops the padding and applies the tag background and deep
 * gray text color; callers such as LifeCircleTagLayout set their own padding afterwards.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garsavo.histreet.R;

/**
 * tag控件初始化
 */
public class NewTagView extends TextView {
    public NewTagView(Context context) {
        super(context);
        initStyle();
    }

    public NewTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public NewTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
    }

    private void initStyle(){
        setPadding(0, 0, 0, 0);
        setBackgroundResource(R.drawable.bg_tag_drawable);
        setTextColor(getResources().getColor(R.color.deep_gray));
    }
}
