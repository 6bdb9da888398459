/*
 * A RelativeLayout that paints a decorative border along its bottom edge and notches at its right
 * corners. A short line starts at bottom-left, then a row alternates outlined half-ellipse bumps
 * with line segments. Finally, half-ellipses centred on the bottom-right and top-right corners are
 * filled and outlined. onMeasure caches the size RelativeLayout computed for drawArcs. ViewGroup
 * skips onDraw by default, so this drawing shows only when the layout has a background or has
 * drawing enabled.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.garsavo.histreet.R;
import com.common.lib.util.LogUtils;

public class SaleItemRelativeLayout extends RelativeLayout {

    private static final LogUtils.LogTag LOG_TAG = LogUtils.getLogTag(SaleItemRelativeLayout.class, true);

    private Paint strokePaint;
    private Paint fillPaint;
    private int measuredWidth;
    private int measuredHeight;

    public SaleItemRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public SaleItemRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SaleItemRelativeLayout(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(getResources().getColor(R.color.bg_color));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(5.0f);
        fillPaint.setAntiAlias(true);
        strokePaint = new Paint();
        strokePaint.setColor(getResources().getColor(R.color.sale_line_color));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2.5f);
        strokePaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        // The measured size is the one computed by RelativeLayout from its children and specs.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawArcs(canvas);
    }

    private void drawArcs(Canvas canvas) {
        final int bottomAndTopArcWH = 7;//底部半圆的高度
        final int bottomAndTopArcW = 15;//底部半圆的宽度
        /**
         * 绘制左下角圆弧
         */
        int top = measuredHeight - bottomAndTopArcWH;
        // Integer division gives 7, so the opening line runs from x=0 to x=7 along the bottom
        // edge.
        final int arcLineStopX = bottomAndTopArcW / 2;//表现为直线,终点的x坐标点
        final int arcLineStopY = measuredHeight;//直线的终点的y坐标轴
        Paint linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.sale_line_color));
        linePaint.setStyle(Paint.Style.STROKE);
        // The 5 px stroke is centred on y = measuredHeight, so half of it falls below the view.
        linePaint.setStrokeWidth(5.0f);
        linePaint.setAntiAlias(true);
        Path mPath = new Path();
        mPath.moveTo(0, arcLineStopY);//起点
        mPath.lineTo(0, arcLineStopY);
        mPath.lineTo(arcLineStopX, arcLineStopY);
        canvas.drawPath(mPath, linePaint);//画贝塞尔曲线的起始直线
        /**
         * 绘制上底部的曲线
         */
        int splitLineSize = (measuredWidth - 20) / 30;//间隔线的数量
        int left = -1;
        int bottom = measuredHeight + bottomAndTopArcWH;

        Path mLinePath = new Path();
        Path mMultiPath = new Path();
        RectF mRectF = new RectF();
        for (int index = 0; index < splitLineSize; index++) {
            // True only on the first pass, where left becomes 7, the end of the opening line;
            // afterwards left is advanced at the bottom of the loop.
            if (left == -1) {
                left = bottomAndTopArcW * index + 7;
            }
            int right = left + bottomAndTopArcW;
            mRectF.set(left, top, right, bottom);
            mMultiPath.reset();
            // Starting at 180° and sweeping 180° clockwise goes left → top → right, so this is the
            // upper half, a bump rising 7 px above the bottom edge.
            mMultiPath.arcTo(mRectF, 180, 180);
            canvas.drawPath(mMultiPath, fillPaint);
            canvas.drawPath(mMultiPath, strokePaint);

            //绘制间隔直线
            mLinePath.reset();
            mLinePath.moveTo(right, arcLineStopY);
            mLinePath.lineTo(right + bottomAndTopArcW, arcLineStopY);
            // For width 320, the bumps span 7–22, 37–52, and so on; the tenth spans 277–292 and
            // its line ends at 307.
            left = right + bottomAndTopArcW;
            canvas.drawPath(mLinePath, linePaint);
        }
        top -= bottomAndTopArcWH;
        bottom += bottomAndTopArcWH;

        /**
         * 绘制右下角和右上角曲线
         */
        final int bottomArcWH = bottomAndTopArcW;//绘制右下角曲线的第一个控制点宽高的偏移量
        final int topArcBottom = bottomAndTopArcW;//绘制右上角曲线的第二个控制点的底部高度
        int right = measuredWidth + bottomArcWH;
        LogUtils.d(LOG_TAG, "drawArc", "left : " + left + ", top : " + top + ", right : " + right + ", bottom : " + bottom
                + ", mHeight : " + measuredHeight + ", mWidth:" + measuredWidth + ", curveSize : " + splitLineSize);
        //绘制右下角曲线
        int bottomArcLeft = measuredWidth - bottomArcWH;//绘制右下角曲线的左边的第一个X坐标点
        int bottomArcTop = measuredHeight - bottomArcWH;//绘制右下角曲线的最上方第一个Y坐标点
        int bottomArcBottom = measuredHeight + bottomArcWH;//绘制右下角曲线的最下方第一个Y坐标点
        int bottomArcRight = measuredWidth + bottomArcWH;//绘制右下角曲线的最右边第一个X坐标点
        // A 30×30 box centred on the bottom-right corner.
        final RectF rectF = new RectF(bottomArcLeft, bottomArcTop, bottomArcRight, bottomArcBottom);// 设置个新的长方形
        Path bottomArc = new Path();
        // Upper half, from (w-15, h) over (w, h-15) to (w+15, h); the part right of x = w lies
        // beyond the view's width.
        bottomArc.arcTo(rectF, 180, 180);
        canvas.drawPath(bottomArc, fillPaint);
        canvas.drawPath(bottomArc, strokePaint);
        //绘制右上角曲线
        int topArcLeft = measuredWidth - bottomArcWH;//绘制右上角曲线的左边的第一个X坐标点
        int topArcTop = -bottomArcWH;//绘制右上角曲线的最上方第一个Y坐标点
        int topArcBottom2 = topArcBottom;//绘制右上角曲线的最下方第一个Y坐标点
        int topArcRight = measuredWidth + bottomArcWH;//绘制右上角曲线的最右边第一个X坐标点
        // A 30×30 box centred on the top-right corner.
        final RectF rectF2 = new RectF(topArcLeft, topArcTop, topArcRight, topArcBottom2);// 设置个新的长方形
        Path bottomArc2 = new Path();
        // Starting at 90° and sweeping 180° goes bottom → left → top, so this is the left half: a
        // notch cut into the top-right corner.
        bottomArc2.arcTo(rectF2, 90, 180);
        canvas.drawPath(bottomArc2, fillPaint);
        canvas.drawPath(bottomArc2, strokePaint);
        LogUtils.d(LOG_TAG, "drawArc end", "left : " + left + ", topLeft : " + topArcLeft + ", right : " + right + ", bottom : " + topArcBottom2
                + ", mHeight : " + measuredHeight + ", mWidth:" + measuredWidth + ", curveSize : " + splitLineSize);
    }

}
