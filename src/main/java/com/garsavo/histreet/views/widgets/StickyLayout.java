/*
 * Collapses a header above a tab indicator and a content area by scrolling the whole layout
 * vertically between 0 and the header height. Measuring makes the content fill the view's height
 * minus the indicator, so the laid-out layout is one header taller than the view, and scrolling by
 * exactly the header height leaves indicator and content filling the screen. Touch interception
 * takes over vertical drags while the header can still move. Dragging and flinging both pass
 * through scrollTo, which clamps the position and reports each change to the ScrollerListener.
 * Flings run on an OverScroller that computeScroll advances frame by frame.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.garsavo.histreet.R;

/**
 * 吸顶布局: a vertical layout of header (id_stickynavlayout_topview, else the first child), tab
 * indicator and content. Dragging up first scrolls the header away until the indicator sticks at
 * the top; dragging down brings the header back once the content under the finger is at its top.
 * The scroll position (0..headerHeight) is reported to the ScrollerListener.
 */
public class StickyLayout extends LinearLayout {

    /**
     * Header found by id in onFinishInflate, else the first child; its measured height becomes the
     * scroll range.
     */
    private View mTop;
    private View mNav;
    private View mContent;
    /**
     * Upper bound of the scroll position; 0 leaves the layout unable to scroll and never sticky.
     */
    private int mHeaderHeight;
    private ScrollerListener scrollerListener;

    /**
     * Drives flings; the animation only advances while computeScroll keeps posting frames.
     */
    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    /**
     * Y of the previous handled event; drags move by the delta from it, while mDownY and mDownX
     * keep the gesture start for the slop test.
     */
    private float mLastY;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    /**
     * Whether the last scrollTo ended at the header height, so onSticky fires only on arrival, not
     * on every scroll while stuck.
     */
    private boolean mSticky;

