/*
 * RecyclerView that reports item taps and long presses. Once a listener is added, it registers
 * itself as an item touch listener and feeds touch events to a GestureDetector. The detector maps
 * the touch point to the child view under it and that child's layout position. The item touch
 * callbacks only run after addOnItemClickListener has registered this view and created the
 * detector.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class BaseRecyclerView extends RecyclerView implements RecyclerView.OnItemTouchListener{

    private GestureDetector gestureDetector;
    private OnItemClickListener itemClickListener;

    public BaseRecyclerView(Context context) {
        super(context);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecyclerView(Context arg0, AttributeSet arg1, int arg2) {
        super(arg0, arg1, arg2);
    }

    /**
     * 添加Item项点击事件监听
     */
    public void addOnItemClickListener(OnItemClickListener listener){
        itemClickListener = listener;
        addOnItemTouchListener(this);
        // Built anew on every call; the callbacks read itemClickListener when the event arrives,
        // so the latest listener receives clicks.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                View child = findChildViewUnder(event.getX(), event.getY());
                if (child != null && itemClickListener != null) {
                    itemClickListener.onItemClick(child, getChildLayoutPosition(child));
                    // Returning true makes onInterceptTouchEvent claim the tap's up event, so the
                    // child does not also treat it as its own click.
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                View child = findChildViewUnder(event.getX(), event.getY());
                if (child != null && itemClickListener != null) {
                    itemClickListener.onItemLongClick(child, getChildLayoutPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Every event passes through the detector; a true result takes the remaining event stream
        // away from the child under the finger.
        return gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

}
