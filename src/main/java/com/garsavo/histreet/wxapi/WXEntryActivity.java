/*
 * Serves as the WeChat callback activity and also as a launcher for share requests. onCreate
 * passes the incoming intent to the SDK, which calls onReq or onResp for WeChat callbacks. When a
 * "wxscene" extra is present, onCreate parses the "shareKey" JSON into a ShareBo and calls
 * sendWebpage. sendWebpage builds a thumbnail, sends either a mini-program or a webpage message,
 * and finishes. The share result comes back through a later handleIntent call into onResp, which
 * picks a toast text from the error code and from whether the response is a share or a login.
 */
package com.garsavo.histreet.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.ShareBo;
import com.garsavo.histreet.utils.AppConstants;
import com.garsavo.histreet.utils.BitmapUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.StorageUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.UrlUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(WXEntryActivity.class, true);
    /**
     * Static and rewritten by every sendWebpage call, so its value holds across instances only
     * until the next share decides it again.
     */
    private static int thumbSize = 100;
    private IWXAPI wxApi;
    private ShareBo shareData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entry);
        wxApi = WXAPIFactory.createWXAPI(this, AppConstants.appIdFour);
        try {
            // Lets the SDK dispatch to onReq or onResp when the intent carries WeChat data; the
            // returned flag is only logged.
            boolean isSuccess = wxApi.handleIntent(getIntent(), this);
            LogUtils.d(logTag, "onCreate", "isSuccess : " + isSuccess);
            // -1 marks a launch that is not a share request, so only the handleIntent dispatch
            // above applies.
            int scene = getIntent().getIntExtra("wxscene", -1);
            if (scene != -1) {

                Intent intent = getIntent();

                if (intent != null) {
                    String shareData = intent.getStringExtra("shareKey");
                    if (ResourceUtils.isNotNullStr(shareData)) {
                        // A malformed JSON string throws here and ends up in the catch below,
                        // which shows the parameter-error toast and finishes.
                        this.shareData = JSON.parseObject(shareData, ShareBo.class);


                        String http = this.shareData.getActionUrl();
                        // A null actionUrl falls back to a fixed store page URL, and null title
                        // and subtitle are replaced by empty strings inside sendWebpage.
                        sendWebpage(http == null ? "http://a.app.qq.com/o/simple.jsp?pkgname=com.garsavo.histreet" : http, this.shareData.getTitle(),
                                this.shareData.getSubTitle(), this.shareData.getImgUrl(), scene);
                        // Runs after sendWebpage has already sent the request and called finish().
                        wxApi.detach();
                    } else {

                        Toast.makeText(this, R.string.tip_param_error, Toast.LENGTH_LONG).show();
                        finish();
                    }

                } else {
                    Toast.makeText(this, R.string.tip_param_error, Toast.LENGTH_LONG).show();
                    finish();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.tip_param_error, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent() calls see it and not the launching one.
        setIntent(intent);
        boolean isSuccess = wxApi.handleIntent(intent, this);
        LogUtils.d(logTag, "onNewIntent", "isSuccess : " + isSuccess);
    }

    /**
     * 分享网页
     *
     * @param webpageUrl  网页链接
     * @param title       标题
     * @param description 描述
     */

    private void sendWebpage(String webpageUrl, String title, String description, String sharedPicUrl, int scene) {

        Bitmap bitmap, thumb = null;


        // Mini program chat shares get a 300x300 thumbnail. Everything else gets 100x100.
        if (scene == SendMessageToWX.Req.WXSceneSession && (webpageUrl.contains("articles") || webpageUrl.contains("products"))) {
            // Example: a chat share of a URL containing "/products/" gets 300; the same URL shared
            // with any other scene value gets 100.
            thumbSize = 300;
        } else {
            thumbSize = 100;
        }

        if (!ResourceUtils.isNullStr(sharedPicUrl)) {

            String fileName = UrlUtils.getFileNameToUrl(sharedPicUrl);
            // Looks for a locally stored scaled copy of the picture, named from the URL. No
            // network fetch happens here, so a missing file leads to the fallback below.
            File file = new File(StorageUtils.getPathForPictureScaled(fileName, 1));
            LogUtils.d(logTag, "sharedWeb", "file:" + file.getAbsolutePath());
            if (file.exists()) {
                bitmap = BitmapUtils.getBitmapWithScale(file.getAbsolutePath(), thumbSize, thumbSize);
                // The pre-scaled decode is then forced to an exact thumbSize square, so non-square
                // pictures are stretched and not cropped.
                thumb = Bitmap.createScaledBitmap(bitmap, thumbSize, thumbSize, true);
                LogUtils.d(logTag, "sharedWeb", "getByteCount:" + thumb.getByteCount());
                bitmap.recycle();
            }
        }
        // Covers both an empty picture URL and a missing local file, so thumb is never null past
        // this block.
        if (thumb == null) {
            //微信分享图片大小不能大于32kb
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            thumb = Bitmap.createScaledBitmap(bitmap, thumbSize, thumbSize, true);
            bitmap.recycle();
        }

        // Same test as the thumbnail-size choice, so mini-program messages always carry the
        // 300-pixel thumbnail.
        if (scene == SendMessageToWX.Req.WXSceneSession && (webpageUrl.contains("articles") || webpageUrl.contains("products"))) {
            Uri uri = Uri.parse(webpageUrl);
            // Example: a path ending in "/products/abc?shareUserKey=u1" gives key "abc" and path
            // "pages/product/product?key=abc&userKey=u1".
            String key = uri.getLastPathSegment();
            String userKey = uri.getQueryParameter("shareUserKey");
            String path = "pages/product/product?key=" + key;
            if (ResourceUtils.isNotNullStr(userKey)) {
                path += "&userKey=" + userKey;
            }

            if (webpageUrl.contains("articles")) {
                // Article links replace the whole path, dropping any userKey. A URL containing
                // both "articles" and "products" is treated as an article.
                path = "pages/article/article_detalis?key=" + key;
            }
            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            miniProgram.webpageUrl = webpageUrl;
            // 正式版:0，测试版:1，体验版:2
            miniProgram.miniprogramType = 0;
            miniProgram.userName = "gh_xxxxxxxxxxxx"; // 小程序原始id
            miniProgram.path = path;//拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。

            WXMediaMessage msg = new WXMediaMessage(miniProgram);
            msg.title = title == null ? "" : title;
            msg.description = description == null ? "" : description;
            // bmpToByteArray recycles thumb, so the bitmap must not be used after this call.
            msg.thumbData = bmpToByteArray(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Produces "webpage" followed by the current milliseconds; onResp logs the response's
            // transaction value.
            req.transaction = createTransaction("webpage");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);

        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title == null ? "" : title;
            msg.description = description == null ? "" : description;
            msg.thumbData = bmpToByteArray(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = createTransaction("webpage");
            req.message = msg;
            req.scene = scene;
            wxApi.sendReq(req);
        }
        // Finishes straight after sending; the share result is delivered through a later
        // handleIntent call and is not awaited here.
        finish();
    }

    /**
     * 图片转化为byte 数组
     * 微信分享图片大小不能大于32kb
     */
    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument, so the byte count depends only on the
        // thumbnail's size and pixel content.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling only after compress matters, because compress still needs the pixel data.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private String createTransaction(String type) {
        // A null type gives just the millisecond clock as a string; otherwise the type is used as
        // a prefix.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onReq(BaseReq baseReq) {

        LogUtils.d(logTag, "onReq", "transaction : " + baseReq.transaction);
        LogUtils.d(logTag, "onReq", "getType : " + baseReq.getType());
        // The switch has only a default branch, so incoming requests are logged and nothing else
        // happens.
        switch (baseReq.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.d(logTag, "onResp", "errCode : " + baseResp.openId + baseResp.errCode + baseResp.errStr + baseResp.transaction);
        int result;
        // Each outcome picks a share or login text, e.g. ERR_USER_CANCEL on a SendMessageToWX.Resp
        // gives errcode_cancel, while on a SendAuth.Resp it gives errcode_auth_cancel.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (isShareResponse(baseResp)) {
                    result = R.string.errcode_deny;
                } else {
                    result = R.string.errcode_auth_deny;
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (isShareResponse(baseResp)) {
                    result = R.string.errcode_success;
                } else {
                    result = R.string.errcode_auth_success;
                }

                // 通过Sendmessage的方式分享微信code为null,需要注释区分
                LogUtils.d(logTag, "onResp", "SendMessageToWX  result");

                // 这里用的是用微信登录的方式分享微信code为null可以获取到
                if (baseResp instanceof SendAuth.Resp) {
                    // Only successful login responses reach this point; share responses skip the
                    // code lookup.
                    String code = ((SendAuth.Resp) baseResp).code;
                    handleAuthCode(code);
                    LogUtils.d(logTag, "onResp", "SendAuth  code: " + code);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (isShareResponse(baseResp)) {
                    result = R.string.errcode_cancel;
                } else {
                    result = R.string.errcode_auth_cancel;
                }
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                if (isShareResponse(baseResp)) {
                    result = R.string.errcode_unsupported;
                } else {
                    result = R.string.errcode_auth_unsupported;
                }
                break;
            default:
                if (isShareResponse(baseResp)) {
                    result = R.string.errcode_unknown;
                } else {
                    result = R.string.errcode_auth_unknown;
                }
                break;
        }

        // Every response, whatever its code, shows a toast and closes the activity.
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        finish();


    }

    private boolean isShareResponse(BaseResp resp) {
        // Anything other than a SendMessageToWX.Resp, including SendAuth.Resp, is treated as a
        // login response.
        if (resp instanceof SendMessageToWX.Resp) {
            return true;
        }
        return false;
    }

    private void handleAuthCode(String code) {
        //TODO 微信code可以提交服务器顺便获取微信昵称、性别、头像、openId
    }
}
