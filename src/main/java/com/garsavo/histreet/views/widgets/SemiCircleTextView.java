/*
 * A TextView that, after drawing its text, paints a half-disc on each side edge, each as tall as
 * the view. Both are filled and given a 1 px outline in the same colour. onMeasure takes the
 * view's size straight from the parent's specs, and drawSemiCircles derives both arcs from that
 * size.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garsavo.histreet.R;

public class SemiCircleTextView extends TextView {

    private Paint strokePaint;
    private Paint fillPaint;
    private int viewWidth;
    private int viewHeight;

    public SemiCircleTextView(Context context) {
        super(context);
        initPaints();
    }

    public SemiCircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SemiCircleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(getResources().getColor(R.color.bg_sale_details));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(5.0f);
        fillPaint.setAntiAlias(true);
        strokePaint = new Paint();
        strokePaint.setColor(getResources().getColor(R.color.bg_sale_details));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1f);
        strokePaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size offered in each spec is reported whatever its mode, replacing the size TextView
        // measured.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSemiCircles(canvas);
    }

    private void drawSemiCircles(Canvas canvas) {
        int curveH = viewHeight;//贝塞尔曲线高度
        int curveW = viewHeight;//贝塞尔曲线宽度
        // With height 40, offset is 21, so the left box spans x -21 to 19: a circle of radius 20
        // centred at x = -1.
        int offset = curveW / 2 + 1;
        int left, top, right, bottom;
        left = -offset;
        top = 0;
        right = curveH - offset;
        bottom = curveH;
        //绘制左边的曲线
        RectF mRectF = new RectF(left, top, right, bottom);// 设置个新的长方形
        Path mLeft = new Path();
        // Starting at 270° (top) and sweeping 180° to 90° (bottom) gives the right half, bulging
        // about 19 px into the view.
        mLeft.arcTo(mRectF, 270, 180);
        canvas.drawPath(mLeft, fillPaint);
        canvas.drawPath(mLeft, strokePaint);
        //绘制右边的曲线
        left = viewWidth - offset;
        top = 0;
        right = viewWidth + offset;
        bottom = curveH;
        RectF mRectF2 = new RectF(left, top, right, bottom);// 设置个新的长方形
        Path mRight = new Path();
        // Starting at 90° (bottom) and sweeping 270° through left and top to the right gives three
        // quarters; the quarter past x = w lies beyond the view's width.
        mRight.arcTo(mRectF2, 90, 270);
        canvas.drawPath(mRight, fillPaint);
        canvas.drawPath(mRight, strokePaint);
    }
}
