// Stand-in for the zxing sample app's com.google.zxing.view.ViewfinderView (never published): dims the preview
// around a centred square frame with a scan line.
package com.google.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class ViewfinderView extends View {
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFFFFFFFF;
    private static final int LASER_COLOR = 0xFFCC0000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        int right = left + side;
        int bottom = top + side;
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, width, bottom, paint);
        canvas.drawRect(0, bottom, width, height, paint);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(left, top, right, top + 2, paint);
        canvas.drawRect(left, top, left + 2, bottom, paint);
        canvas.drawRect(right - 2, top, right, bottom, paint);
        canvas.drawRect(left, bottom - 2, right, bottom, paint);
        paint.setColor(LASER_COLOR);
        int middle = top + side / 2;
        canvas.drawRect(left + 2, middle - 1, right - 2, middle + 2, paint);
    }
}
