/*
 * Hosts the app's main screen. While needInit is set, onCreate records the activity in the static
 * instance, builds the FragmentSwitcher and the MainHandler, and starts an AppInitializer 100 ms
 * later. It then adds FragmentMain to the full-screen container unless one is already there.
 * Launch and new intents are routed by their "msgType" extra to push or external-link navigation,
 * each posted on the handler. Permission and activity results are forwarded to the fragments or
 * the Tencent share callback that need them. The back key tries the web-content and login
 * fragments before a double-press exit.
 */
package com.garsavo.histreet;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.debug.hv.ViewServer;
import com.bumptech.glide.Glide;
import com.tencent.tauth.Tencent;
import com.garsavo.histreet.managers.FragmentSwitcher;
import com.garsavo.histreet.managers.AppInitializer;
import com.garsavo.histreet.ui.fragments.FragmentEditUserInfo;
import com.garsavo.histreet.ui.fragments.FragmentMain;
import com.garsavo.histreet.ui.fragments.FragmentPhotoAndCamera;
import com.garsavo.histreet.ui.fragments.FragmentScanning;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.ViewHelper;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ClickUtils;
import com.garsavo.histreet.utils.ShareManager;
import com.garsavo.histreet.utils.ResourceUtils;

import java.lang.ref.WeakReference;