    public StickyLayout(Context context) {
        this(context, null);
    }

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setScrollerListener(ScrollerListener scrollerListener) {
        this.scrollerListener = scrollerListener;
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    /**
     * Overwritten by onSizeChanged on the next size change.
     */
    public void setmHeaderHeight(int headerHeight) {
        this.mHeaderHeight = headerHeight;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTop = findViewById(R.id.id_stickynavlayout_topview);
        if (mTop == null) mTop = getChildAt(0);
        mNav = findViewById(R.id.id_stickynavlayout_indicator);
        mContent = findViewById(R.id.id_stickynavlayout_viewpager);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures all children normally; the block below adjusts content and total
        // height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // the content fills what is left below the stuck indicator
        if (mContent != null && mContent.getParent() == this) {
            // the header keeps its full height; the first pass may have clipped it to this view's
            if (mTop != null) measureChild(mTop, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int navHeight = mNav == null ? 0 : mNav.getMeasuredHeight();
            ViewGroup.LayoutParams lp = mContent.getLayoutParams();
            // Example: view 1000 px tall and indicator 100 px gives content 900 px; with a 300 px
            // header the layout measures 300 + 100 + 900 = 1300.
            lp.height = getMeasuredHeight() - navHeight;
            setMeasuredDimension(getMeasuredWidth(), (mTop == null ? 0 : mTop.getMeasuredHeight()) + navHeight + lp.height);
            // Re-measures with an exact height so the content is measured at its new lp.height and
            // the children fill the taller layout.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Taken after measuring, so it reflects the header's unclipped height.
        if (mTop != null) mHeaderHeight = mTop.getMeasuredHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDragging = false;
                // A new touch stops a running fling so the finger catches the content where it is.
                if (!mScroller.isFinished()) mScroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Only moves past the touch slop that are more vertical than horizontal are
                // considered, leaving horizontal swipes to children such as a pager.
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                    boolean headerShown = getScrollY() < mHeaderHeight;
                    // Up drags are taken while any of the header shows; down drags only when the
                    // layout is scrolled and no child under the finger can itself scroll up.
                    if ((dy < 0 && headerShown)
                            || (dy > 0 && getScrollY() > 0 && !canScrollUpAt(mContent, (int) ev.getX(), (int) ev.getY() + getScrollY()))) {
                        mDragging = true;
                        // Restarting from the current point keeps the first scrollBy from jumping
                        // by the whole distance since ACTION_DOWN.
                        mLastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child claimed the down event; returning true keeps the rest
                // of the gesture coming here.
                mLastY = event.getY();
                if (!mScroller.isFinished()) mScroller.abortAnimation();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                // Drags that start on the layout itself still need to pass the touch slop.
                if (!mDragging && Math.abs(dy) > mTouchSlop) mDragging = true;
                if (mDragging) {
                    // A finger moving down (dy > 0) lowers the scroll position to reveal the
                    // header; scrollTo clamps the result.
                    scrollBy(0, (int) -dy);
                    mLastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocityY = (int) mVelocityTracker.getYVelocity();
                if (Math.abs(velocityY) > mMinimumVelocity) {
                    // The velocity is negated because an upward swipe has negative y velocity but
                    // must raise the scroll position; the fling is bounded to 0..mHeaderHeight.
                    mScroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, mHeaderHeight);
                    postInvalidateOnAnimation();
                } else {
                    // A slow release ends the motion at once, so the stop is reported now.
                    onScrollStop();
                }
                recycleTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A fling still running will report its own stop from computeScroll.
                if (mScroller.isFinished()) onScrollStop();
                recycleTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void recycleTracker() {
        // Clearing the drag flag here lets the next gesture start undecided.
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void onScrollStop() {
        if (scrollerListener != null) scrollerListener.onScrollerYStop();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Example with a 300 px header: y = -20 becomes 0 and y = 350 becomes 300; scrollBy and
        // flings both pass through here.
        y = Math.max(0, Math.min(y, mHeaderHeight));
        int oldY = getScrollY();
        if (y != oldY) {
            super.scrollTo(x, y);
        }
        // The direction callback gets the new position, followed by onScrollerTo with the same
        // value.
        if (scrollerListener != null && y != oldY) {
            if (y > oldY) {
                scrollerListener.onScrollerUp(y);
            } else {
                scrollerListener.onScrollerDown(y);
            }
            scrollerListener.onScrollerTo(y);
        }
        // A header height of 0 can never be sticky, even at position 0.
        boolean sticky = mHeaderHeight > 0 && y == mHeaderHeight;
        if (sticky && !mSticky && scrollerListener != null) {
            scrollerListener.onSticky();
        }
        mSticky = sticky;
    }

    @Override
    public void computeScroll() {
        // Returns false once the fling has ended and its last frame was handled, so the stop is
        // reported once.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            if (mScroller.isFinished()) {
                onScrollStop();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    /** true when a view under (x, y) (in this layout's content coordinates) can still scroll up. */
    private boolean canScrollUpAt(View view, int x, int y) {
        // Invisible or gone views cannot take the drag.
        if (view == null || view.getVisibility() != VISIBLE) return false;
        int[] offset = offsetIn(view);
        if (x < offset[0] || y < offset[1] || x >= offset[0] + view.getWidth() || y >= offset[1] + view.getHeight()) {
            return false;
        }
        if (view.canScrollVertically(-1)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are checked from last to first, so views drawn on top are tested first; any
            // descendant under the point that can scroll up is enough.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (canScrollUpAt(group.getChildAt(i), x, y)) return true;
            }
        }
        return false;
    }

    private int[] offsetIn(View view) {
        int[] offset = new int[2];
        View v = view;
        while (v != null && v != this) {
            // Nested parents' own scroll offsets are subtracted; direct children of this layout
            // are not, because the caller already added this view's scroll.
            offset[0] += v.getLeft() - (v.getParent() == this ? 0 : ((View) v.getParent()).getScrollX());
            offset[1] += v.getTop() - (v.getParent() == this ? 0 : ((View) v.getParent()).getScrollY());
            // The walk ends at this layout, or at a parent that is not a View, in which case the
            // offset is measured from that root.
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return offset;
    }

    /**
     * Receives direction and position on each change of scroll position, the end of a drag or
     * fling, and the arrival at the sticky position.
     */
    public interface ScrollerListener {
        void onScrollerUp(int y);

        void onScrollerDown(int y);

        void onScrollerTo(int y);

        void onScrollerYStop();

        void onSticky();
    }
}
