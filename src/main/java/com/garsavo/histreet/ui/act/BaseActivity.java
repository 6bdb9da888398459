/*
 * Base class for activities. Before any content exists, it removes the title bar and, on API 21
 * and up, lets the layout extend under transparent status and navigation bars. It then inflates
 * and binds the subclass's layout, creates the message handler and calls initViews. Messages
 * posted to the handler reach handlerMessage through a weak reference. The broadcast receiver
 * sends command 1 to finishActivity and command 2 to handlerReceiver. onDestroy drops pending
 * messages, clears the handler's reference and unbinds views, and only then calls the subclass's
 * recycler.
 */
package com.garsavo.histreet.ui.act;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate and set to null in onDestroy, so it is usable only between those two calls.
     */
    protected ActivityHandler handler;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is installed, so this runs ahead of
        // super.onCreate and setContentView.
        setupWindow();
        super.onCreate(savedInstanceState);
        // A layout id of 0 means nothing is inflated or bound and unbinder stays null, but
        // initViews still runs.
        if (getLayoutId() != 0){
            setContentView(getLayoutId());
            unbinder = ButterKnife.bind(this);
        }
        // The handler is created after binding, so initViews can already post to it.
        handler = new ActivityHandler(this);
        initViews();
    }

    private void setupWindow(){
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0(Lollipop 棒棒糖) 21
            Window window = getWindow();
            // 沉浸式状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // These flags lay the content out as if both bars were hidden while they stay visible,
            // and STABLE keeps the insets fixed when the bars change.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Without this flag the window does not draw the bar backgrounds, and the two color
            // calls below would have no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            // 设置导航栏颜色
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so none reaches handlerMessage
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        handler.recycler();
        handler = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
        // Subclass cleanup runs last, after the view bindings are released, so it should not rely
        // on bound views.
        recycler();
    }

    /**
     * 回收
     */
    public abstract void recycler();

    /**
     * 获取布局id
     * @return
     */
   protected abstract int getLayoutId();

    /**
     * 初始化view
     */
   protected abstract void initViews();

    /**
     * 业务处理
     * @param msg
     */
    public abstract void handlerMessage(Message msg);

    /**
     * 处理广播
     * @param intent
     */
    public abstract void handlerReceiver(Intent intent);

    /**
     * 处理关闭
     * @param activityKeys
     */
    public abstract void finishActivity(List<String> activityKeys);

    private BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null){
                // If "commandKey" is missing, the value is -1, which matches no case, and the
                // intent is ignored.
                int command = intent.getIntExtra("commandKey",-1);
                switch (command){
                    case 1:{
                        // The list is null when the extra is absent, and it is passed on as it is.
                        ArrayList<String> finishList = intent.getStringArrayListExtra("finishActivityListKey");
                        finishActivity(finishList);
                        break;
                    }
                    case 2:{
                        handlerReceiver(intent);
                        break;
                    }

                }
            }
        }
    };



    /**
     * Holding the activity weakly keeps a queued message from pinning a destroyed activity in
     * memory.
     */
    protected static class ActivityHandler extends Handler {
        private WeakReference<Activity> activityRef;
        public ActivityHandler(Activity activity){
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast relies on the handler being built with a BaseActivity, as onCreate does. A
            // collected activity gives null and the message is dropped.
            BaseActivity baseActivity = (BaseActivity) activityRef.get();
            if (baseActivity != null) {
                baseActivity.handlerMessage(msg);
            }
        }

        /**
         * After the reference is cleared, every later message is ignored.
         */
        public void recycler(){
            Activity activity = activityRef.get();
            activityRef.clear();
        }
    }

}
