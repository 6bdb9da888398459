/*
 * Draws a three-sided bracket of straight lines over a TextView's text, open on the left or the
 * right, with a 5-pixel anti-aliased stroke in the title text colour. The open side is fixed at
 * construction from the first styled attribute. onMeasure records a width and height, and onDraw
 * paints the text first and then the three segments from that size, so the lines lie on top of the
 * text.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garsavo.histreet.R;
import com.common.lib.util.LogUtils;

/**
 * Description 介绍标签的标签样式（标签下面的方框图）
 *
 */
public class IntroduceTagLineView extends TextView {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(IntroduceTagLineView.class, true);

    /**
     * Set in onMeasure and read by both draw methods; until the first measure pass they stay 0 and
     * every segment collapses to the origin.
     */
    private int height = 0, width = 0;

    /**
     * 0 draws top, right and bottom, leaving the left open; any other value draws top, left and
     * bottom, leaving the right open.
     */
    private int showDirection = 0;

    private Paint paint;
    private Path path;

    public IntroduceTagLineView(Context context) {
        super(context);

        initPaint();
    }

    public IntroduceTagLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IntroduceTagLineView);
        // Index 0 is the first attribute of the IntroduceTagLineView styleable, and a missing
        // attribute keeps the default 0; only this two-argument constructor reads it, so the other
        // constructors keep 0.
        showDirection = typedArray.getInteger(0, 0);
        LogUtils.d(logTag, "IntroduceTagLineView", "mShowDirection : " + showDirection);
        // The TypedArray goes back to the shared pool here and must not be read afterwards.
        typedArray.recycle();

        initPaint();
    }

    public IntroduceTagLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initPaint();
    }

    /**
     * 画笔初始化
     */
    private void initPaint(){
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.title_text_color));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        // The stroke is centred on each segment, so about half of a 5-pixel line drawn on an edge
        // such as y = 0 or x = width lies outside the view's bounds.
        paint.setStrokeWidth(5);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // These are the sizes the parent offered in the measure specs, not
        // getMeasuredWidth/Height, so under an AT_MOST spec they can be larger than the size the
        // view settles on.
        height = View.MeasureSpec.getSize(heightMeasureSpec);
        width = View.MeasureSpec.getSize(widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(showDirection == 0){
            drawTopRightBottom(canvas);
        } else {
            drawTopLeftBottom(canvas);
        }
    }

    /**
     * 画一个有上右下三个方向下划线的效果
     * @param canvas 用来画图的画布
     */
    private void drawTopRightBottom(Canvas canvas){
        //第一条直线
        path = new Path();
        // Each segment is its own Path with its own drawPath call; for width 100 and height 40 the
        // segments run (0,0)-(100,0), (100,0)-(100,40) and (100,40)-(0,40).
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        canvas.drawPath(path, paint);

        //第二条直线
        path = new Path();
        path.moveTo(width, 0);
        path.lineTo(width, height);
        canvas.drawPath(path, paint);

        //第三条直线
        path = new Path();
        path.moveTo(width, height);
        path.lineTo(0, height);
        canvas.drawPath(path, paint);
    }

    /**
     * 画一个有上左下三个方向下划线的效果
     * @param canvas 用来画图的画布
     */
    private void drawTopLeftBottom(Canvas canvas){
        //第一条直线
        path = new Path();
        // The mirror of drawTopRightBottom: for width 100 and height 40 the segments run
        // (100,0)-(0,0), (0,0)-(0,40) and (0,40)-(100,40).
        path.moveTo(width, 0);
        path.lineTo(0, 0);
        canvas.drawPath(path, paint);

        //第二条直线
        path = new Path();
        path.moveTo(0, 0);
        path.lineTo(0, height);
        canvas.drawPath(path, paint);

        //第三条直线
        path = new Path();
        path.moveTo(0, height);
        path.lineTo(width, height);
        canvas.drawPath(path, paint);
    }

}
