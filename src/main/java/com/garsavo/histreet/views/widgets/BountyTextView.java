/*
 * A TextView that shows a float price, cutting the decimal part to at most two digits before
 * passing the string through AppHelper.getPrice to ViewHelper.setupPrice.
 */
package com.garsavo.histreet.views.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.ViewHelper;

@SuppressLint("AppCompatCustomView")
public class BountyTextView extends TextView {

    public BountyTextView(Context context) {
        super(context);
    }

    public BountyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BountyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPrice(float value){
        String priceStr = String.valueOf(value);
        int dotIndex = priceStr.lastIndexOf(".");
        // keep at most two digits after the decimal point
        int priceBitCount = 3;
        // Truncates rather than rounds. 12.345f gives "12.345" with the dot at index 2, and since
        // 2+3=5 is less than 6 the result is "12.34". 12.5f stays "12.5", because 5 is not less
        // than 4.
        if(dotIndex>0&&(dotIndex+priceBitCount)<priceStr.length()){
            priceStr = priceStr.substring(0,dotIndex+priceBitCount);
        }
        ViewHelper.newInstance().setupPrice(AppHelper.getInstance().getPrice(priceStr),this);
    }

}
