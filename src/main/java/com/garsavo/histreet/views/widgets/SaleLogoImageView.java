/*
 * An ImageView that, after drawing its image, paints two half-ellipses of radius 15 centred on its
 * left edge. They sit at the bottom-left and top-left corners, filled with the background colour
 * and outlined, so the left side looks notched at both ends. onMeasure caches the size ImageView
 * computed for drawLogo.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garsavo.histreet.R;

public class SaleLogoImageView extends ImageView {

    private Paint strokePaint;
    private Paint fillPaint;
    private int viewWidth;
    private int viewHeight;

    public SaleLogoImageView(Context context) {
        super(context);
        initPaints();
    }

    public SaleLogoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SaleLogoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // The measured size is the one ImageView worked out, so wrap_content follows the
        // image size.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLogo(canvas);
    }

    private void drawLogo(Canvas canvas) {
        final int curveH = 15;//贝塞尔曲线高度
        final int curveW = 15;//贝塞尔曲线宽度
        // The box spans x -15 to 15 and y h-15 to h+15, centred on the bottom-left corner.
        final float left = -curveW, top = viewHeight - curveH, right = curveW, bottom = viewHeight + curveH;
        //绘制左下角的曲线
        RectF mRectF = new RectF(left, top, right, bottom);// 设置个新的长方形
        Path mLeft = new Path();
        // Starting at 270° (top) and sweeping 180° through 0° to 90° (bottom) gives the right
        // half, the only part within the view's width.
        mLeft.arcTo(mRectF, 270, 180);
        canvas.drawPath(mLeft, fillPaint);
        canvas.drawPath(mLeft, strokePaint);
        //绘制左上角的曲线
        final float left2 = -curveW, top2 = -curveW, right2 = curveW, bottom2 = curveW;
        RectF mRectF2 = new RectF(left2, top2, right2, bottom2);// 设置个新的长方形
        Path mRight = new Path();
        // Starting at 0° (right) and sweeping 180° through 90° to 180° gives the lower half; only
        // its quarter with x ≥ 0 falls inside the view.
        mRight.arcTo(mRectF2, 0, 180);
        canvas.drawPath(mRight, fillPaint);
        canvas.drawPath(mRight, strokePaint);
    }
}
