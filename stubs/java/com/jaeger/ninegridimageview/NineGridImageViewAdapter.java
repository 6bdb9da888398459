// Stand-in for com.jaeger.ninegridimageview.NineGridImageViewAdapter (NineGridImageView library, not served):
// makes and fills the grid's image views and receives taps.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public abstract class NineGridImageViewAdapter<T> {
    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    protected ImageView generateImageView(Context context) {
        GridImageView imageView = new GridImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    protected void onItemImageClick(View view, Context context, int index, List<T> list) {
    }
}