/**
 * Also registers itself as a View.OnTouchListener whose onTouch consumes every event.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {
    /**
     * Set to this activity in onCreate and cleared again in releaseResources.
     */
    public static MainActivity instance;
    /**
     * Guards initAfterCreate; it is cleared there and set back to true only by releaseResources.
     */
    private boolean needInit = true;
    private FragmentSwitcher fragmentSwitchManager;
    private MainActivity.MainHandler mainHandler;
    private AppInitializer appManager;
	/** 日志tag */
	private static final LogUtils.LogTag logTag = LogUtils.getLogTag(MainActivity.class,true);
	
    @Override protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);   //需要在创建之前声明。隐藏TitleBar
        // Window attributes are changed here, before super.onCreate and setContentView, next to
        // the title-feature request that has the same ordering need.
        initDisplayCutout();
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.activity_main); 
    
        if (needInit) {
            instance = this;
            initAfterCreate();
        }
        // addMainFragment passes fragmentSwitchManager to FragmentMain, so it must run after
        // initAfterCreate has created the switcher.
        addMainFragment();
        // handleIntent posts onto mainHandler, which exists only once initAfterCreate has run.
        handleIntent(getIntent());
		ViewServer.get(this).addWindow(this);
		LogUtils.d(logTag, "onCreate", "onCreate");

       
    }

    //适配刘海屏 
    private void initDisplayCutout() {
  	  // layoutInDisplayCutoutMode exists from API 28 onward. Older devices keep their default
  	  // window layout.
  	  if (Build.VERSION.SDK_INT >= 28) {
  		WindowManager.LayoutParams lp = getWindow().getAttributes();
  	    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
  	    getWindow().setAttributes(lp);	
  	} 
  }
	private void initAfterCreate() {
        needInit = false; 
        fragmentSwitchManager = new FragmentSwitcher(getFragmentManager(), this);
        mainHandler = new MainActivity.MainHandler(this);
        // appManager stays null until this delayed runnable runs. Code that uses it, such as the
        // permission callback and releaseResources, expects it to be set by then.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initAppManager();
            }
        }, 100);

        // 获取当前的显示设置
        ViewHelper.newInstance().setDisplayMetrics(this);
    }

    public FragmentSwitcher getFragmentSwitchManager() {
        return fragmentSwitchManager;
    }
    
    @Override
    protected void onNewIntent(final Intent intent) {
		handleIntent(intent);
	}
    
   private void handleIntent(Intent intent)
   	{
   		if (intent != null)
   		{
   			// A missing extra gives -1, which falls to the default branch. For example, msgType 1
   			// reads the "pushJump" string, while a launcher intent (-1) or any other value is
   			// treated as a possible external URI.
   			final int msgType = intent.getIntExtra("msgType", -1);
   			switch (msgType) {
   			//推送跳转
   			case 1:
   				jumpPushMessage(intent.getStringExtra("pushJump"));
   				break;

   			default:
   				//处理外部跳转
   				jumpExternalUri(intent.getData());
   				break;
   			}
   		}
   	}
   
   @Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
	}
    
	public void handlerMessage(Message msg) {
	}
	
	/**
	 * 推送消息跳转
	 * @param pushData 推送消息
	 */
	private void jumpPushMessage(final String pushData)
	{
		// Null or empty push data does nothing. Otherwise navigation runs one second later through
		// AppHelper using the shared fragmentSwitchManager.
		if (ResourceUtils.isNotNullStr(pushData)) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppHelper.getInstance().pushMsgJumpFragment(pushData, fragmentSwitchManager);
                }
            }, 1000L);
        }
	}
	
	/**
	 * 外部跳转链接
	 * @param uri 外部跳转链接
	 */
	private void jumpExternalUri(final Uri uri)
	{
		// An intent without data, such as a plain launch, does nothing here. A URI is handed to
		// AppHelper one second later.
		if (uri != null) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppHelper.getInstance().handlerExternalJumpApp(uri, fragmentSwitchManager);
                }
            }, 1000L);
        }
	}

    private void addMainFragment() {
        // FragmentMain is found by its simple class name as tag. After the activity is recreated,
        // the restored fragment is found and a second copy is not added.
        Fragment mainF = this.getFragmentManager().findFragmentByTag(FragmentMain.class.getSimpleName());
        //判断是否已有
        if (mainF == null) {
            //如果没有，则直接添加一个Fragment
            FragmentMain frag = FragmentMain.newInstance(fragmentSwitchManager);
            getFragmentManager().beginTransaction()
                    .replace(R.id.flayout_content_full_screen, frag, FragmentMain.class.getSimpleName())
                    .commit();
        }
    }

    private void initAppManager() {
        // 初始化
        appManager = new AppInitializer(this);
        appManager.init();
    }
    
    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The result goes first to appManager and then to any open scanning or camera fragment.
		if (permissions != null) {
			appManager.handlerRequestPermissionResult(requestCode, permissions, grantResults);
			dispatchPermissionResult(requestCode, permissions, grantResults);
		}
	}
    @TargetApi(Build.VERSION_CODES.M)
	private void dispatchPermissionResult(int requestCode, String[] permissions, int[] grantResults)
	{
		FragmentManager fragmentManager = getFragmentManager();
		// Both fragments are looked up by their simple-name tags, and each one that is present
		// gets the same result, so both can receive it.
		Fragment fragmentScanning = fragmentManager.findFragmentByTag(FragmentScanning.class.getSimpleName());
		Fragment fragmentCamera = fragmentManager.findFragmentByTag(FragmentPhotoAndCamera.class.getSimpleName());
		if (fragmentScanning != null)
		{
			LogUtils.d(logTag, "handlerFragmentRequestPermissionsResult", "fragmentScanning");
			((FragmentScanning) fragmentScanning).onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		if (fragmentCamera != null)
		{
			LogUtils.d(logTag, "handlerFragmentRequestPermissionsResult", "fragmentCamera");
			((FragmentPhotoAndCamera) fragmentCamera).onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // Request codes 100, 302 and 401 go to FragmentEditUserInfo if it exists and are dropped
		 // otherwise. Every other code goes to Tencent with the shared share listener, and whether
		 // Tencent consumed it is only logged.
		 if ( 100 == requestCode
				 || 302 == requestCode
				 || 401 == requestCode) {
	           Fragment fragupdateuserinfo = getFragmentManager().findFragmentByTag(FragmentEditUserInfo.class.getSimpleName());
	            //判断是否已有
	            if (fragupdateuserinfo != null) {
	                 fragupdateuserinfo.onActivityResult(requestCode, resultCode,data);
	            }
	        }  
		 else {
			boolean isResult = Tencent.onActivityResultData(requestCode, resultCode, data, ShareManager.getInstance().getTencentShareListener());
			LogUtils.d(logTag, "onActivityResult", "Tencent isResult:"+isResult);
		}
	}
    
    /**
     * Counts back presses made while the fragment back stack is empty; each press schedules a
     * reset to 0 after 800 ms.
     */
    private int backPressCount;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// The order matters. A web view that can go back consumes the key first, then the
        	// login/register fragment, and only after that the back-stack and exit logic runs.
        	if (fragmentSwitchManager.getFragmentWebContent() != null)
        	{
        		result = fragmentSwitchManager.getFragmentWebContent().goBackWebView();
        		if (result) return result;
        	}
            if (fragmentSwitchManager.getFragmentLoginRegister() != null &&
            		fragmentSwitchManager.getFragmentLoginRegister().handlerBackKey()) return true;
        	
        	// With entries on the back stack, the key falls through to super.onKeyDown and its
        	// default back handling.
        	int backCount = getFragmentManager().getBackStackEntryCount();
        	if(backCount == 0)
        	{
        		// 短时间内连按两次返回键退出
        		backPressCount ++;
        		// Example: the first press sets the count to 1, shows the tip and schedules a
        		// reset. A second press within 800 ms makes it 2 and finishes the activity, while
        		// a later press starts again from 1.
        		if (backPressCount == 2) {
        			finish();
        			return true;
        		}
        		
                // The toast is skipped when ClickUtils reports the same tip as a repeated action.
                boolean isShow = ClickUtils.getInstance().isRepeatedlyAction(R.string.tip_retry_exit_app);
                if (!isShow) {
                    Toast.makeText(MainActivity.this, R.string.tip_retry_exit_app, Toast.LENGTH_SHORT).show();
                }
        		mainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						backPressCount = 0;
					}
				}, 800L);
        		return true;
        	}
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
	public void onTrimMemory(int level) {
		// TRIM_MEMORY_BACKGROUND and the higher levels clear Glide's in-memory cache, while lower
		// levels leave it alone.
		if (level >= TRIM_MEMORY_BACKGROUND)
		{
			Glide.get(this.getApplication()).clearMemory();
		}
	}
    @Override
	protected void onResume() {
		super.onResume();
        ViewServer.get(this).setFocusedWindow(this);
	}

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes every touch on any view this listener is attached to.
        return true;
    }
    
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
	
    @Override
    protected void onStop() {
    	super.onStop();
    }
    
    @Override protected void onDestroy() {
        super.onDestroy();
		LogUtils.d(logTag, "onDestroy", "onDestroy");
        // Runs only when the activity is finishing, such as on a normal exit; a configuration
        // change skips it.
        if (isFinishing()) releaseResources();
        // This runs on every destroy and matches the addWindow call in onCreate.
        ViewServer.get(this).removeWindow(this);
    }

    /**
     * Resets the static state so a later onCreate initialises again. It drops all pending handler
     * work, recycles the switcher and app manager, and then System.exit(0) ends the process.
     */
    private void releaseResources() {
        needInit = true;
        instance = null;
        mainHandler.recycler();
        mainHandler = null;
        fragmentSwitchManager.recycle();
        appManager.recycler();

        appManager = null;
        fragmentSwitchManager = null;
        System.gc();
        System.exit(0);
    }
    /**
     * Holds the activity only weakly, so queued messages do not keep it alive. handleMessage
     * forwards to handlerMessage only while the activity is still reachable.
     */
    protected class MainHandler extends Handler { 

        private WeakReference<MainActivity> activityRef; 

        public MainHandler(MainActivity activity) { 
            activityRef = new WeakReference<MainActivity>(activity); 
        } 

        @Override public void handleMessage(Message msg) { 
            super.handleMessage(msg); 
            MainActivity acty = activityRef.get(); 
            if (acty != null) 
                activityRef.get().handlerMessage(msg); 
        } 

        public void recycler() { 
            // A null token removes every pending runnable and message, including delayed push or
            // link jumps and the back-press reset.
            removeCallbacksAndMessages(null); 
            MainActivity acty = activityRef.get(); 
            activityRef.clear(); 
        } 
    }
    
   
}
