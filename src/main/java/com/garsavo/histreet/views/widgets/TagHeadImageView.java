/*
 * Draws a default dot, a translucent dark disc with a white disc of half its radius at the centre,
 * whenever the image view has neither a drawable nor a background.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 标签的头部圆点: without an image it draws the tag's dot, a white centre inside a translucent ring.
 */
public class TagHeadImageView extends ImageView {

    /**
     * Reused across draws; only its colour changes between the two circles.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TagHeadImageView(Context context) {
        super(context);
    }

    public TagHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagHeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any drawable or background suppresses the dot.
        if (getDrawable() == null && getBackground() == null) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // Example: a 40 × 30 view gives radius 15 and an inner radius of 7.5, so the dot fits
            // the shorter side.
            float radius = Math.min(cx, cy);
            // 0x66 alpha over black gives a translucent dark ring.
            paint.setColor(0x66000000);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius / 2f, paint);
        }
    }
}
