/*
 * Adds long-press drag reordering on top of GridView's touch handling. ACTION_DOWN records the
 * touched cell and schedules startDrag after the long-press timeout. Moving beyond the touch slop
 * before then cancels it, so ordinary scrolling still works. Once a drag is under way, each move
 * over a new valid cell calls onChange with the old and new positions and is consumed; up or
 * cancel ends the drag and is consumed too.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * 可拖拽排序的GridView: a long press picks an item up; moving it over another cell reports
 * onChange(from, to) so the owner can reorder its data; releasing drops it.
 */
public class DragGridView extends GridView {

    private OnChangeListener onChangeListener;
    /**
     * The cell under the finger at ACTION_DOWN, or INVALID_POSITION when the touch started outside
     * any cell.
     */
    private int downPosition = INVALID_POSITION;
    /**
     * The cell being dragged; INVALID_POSITION means no drag is under way, which is how each
     * branch of onTouchEvent tells the two states apart.
     */
    private int dragPosition = INVALID_POSITION;
    private float downX;
    private float downY;
    private final int touchSlop;

    private final Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            dragPosition = downPosition;
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            // Stops ancestors such as a scrolling container from taking over the rest of the touch
            // stream during the drag.
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            // the press turned into a drag: no click for this touch
            MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, downX, downY, 0);
            // Calls GridView's own handler directly, bypassing this override, so the cancel clears
            // its pressed and click state without touching the drag fields.
            DragGridView.super.onTouchEvent(cancel);
            cancel.recycle();
        }
    };

    public DragGridView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                if (downPosition != INVALID_POSITION) {
                    postDelayed(startDrag, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragPosition == INVALID_POSITION) {
                    if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                        removeCallbacks(startDrag);
                    }
                    break;
                }
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (to != INVALID_POSITION && to != dragPosition) {
                    if (onChangeListener != null) onChangeListener.onChange(dragPosition, to);
                    // Tracking the new cell means the next onChange starts from here: dragging
                    // across cells 2, 3 and 4 reports (2,3) and then (3,4).
                    dragPosition = to;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startDrag);
                if (dragPosition != INVALID_POSITION) {
                    dragPosition = INVALID_POSITION;
                    // The release that ends a drag is consumed, so GridView performs no click for
                    // it.
                    return true;
                }
                break;
            default:
                break;
        }
        // Touches that are not part of a drag still reach GridView for scrolling and clicks.
        return super.onTouchEvent(ev);
    }

    public interface OnChangeListener {
        void onChange(int from, int to);
    }
}
