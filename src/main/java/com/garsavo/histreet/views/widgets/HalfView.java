/*
 * Fills a dome-shaped area in the page background color. The area is bounded by a cubic curve that
 * rises from the bottom-left corner toward the top center and falls to the bottom-right corner.
 * onMeasure records the offered width and height, and onDraw builds the curve from them on every
 * draw.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.garsavo.histreet.R;

public class HalfView extends View {

    private int viewWidth;
    private int viewHeight;
    private Paint paint;

    public HalfView(Context context) {
        super(context);
        this.initPaint();
    }

    public HalfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPaint();
    }

    public HalfView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(5);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.bg_color));   // 页面背景色
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Stored on every measure pass for drawHalf; these are the spec sizes, not the final
        // measured ones.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.drawHalf(canvas);
    }

    /**
     * 绘制层次
     * @param canvas 画布对象
     */
    private void drawHalf(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, viewHeight);
        // The first control point equals the start point, and the second sits at the top center.
        // With width 200 and height 100, the curve runs from (0,100) to (200,100) and peaks below
        // y=0. Filling it closes the shape along the bottom edge.
        path.cubicTo(0, viewHeight, viewWidth / 2, 0, viewWidth, viewHeight);
        canvas.drawPath(path, paint);
    }
}
