/*
 * A TextView that paints a state-coloured background before its text. A rounded rect covers the
 * top two-thirds, and a filled cubic bulge hangs below it. The state comes from XML (default 2) or
 * setSaleState, and drawBackground picks the colour from it at each draw.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garsavo.histreet.R;

public class SaleStateTextView extends TextView {

    private int saleState;//贸易状态

    private int viewWidth;
    private int viewHeight;
    private Paint paint;

    public SaleStateTextView(Context context) {
        super(context);
        initPaint();
    }

    public SaleStateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SaleStateTextView);
        // When the attribute is absent the state is 2; the one-argument constructor leaves it at
        // 0, which selects the else-branch colour.
        saleState = a.getInt(0, 2);
        a.recycle();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);// 消除锯齿
        paint.setColor(getResources().getColor(R.color.bg_sale_user_color));
    }

    /**
     * Only stores the value; the new colour is picked at the next draw.
     */
    public void setSaleState(int saleState) {
        this.saleState = saleState;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn before super.onDraw so the text sits on top of it.
        drawBackground(canvas);
        super.onDraw(canvas);
    }

    private void drawBackground(Canvas canvas) {
        int color;

        // State 2 and state 3 each have their own colour; any other value, including 0, uses the
        // recovery colour.
        if (saleState == 2) {
            color = getResources().getColor(R.color.bg_sale_user_color);
        } else if (saleState == 3) {
            color = getResources().getColor(R.color.bg_sale_overdue_color);
        } else {
            color = getResources().getColor(R.color.bg_sale_recovery_color);
        }
        paint.setColor(color);

        int curveW = 5;
        // Truncated to int: a height of 60 gives bottom 40.
        int bottom = (int) (viewHeight * 0.667f);
        RectF rectF = new RectF(0, 0, viewWidth, bottom);
        canvas.drawRoundRect(rectF, curveW, curveW, paint);

        // The bulge starts 5 px above the rect's bottom, inside its rounded corners; with height
        // 60 that is y = 35.
        drawWave(canvas, curveW, bottom - curveW);
    }

    private void drawWave(Canvas canvas, int x1, int y1) {

        int x2 = (int) (viewWidth / 2f);
        // Mirrors y1 below the bottom edge: with height 60 and y1 35, this gives y2 = 85.
        int y2 = viewHeight + (viewHeight - y1);
        // 第二个控制点 y 坐标

        int x3 = viewWidth + x1;// 终点 x 坐标
        int y3 = y1;// 终点 y 坐标
        Path mPath1 = new Path();
        mPath1.moveTo(-x1, y3);
        // The path runs from x = -5 to x = w+5, with the first control point on the start point.
        // With the numbers above, the filled bulge dips lowest near t = 2/3, at 35 + 50·4/9 ≈ 57,
        // just inside a height of 60.
        mPath1.cubicTo(-x1, y1, x2, y2, x3, y3);

        canvas.drawPath(mPath1, paint);
    }

}
