// Stand-in for com.jaeger.ninegridimageview.GridImageView (NineGridImageView library, not served):
// one cell of the grid.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

public class GridImageView extends ImageView {
    public GridImageView(Context context) {
        super(context);
    }
}
