// Stand-in for the app maker's fork of SubsamplingScaleImageView (the fork is not served): shows one image
// from a path or URI scaled to fit; double tap, pinch and drag zoom and pan it up to the max scale.
package com.davemorrissey.labs.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.davemorrissey.labs.subscaleview.a.a_2;
import com.davemorrissey.labs.subscaleview.a.b_2;

import java.io.InputStream;

public class SubsamplingScaleImageView extends View {
    private static final String TAG = "SubsamplingScaleImage";

    // Decodes one bitmap, sampled down to about the requested size (and to at most 4096 pixels a side);
    // made through the fork's factory.
    public static class BitmapDecoder {
        int sampleSize = 1;

        public Bitmap decode(Context context, Uri uri, int reqWidth, int reqHeight) throws Exception {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(context, uri, options);
            while ((options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight)
                    || Math.max(options.outWidth, options.outHeight) / sampleSize > 4096) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            return decode(context, uri, options);
        }

        private Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws Exception {
            if ("file".equals(uri.getScheme())) {
                return BitmapFactory.decodeFile(uri.getPath(), options);
            }
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        }
    }

    private final b_2<BitmapDecoder> decoderFactory = new a_2<BitmapDecoder>(BitmapDecoder.class);
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private String picPath;
    // Screen pixels per source pixel at the most zoomed in, as in the library.
    private float maxScale = 2f;
    private int sampleSize = 1;
    private float minScale = 1f;
    private float scale = 1f;
    private float tx, ty;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float max = Math.max(minScale, maxScale * sampleSize);
                // Double tap jumps straight between fit and the max scale. The library's default
                // double tap instead animates to its double-tap zoom scale, which is 1 by default.
                zoomAround(scale < max * 0.9f ? max : minScale, e.getX(), e.getY());
                return true;
            }

            // No onFling is handled, so a fling stops where the finger lifts, unlike the library,
            // which keeps panning with momentum.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                tx -= dx;
                ty -= dy;
                clampAndDraw();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomAround(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    // tiling: the fork's tiling switch; with it on the image keeps its full detail for zooming in,
    // otherwise it is decoded at about the screen size.
    public void setImage(ImageSource imageSource, boolean tiling) {
        // The whole image is decoded into one bitmap on the calling thread, so it is ready, or
        // missing, when this returns. The library loads on a background task, decodes tiles by
        // region when zoomed in, and reports errors to its image event listener, while here a
        // failure only logs and leaves the view empty.
        recyclerBitmap();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        try {
            BitmapDecoder decoder = decoderFactory.make();
            bitmap = decoder.decode(getContext(), imageSource.uri,
                    tiling ? Integer.MAX_VALUE : metrics.widthPixels, tiling ? Integer.MAX_VALUE : metrics.heightPixels);
            sampleSize = decoder.sampleSize;
        } catch (Exception e) {
            Log.w(TAG, "Failed to load image " + imageSource.uri, e);
        }
        if (bitmap == null) {
            Log.w(TAG, "No image at " + imageSource.uri);
        }
        requestLayout();
        fit();
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getPicPath() {
        return picPath;
    }

    public void recyclerBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        invalidate();
    }

    public void recycle() {
        recyclerBitmap();
        scale = minScale = 1f;
        tx = ty = 0;
    }

    private void fit() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        minScale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        scale = minScale;
        tx = ty = 0;
        clampAndDraw();
    }

    private void zoomAround(float newScale, float fx, float fy) {
        if (bitmap == null) {
            return;
        }
        newScale = Math.max(minScale, Math.min(newScale, maxScale * sampleSize));
        tx = fx - (fx - tx) * newScale / scale;
        ty = fy - (fy - ty) * newScale / scale;
        scale = newScale;
        clampAndDraw();
    }

    private void clampAndDraw() {
        if (bitmap != null) {
            float w = bitmap.getWidth() * scale;
            float h = bitmap.getHeight() * scale;
            tx = w <= getWidth() ? (getWidth() - w) / 2 : Math.max(getWidth() - w, Math.min(0, tx));
            ty = h <= getHeight() ? (getHeight() - h) / 2 : Math.max(getHeight() - h, Math.min(0, ty));
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        boolean exactWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
        boolean exactHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
        if (bitmap != null) {
            if (!exactWidth && !exactHeight) {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
            } else if (!exactHeight) {
                height = (int) ((double) bitmap.getHeight() / bitmap.getWidth() * width);
            } else if (!exactWidth) {
                width = (int) ((double) bitmap.getWidth() / bitmap.getHeight() * height);
            }
        }
        setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()), Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (scale > minScale && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.save();
            canvas.translate(tx, ty);
            canvas.scale(scale, scale);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            canvas.restore();
        }
    }
}
