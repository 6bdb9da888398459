/*
 * Draws a TextView whose text carries a dark shadow, with a white 5-pixel line along its bottom
 * edge. onSizeChanged stores the laid-out size and onDraw uses it to place the line under the
 * text.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garsavo.histreet.R;

public class IntroduceTextView extends TextView{
    private Paint paint;

    //高度和宽度
    private int height, width;

    public IntroduceTextView(Context context) {
        super(context);

        initPaint();
    }

    public IntroduceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public IntroduceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint(){
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.white_color));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5);

        // The shadow is applied to the text (radius 2, offset 1,1), not to the line's paint, so
        // the line is drawn without a shadow.
        setShadowLayer(2, 1, 1, getResources().getColor(R.color.font_black_color));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // These are the final laid-out sizes, so the line follows the view's real bounds after
        // each size change.
        this.width  = w;
        this.height = h;

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawBottomLine(canvas);
    }

    /**
     * 画底部的一条直线
     */
    private void drawBottomLine(Canvas canvas){
        Path linePath = new Path();
        // The line sits on y = height, the bottom edge, so only the upper half of the 5-pixel
        // stroke falls inside the view; with width 300 and height 60 it runs from (300,60) to
        // (0,60).
        linePath.moveTo(width, height);
        linePath.lineTo(0, height);
        canvas.drawPath(linePath, paint);
    }
}
