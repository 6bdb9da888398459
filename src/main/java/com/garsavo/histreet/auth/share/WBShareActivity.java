/*
 * Shows a transparent, contentless screen that performs one web-page share to Weibo from JSON
 * passed under the extra "shareKey". onCreate parses that JSON into a ShareBo, and startShare
 * begins Weibo login and sends the share message. Results come back through onNewIntent into the
 * share handler, through onActivityResult into the auth helper, and through the WbShareCallback
 * and LoginCallback methods, which show a toast and finish. Resume and restart counters close the
 * screen when the user returns without a result, and the destroyed flag stops share callbacks from
 * acting after onDestroy.
 */
package com.garsavo.histreet.auth.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.ShareBo;
import com.garsavo.histreet.listener.LoginCallback;
import com.garsavo.histreet.utils.BitmapUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.StorageUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.UrlUtils;

import java.io.File;

/**
 * Description :  微博分享需要手动实现这个Activity
 */
public class WBShareActivity extends Activity implements WbShareCallback, LoginCallback {
    private static final LogUtils.LogTag TAG = LogUtils.getLogTag(WBShareActivity.class, true);
    private WbShareHandler shareHandler;
    private WeiboAuth shareHelper;
    private ShareBo shareBo;
    /**
     * Set once a result arrives through onNewIntent; it is only used in log output.
     */
    private boolean fromNewIntent = false;
    private boolean destroyed;
    /**
     * Both counters only grow. onRestart finishes at the second restart, and onResume finishes at
     * the third resume, the first resume being the normal start after onCreate.
     */
    private int restartCount = 0;
    private int resumeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bare TextView with a transparent background is the only content, so the activity draws
        // nothing of its own over the previous screen.
        TextView  tv=new TextView(this);
        tv.setBackgroundResource(R.color.base_transparent);
        setContentView(tv);
        Intent intent = getIntent();
        if (intent != null) {
            String shareData = intent.getStringExtra("shareKey");
            if (ResourceUtils.isNotNullStr(shareData)) {
                shareBo = JSON.parseObject(shareData, ShareBo.class);
                // 进入分享
                startShare();
            } else {
                Toast.makeText(this, R.string.tip_param_error, Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            Toast.makeText(this, R.string.tip_param_error, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * 开始进行微博分享
     */
    private void startShare() {
        // 1. 初始化微博的分享消息
        // 2. 初始化从第三方到微博的消息请求
        shareHandler = new WbShareHandler(this);
        // The share handler is created before login starts because onNewIntent forwards into it,
        // and registerApp runs before shareWebpage sends the message.
        shareHelper = new WeiboAuth(this);
        // 进行微博登录
        shareHelper.loginAuth(this);
        shareHandler.registerApp();
        shareHandler.setProgressColor(0xff33b5e5);
        shareWebpage();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.fromNewIntent = true;
        // Hands the Weibo result intent to the handler, which then calls onWbShareSuccess,
        // onWbShareCancel or onWbShareFail on this activity.
        shareHandler.doResultIntent(intent, this);
        LogUtils.d(TAG, "onNewIntent", "onNewIntent" + fromNewIntent);
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (shareHelper != null) {
            // Login results arrive here. shareHelper is null when onCreate finished early for
            // missing data, and in that case nothing is forwarded.
            shareHelper.authCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 第三次回到前台时关闭页面
        LogUtils.d(TAG, "onResume", "onResume");
        resumeCount++;
        // Example: the first resume comes after onCreate and the second when returning from Weibo.
        // A third return finishes the page even if no callback arrived.
        if (resumeCount >= 3) {
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.d(TAG, "onRestart", "onRestart" + fromNewIntent);
        restartCount++;
        if (restartCount >= 2) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d(TAG, "onStop", "onStop" + fromNewIntent);
    }

    /**
     * 分享网页到微博
     */
    private void shareWebpage() {
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();//初始化微博的分享消息
        weiboMultiMessage.mediaObject = createWebpageObject();
        shareHandler.shareMessage(weiboMultiMessage, false);
    }

    private WebpageObject createWebpageObject() {
        String title = shareBo.getTitle(); // 分享的标题
        String subTitle = shareBo.getSubTitle(); // 二级标题
        String actionUrl = shareBo.getActionUrl(); // 分享的链接
        String imageUrl = shareBo.getImgUrl(); // 分享的图片
        WebpageObject mediaObject = new WebpageObject();
        // A freshly generated GUID identifies each message.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = ResourceUtils.isNotNullStr(title) ? title : "";
        mediaObject.description = ResourceUtils.isNotNullStr(subTitle) ? subTitle : "";

        Bitmap thumbBmp = null;
        // 缩略图使用已缓存的分享图片
        if (!ResourceUtils.isNullStr(imageUrl)) {
            String fileName = UrlUtils.getFileNameToUrl(imageUrl);
            // The thumbnail comes from a file in the local scaled-picture store, variant 1, whose
            // name is derived from the image URL. Nothing is downloaded here, so a missing file
            // falls through to the launcher icon below.
            File file = new File(StorageUtils.getPathForPictureScaled(fileName, 1));
            LogUtils.d(TAG, "sharedWeb", "file:" + file.getAbsolutePath());
            if (file.exists()) {
                Bitmap bitmap = BitmapUtils.getBitmapWithScale(file.getAbsolutePath(), 150, 150);
                // The file is decoded at a 150x150 scale and then resized to exactly 150x150. The
                // intermediate bitmap is recycled because only the resized copy is kept.
                thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                // 手动回收bitmap
                bitmap.recycle();
            }
        }
        // 设置默认的缩略图,不存在时使用默认的APP icon
        if (thumbBmp == null) {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
        }
        mediaObject.setThumbImage(thumbBmp);
        // A missing action URL falls back to a fixed default link, and defaultText reuses the
        // title, or an empty string when there is none.
        mediaObject.actionUrl = ResourceUtils.isNotNullStr(actionUrl) ? actionUrl : "http://www.shop.example";
        mediaObject.defaultText = ResourceUtils.isNotNullStr(title) ? title : "";// 微博内容如果为空的提示语言
        return mediaObject;
    }

    /**
     * Login success needs no handling here, because startShare sends the share message right after
     * starting login.
     */
    @Override
    public void onAutherLoginSuccess(String userJsonInfo, String appName) {

    }

    @Override
    public void onAutherLoginFailed(String errorMsg, String appName) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onCancelLogin(String appName) {
        LogUtils.d(TAG, "onCancelLogin", "onCancelLogin" + appName);
        finish();
    }


    @Override
    public void onWbShareSuccess() {
        // The destroyed flag keeps a late callback from showing a toast or calling finish on an
        // activity that is already destroyed.
        if (!destroyed) {
            Toast.makeText(this, R.string.tip_share_success, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onWbShareCancel() {
        if (!destroyed) {
            Toast.makeText(this, R.string.tip_share_cancel, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onWbShareFail() {
        if (!destroyed) {
            Toast.makeText(this, R.string.tip_share_failed, Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
