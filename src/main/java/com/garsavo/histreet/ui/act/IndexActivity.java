/*
 * Splash screen that shows a fixed layout and, after a 500 ms delay run through a weakly
 * referencing handler, starts MainActivity in a new task and finishes. A click does the same at
 * once. The back key is consumed, so the only ways out are the delay or a click. onDestroy removes
 * pending work from the handler and clears its reference, so a delayed start cannot fire after the
 * activity is gone.
 */
package com.garsavo.histreet.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garsavo.histreet.MainActivity;
import com.garsavo.histreet.R;
import com.common.lib.util.LogUtils;

import java.lang.ref.WeakReference;

public class IndexActivity extends AppCompatActivity implements View.OnClickListener{

    private static final LogUtils.LogTag LOG_TAG = LogUtils.getLogTag(IndexActivity.class,true);

    private ActivityHandler handler = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.d(LOG_TAG, "onCreate", "time:" + System.currentTimeMillis());
        // The title feature and cutout mode must be set before super.onCreate and setContentView
        // install the content.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setCutoutMode();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        handler = new ActivityHandler(this);
        // After 500 ms an empty message goes to the handler, and handleMessage routes it to
        // handlerMessage and then startMainActivity. If the activity is destroyed first, onDestroy
        // removes the pending runnable and messages, and recycler clears the reference.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.obtainMessage().sendToTarget();
            }
        },500);
        LogUtils.d(LOG_TAG, "onCreate", "end time:" + System.currentTimeMillis());
    }

    private void setCutoutMode(){
        // Cutout modes exist only from API 28. On older versions the window attributes are left
        // untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            //不延伸到刘海去显示
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is swallowed. Every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check lets onDestroy run safely once the handler has already been released and
        // set to null.
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
            handler.recycler();
            handler = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Called by the handler for the delayed message. The message content is not read.
     */
    public void handlerMessage(Message msg) {
        startMainActivity();
    }

    private void startMainActivity(){
        Intent startMianActIntent = new Intent(this, MainActivity.class);
        // finish() follows the start, so the splash leaves the back stack and back from
        // MainActivity does not return here.
        startMianActIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMianActIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // A click skips the wait. onDestroy then removes the pending delayed runnable, so it
        // starts nothing.
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Same weak-reference routing as the base activity's handler, but it casts to IndexActivity,
     * so it must only be built with this class.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<Activity> activityRef;
        public ActivityHandler(Activity activity){
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IndexActivity baseActivity = (IndexActivity) activityRef.get();
            if (baseActivity != null) {
                baseActivity.handlerMessage(msg);
            }
        }

        /**
         * Clearing the reference makes any message still in the queue a no-op.
         */
        public void recycler(){
            Activity activity = activityRef.get();
            activityRef.clear();
        }
    }
}
