/*
 * A TextView that, after drawing its text, fills a row of small cubic bumps along its bottom edge.
 * onMeasure caches the measured width and height, and onDraw uses them to place the bumps.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garsavo.histreet.R;
import com.common.lib.util.LogUtils;

public class SaleDetailsTextView extends TextView {

    private static final LogUtils.LogTag LOG_TAG = LogUtils.getLogTag(SaleDetailsTextView.class, true);
    private int viewWidth;
    private int viewHeight;
    private Paint strokePaint;
    private Paint fillPaint;

    public SaleDetailsTextView(Context context) {
        super(context);
        initPaints();
    }

    public SaleDetailsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SaleDetailsTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(5.0f);
        fillPaint.setColor(getResources().getColor(R.color.bg_sale_details));
        strokePaint = new Paint();
        strokePaint.setColor(getResources().getColor(R.color.sale_line_color));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2.5f);
        strokePaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes come from the measured result, not the measure spec.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        LogUtils.d(LOG_TAG, "onMeasure", "mHeight :" + viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCurves(canvas);
    }

    private void drawCurves(Canvas canvas) {
        final int curveH = 15;//贝塞尔曲线高度
        final int curveW = 30;//每个贝塞尔曲线宽度
        // Integer division drops any remainder: a width of 100 gives 3 bumps covering x 0 to 90,
        // leaving the last 10 px bare.
        int curveSize = viewWidth / curveW;//贝塞尔曲线数量
        final int y1 = viewHeight;//第一个控制点
        final int y2 = viewHeight - curveH;//第二个控制点
        final int y3 = y1;//第三个控制点
        Path mPath = new Path();
        for (int i = 0; i < curveSize; i++) {
            int left = i * curveW;
            int x2 = left + 15;
            int x3 = (i + 1) * curveW;
            //绘制一条曲线
            mPath.reset();
            mPath.moveTo(left, y1);//起始点
            // The start point and first control point coincide at the bottom-left of the cell. The
            // second control point is 15 px right and 15 px up, and the end is the cell's
            // bottom-right. Filled, the curve peaks near t = 2/3, about 6.7 px above the bottom,
            // at x ≈ left + 15.6.
            mPath.cubicTo(left, y1, x2, y2, x3, y3);
            canvas.drawPath(mPath, fillPaint);//画贝塞尔曲线
        }
        LogUtils.d(LOG_TAG, "onMeasure", "y1 :" + y1 + ", y2:" + y2 + ", y3:" + y3);
    }
}
