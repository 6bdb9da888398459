/*
 * An ImageView that can store an image URL and free its bitmap on request. setPicUrl keeps the
 * previous URL whenever ResourceUtils.isNullStr rejects the new one. recyclerBitmap recycles the
 * displayed bitmap and then clears the drawable.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;

/**
 * 展示图片
 */
public class ViewPagerImgView extends ImageView{ // ViewPager 子view，加载图片

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(ViewPagerImgView.class, true);

    // 加载的图片路径
    private String picUrl;

    public ViewPagerImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ViewPagerImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerImgView(Context context) {
        super(context);
    }

    /**
     * 设置图片路径，空字符串不会被设置
     *
     * @param picPath 加载图片url
     */
    public void setPicUrl(String picPath) {
    	if(!ResourceUtils.isNullStr(picPath)) {
            this.picUrl = picPath;
    	}
    }
    
    @Override
    protected void onAttachedToWindow() {
    	super.onAttachedToWindow();
    }
    
    @Override
    protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    }

    /**
     * 回收Bitmap，释放内存
     */
    public void recyclerBitmap() {
        recycleBitmap(true);
    }

    /**
     * With false, the bitmap is only detached from the view, not recycled; recyclerBitmap always
     * passes true.
     */
    private void recycleBitmap(boolean isRecycledBitmap) {
        
        LogUtils.d(logTag, "onDetachedFromWindow",  "onDetachedFromWindow");

        // 清空bitmap
        if (getDrawable() != null) {
            // Precondition: the current drawable must be a BitmapDrawable, otherwise this cast
            // throws ClassCastException.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
            Bitmap bitmap = bitmapDrawable.getBitmap();
            // A bitmap that is already recycled is skipped, so a second call does not recycle it
            // again.
            if (bitmap != null && !bitmap.isRecycled()) {
                if (isRecycledBitmap)
                    bitmap.recycle();
            }
            // Clearing the image after recycling keeps the view from drawing a recycled bitmap; it
            // runs whether or not recycling happened.
            setImageBitmap(null);
        }
    }
}
