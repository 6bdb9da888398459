/*
 * A SwipeRefreshLayout that leaves horizontal swipes to its children, so horizontally scrolling
 * content inside it keeps working. onInterceptTouchEvent records the down point. Once a move goes
 * past the touch slop horizontally and is more horizontal than vertical, it sets isDragging and
 * stops intercepting until the next down, up or cancel. setScrollUpChild lets canChildScrollUp
 * check a chosen child, so the refresh pull only starts when that child is at its top.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout { // 下拉刷新内容View

    // 能够向上滚动的子View
    private View scrollUpChild;

	  // movement requirements
    private final int touchSlop;
    private boolean isDragging;
    private float downX;
    private float downY;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled touch slop: the minimum travel in pixels before a move counts as a drag on this
        // device.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

	public VpSwipeRefreshLayout(Context context) {
		super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
              final int action = ev.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                              downY = ev.getY();
                                    downX = ev.getX();
                                    // Each new gesture starts undecided; the flag is only set
                                    // again by a qualifying move.
                                    isDragging = false;
                                    break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                  // reset the layout
                                  isDragging = false;
                                    break;
                            case MotionEvent.ACTION_MOVE:
                                  if (!isDragging) {
                                  // current position
                                          final float y = ev.getY();
                                            final float x = ev.getX();
                                            // Distances are measured from the down point, not from
                                            // the previous move. Example: slop 16, down at (100,
                                            // 300), move to (130, 310); xDiff 30 is above 16 and
                                            // above yDiff 10, so the gesture is latched as
                                            // horizontal.
                                            final float yDiff = Math.abs(y - downY);
                                            final float xDiff = Math.abs(x - downX);
                                            // horizontal motion is both more than touchslop and more than vertical
                                          // motion
                                          if (xDiff > touchSlop && xDiff > yDiff) {
                                                  isDragging = true;
                                                    // 横向滑动时不拦截，交给子View处理
                                                  return false;
                                            }
                                  } else {
                                          // 已判定为横向滑动，不拦截
                                          return false;
                                  }
                                    break;
                        }

              // Everything not latched as horizontal falls through to the normal refresh
              // interception, including vertical moves and horizontal ones still inside the slop.
              return super.onInterceptTouchEvent(ev);
          }

    /**
     * 设置能够滚动的子View
      *@param view 子View
     */
      public void setScrollUpChild(View view) {
            this.scrollUpChild = view;
        }

      @Override
      public boolean canChildScrollUp() {
        // -1 asks whether the child can still scroll toward its top; true means the refresh
        // gesture gives way to the child. With no child set, SwipeRefreshLayout's own check is
        // used.
        return scrollUpChild != null ? ViewCompat.canScrollVertically(scrollUpChild, -1) : super.canChildScrollUp();
        }
}
