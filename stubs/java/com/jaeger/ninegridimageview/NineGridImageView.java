// Stand-in for com.jaeger.ninegridimageview.NineGridImageView (the NineGridImageView library is not served):
// lays out up to maxSize images in a grid and passes taps to the adapter's onItemImageClick.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NineGridImageView<T> extends ViewGroup {
    // 0: always three columns; 1: fill (one or two images in one row, three or four as 2x2, more in three columns)
    private int showStyle;
    private int maxSize = 9;
    private int gap;
    private boolean canClick = true;
    private int columnCount = 3;
    private int gridSize;
    private List<T> imagesData;
    private NineGridImageViewAdapter<T> adapter;
    private final List<ImageView> imageViews = new ArrayList<>();

    public NineGridImageView(Context context) {
        this(context, null);
    }

    /**
     * Unlike the NineGridImageView library, whose constructor reads the image gap, show style,
     * single-image size and maximum size from the view's XML attributes, this stub ignores attrs,
     * so the gap stays 0, the style stays 0 and the maximum stays 9 until the setters are called.
     */
    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        if (this.adapter != adapter) {
            removeAllViews();
            imageViews.clear();
        }
        this.adapter = adapter;
    }

    public void setImagesData(List<T> list) {
        if (list == null || list.isEmpty()) {
            imagesData = null;
            removeAllViews();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        imagesData = list;
        bind();
    }

    public void setShowStyle(int showStyle) {
        this.showStyle = showStyle;
        requestLayout();
    }

    public void setMaxSize(int maxSize) {
        if (this.maxSize != maxSize) {
            this.maxSize = maxSize;
            bind();
        }
    }

    // whether taps on the images reach the adapter's onItemImageClick
    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setGap(int gap) {
        this.gap = gap;
        requestLayout();
    }

    private List<T> shownData() {
        return maxSize > 0 && imagesData.size() > maxSize ? imagesData.subList(0, maxSize) : imagesData;
    }

    private void bind() {
        if (imagesData == null || adapter == null) {
            return;
        }
        List<T> shown = shownData();
        while (getChildCount() > shown.size()) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = getChildCount(); i < shown.size(); i++) {
            addView(imageView(i), generateDefaultLayoutParams());
        }
        for (int i = 0; i < shown.size(); i++) {
            adapter.onDisplayImage(getContext(), (ImageView) getChildAt(i), shown.get(i));
        }
        requestLayout();
    }

    private ImageView imageView(final int position) {
        if (position < imageViews.size()) {
            return imageViews.get(position);
        }
        ImageView imageView = adapter.generateImageView(getContext());
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canClick && adapter != null && imagesData != null) {
                    adapter.onItemImageClick(v, getContext(), position, shownData());
                }
            }
        });
        imageViews.add(imageView);
        return imageView;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int count = getChildCount();
        if (count > 0) {
            int rowCount;
            if (showStyle == 1 && count < 3) {
                columnCount = count;
                rowCount = 1;
            } else if (showStyle == 1 && count <= 4) {
                columnCount = 2;
                rowCount = 2;
            } else {
                columnCount = 3;
                rowCount = (count + 2) / 3;
            }
            int inner = width - getPaddingLeft() - getPaddingRight();
            gridSize = Math.max(0, (inner - gap * (columnCount - 1)) / columnCount);
            height = gridSize * rowCount + gap * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
            int spec = MeasureSpec.makeMeasureSpec(gridSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(spec, spec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (gridSize + gap) * (i % columnCount);
            int top = getPaddingTop() + (gridSize + gap) * (i / columnCount);
            getChildAt(i).layout(left, top, left + gridSize, top + gridSize);
        }
    }
}
