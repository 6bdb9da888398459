/*
 * Auto-advancing ViewPager. A Runnable moves to the next page every switchInterval milliseconds
 * (3000 by default) and wraps from the last page back to the first. It is posted on a handler that
 * holds this view only weakly. The loop is armed at construction and on attach, paused while a
 * finger is down, and re-armed on lift or cancel. On detach it is torn down and the handler is
 * recycled and set to null. Every start and stop goes through the handler field, so the loop
 * cannot run while that field is null.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.common.lib.util.LogUtils;

import java.lang.ref.WeakReference;

public class BannerVp extends ViewPager implements OnTouchListener{
    private static final LogUtils.LogTag TAG = LogUtils.getLogTag(BannerVp.class, true);

    private boolean autoSwitch = true;
    private long switchInterval = 3000;
    /**
     * Null between detach and the next attach; init and onAttachedToWindow create it only when it
     * is missing.
     */
    private WeakViewHandler handler;

    private Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            // Clears every queued message, not only this runnable, so at most one advance is
            // pending after the repost below.
            handler.removeCallbacksAndMessages(null);
            int nextIndex = getCurrentItem() + 1;
            PagerAdapter adapter = getAdapter();
            // With no adapter the page stays where it is, but the next tick is still scheduled.
            if(adapter!=null){
                int pageCount = adapter.getCount();
                // With a single page the method returns before reposting, so the loop stops until
                // startAutoSwitch runs again.
                if(pageCount == 1){
                    return;
                }
                // Wraps around: with 3 pages and current item 2, nextIndex 3 becomes 0.
                if(nextIndex >= pageCount){
                    nextIndex = 0;
                }
                setCurrentItem(nextIndex);
            }
            handler.postDelayed(switchRunnable, switchInterval);
        }
    };

    public BannerVp(Context context) {
        super(context);
        init();
    }

    public BannerVp(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnTouchListener(this);
        if (null == handler) {
            handler = new WeakViewHandler(this);
        }
        startAutoSwitch();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus){
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null == handler) {
            handler = new WeakViewHandler(this);
        }
        startAutoSwitch();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the loop and drops the handler; until the view is attached again,
        // startAutoSwitch and stopAutoSwitch do nothing, because handler is null.
        if(null!=handler){
            stopAutoSwitch();
            handler.recycle();
        }
        handler = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                stopAutoSwitch();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                startAutoSwitch();
                break;
        }
        // Returning false leaves the event to the ViewPager's own handling, so swiping still
        // works; actions other than down, up and cancel leave the loop as it is.
        return false;
    }

    private void startAutoSwitch() {
        if(null!=handler && autoSwitch){
            // Removing first keeps a restart from stacking a second pending advance; each restart
            // waits a full interval.
            handler.removeCallbacks(switchRunnable);
            handler.postDelayed(switchRunnable, switchInterval);
        }
    }

    private void stopAutoSwitch(){
        if(null!=handler){
            handler.removeCallbacks(switchRunnable);
        }
    }

    /**
     * Read when the loop is started; turning it off also cancels an advance already queued.
     */
    public void setAutoSwitch(boolean autoSwitch) {
        this.autoSwitch = autoSwitch;
        if (!autoSwitch) {
            stopAutoSwitch();
        }
    }

    public void setmSwitchIntevalTime(long mSwitchIntevalTime) {
        // Only later posts use the new value; an advance already queued keeps its old delay.
        this.switchInterval = mSwitchIntevalTime;
    }

    /**
     * Handler bound to the looper of the thread that creates it, holding its view only through a
     * weak reference.
     */
    public static class WeakViewHandler extends Handler{

        private WeakReference<View> viewRef;

        public WeakViewHandler(View view){
            viewRef = new WeakReference<View>(view);
        }

        public void recycle(){
            // Drops every pending message and clears the reference; a second call only removes
            // messages again, because viewRef is null by then.
            removeCallbacksAndMessages(null);
            if(null!=viewRef){
                View view = viewRef.get();
                viewRef.clear();
                viewRef = null;
            }
        }
    }
}
