/*
 * Hosts a web page inside the app and connects its JavaScript to native login, payment and
 * sharing. setBundleArguments stores the URL and registers broadcast receivers, and the next
 * onStart loads the page. Pages call the bridges registered in initWebView. Their messages are
 * either handled at once or posted to mHandler as what codes 1, 3, 7 or 84, which handlerMessage
 * turns into auth pushes, navigation or a javascript: callback into the page. Payment outcomes
 * from PayManager (through PayCallback) and from local broadcasts travel the same path back to the
 * page's receivedMessageFromAndroid function.
 */
package com.garsavo.histreet.ui.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.common.lib.util.SessionManager;
import com.talvirio.social.order.Order;
import com.garsavo.histreet.MainActivity;
import com.garsavo.histreet.R;
import com.garsavo.histreet.annotation.FragmentForwardAnnotation;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.PayJsBo;
import com.garsavo.histreet.bo.PayRequest;
import com.garsavo.histreet.bo.PayRequest.PayResult;
import com.garsavo.histreet.bo.RequestEnvelope;
import com.garsavo.histreet.bo.ShareBo;
import com.garsavo.histreet.bo.VendingRequestBo;
import com.garsavo.histreet.pay.PayManager;
import com.garsavo.histreet.listener.PayCallback;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.BannerUrlParser;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.ViewHelper;
import com.garsavo.histreet.views.widgets.FlowLayout;

/**
 * Implements OnTouchListener so the root view can swallow touches, and PayCallback so PayManager
 * can report payment outcomes here.
 */
public class FragmentWebViewContent extends BaseFragment implements View.OnTouchListener, PayCallback {
    private static final LogUtils.LogTag TAG = LogUtils.getLogTag(FragmentWebViewContent.class, true);
    @BindView(R.id.wv_show_html_content)
    WebView mShowHtmlWv;
    /**
     * Filled from the bundle's "uri" entry; every share action and the host check in
     * isStartPageHost depend on this start URL, not on whatever page is showing now.
     */
    @FragmentForwardAnnotation(isQueryParam = false, paramName = "uri", paramType = 1)
    public String                                  httpUrl;
    @BindView(R.id.fragment_web_view_title)
    View                                           mTitleView;
    @BindView(R.id.btn_back)
    ImageButton                                    mBackBtn;
    @BindView(R.id.tv_title_msg)
    TextView                                       mTitleTv;
    @BindView(R.id.tv_split_line_bottom)
    TextView                                       mTitleSplitLineTv;
    @BindView(R.id.btn_next)
    Button                                         mNextBtn;
    @BindView(R.id.btn_refresh)
    ImageButton                                    mRefreshBtn;
    @BindView(R.id.img_btn_right)
    ImageButton                                    mRightImgBtn;
    @BindView(R.id.probar_web_view_progress)
    ProgressBar                                    mWebViewProgressBar;
    @BindView(R.id.flayout_shared)
    FrameLayout                                    mSharedFlayout;
    @BindView(R.id.ll_share_article)
    FlowLayout                                     mSharedArticleLlayout;
    @BindView(R.id.btn_cancel_share)
    Button                                         mShareCancelBtn;

    /**
     * Every message coming back from JS, the payment callbacks and the receivers goes through this
     * handler. It is created only in onCreateView, so these paths assume the view exists.
     */
    private FragmentHandler mHandler;
    private PayManager mPayManager;

    /**
     * Set from the WebView's title callback and used as the suffix of the shared link's title.
     */
    private String pageTitle = null;
    /**
     * Decides whether the share button in the title bar is shown; it defaults to true when the
     * bundle has no "isSharedKey".
     */
    private boolean isShared = true;
    private boolean isReloadPending;
    /**
     * Set by setBundleArguments and cleared by the first onStart that follows, so each new set of
     * arguments loads the page exactly once.
     */
    private boolean needsStart = false;

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Cached here because shareLink reads the title later, outside this callback.
            pageTitle = title;
            mTitleTv.setText(title);
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            LogUtils.d(TAG, "onJsAlert", "message:" + message);
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            LogUtils.d(TAG, "onConsoleMessage", "message:" + consoleMessage.message());
            // Returning true marks the console message as handled after it has been logged here.
            return true;
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            // At 100 the bar is hidden. Any lower value shows it again, so a reload or a new
            // navigation brings the bar back.
            if (progress == 100) {
                mWebViewProgressBar.setVisibility(View.GONE);
            } else {
                if (mWebViewProgressBar.getVisibility() != View.VISIBLE) {
                    mWebViewProgressBar.setVisibility(View.VISIBLE);
                }
                mWebViewProgressBar.setProgress(progress);
            }
            super.onProgressChanged(webView, progress);
        }
    };

    public static FragmentWebViewContent newInstance() {
        FragmentWebViewContent fragmentWebViewContent = new FragmentWebViewContent();
        return fragmentWebViewContent;
    }

    /**
     * Passing a null bundle clears the URL without setting needsStart, so onStart loads nothing.
     * The receivers are registered in both cases and are removed in recyclerResource.
     */
    @Override
    public void setBundleArguments(Bundle bundle) {
        if (bundle != null) {
            isReloadPending = false;
            needsStart = true;
            httpUrl = bundle.getString("uri");
            isShared = bundle.getBoolean("isSharedKey", true);
        } else {
            httpUrl = null;
        }
        registerReceivers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and bound only once and then reused, so the WebView keeps its page
        // and history when the fragment's view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_webview_content_layout, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            rootView.setOnTouchListener(this);
            mSharedFlayout.setOnClickListener(this);
            mShareCancelBtn.setOnClickListener(this);
            // Adds the share icons with this fragment as their listener; their ids are the
            // btn_share_* cases in onClick.
            ViewHelper.newInstance().addShareIcons(mSharedArticleLlayout, this, true);
            initViews();
            initWebView();
            mHandler = new FragmentHandler(this);
        }
        return rootView;
    }

    private void initViews() {
        mBackBtn.setOnClickListener(this);
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleSplitLineTv.setVisibility(View.VISIBLE);
        mTitleTv.setText(R.string.web_view_title);
        mNextBtn.setVisibility(View.GONE);
        mRefreshBtn.setVisibility(View.VISIBLE);
        mRefreshBtn.setOnClickListener(this);
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // Each object is exposed to page scripts under the given global name, e.g. the page calls
        // js_invoke.postMessageFromAndroid(json). These methods run on a WebView thread rather
        // than the UI thread.
        mShowHtmlWv.addJavascriptInterface(new CardBridge(), "card");
        mShowHtmlWv.addJavascriptInterface(new PayBridge(), "pay");
        mShowHtmlWv.addJavascriptInterface(new PayInfoBridge(), "pay-info");
        mShowHtmlWv.addJavascriptInterface(new JsInvokeBridge(), "js_invoke");

        mShowHtmlWv.setWebChromeClient(chromeClient);
        mShowHtmlWv.requestFocusFromTouch();
        // Starts at 100% zoom; wide viewport and overview mode then fit the page width.
        mShowHtmlWv.setInitialScale(100);
        WebSettings webSetting = mShowHtmlWv.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(webSetting.getMixedContentMode());
        }
        // Every load goes to the network and bypasses the HTTP cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mShowHtmlWv.getSettings().setDefaultTextEncodingName("UTF-8");

        mShowHtmlWv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Every navigation the page starts is passed through filterHttpUrl and loaded in
                // this same WebView; returning true tells the WebView the app has taken over the
                // navigation.
                webView.loadUrl(BannerUrlParser.newInstance().filterHttpUrl(s));
                return true;
            }

            @Override
            public void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler,
                                           SslError sslError) {
                // The load waits until the user chooses: confirm calls proceed on the handler and
                // cancel calls cancel.
                AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sslErrorHandler.proceed();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sslErrorHandler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.d(TAG, "onStart", "onStart");
        if (needsStart) {
            needsStart = false;
            // The title bar stays hidden unless loadHttpUrl finds a non-empty URL. PayManager is
            // created here because requestCreatePayOrder needs it, and recyclerResource releases
            // it.
            mTitleView.setVisibility(View.GONE);
            mPayManager = new PayManager(this);
            loadHttpUrl();
        }
    }

    private void loadHttpUrl () {
        // With a null or empty URL nothing is shown or loaded.
        if (!ResourceUtils.isNullStr(httpUrl)) {
            mTitleView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the button's space in the title bar when sharing is
            // turned off.
            mRightImgBtn.setVisibility(this.isShared ? View.VISIBLE : View.INVISIBLE);
            mRightImgBtn.setImageResource(R.drawable.btn_forward_drawable);
            mRightImgBtn.setOnClickListener(this);
            ((RelativeLayout.LayoutParams) mShowHtmlWv.getLayoutParams()).rightMargin = 0;
            mShowHtmlWv.loadUrl(httpUrl);
            LogUtils.d(TAG, "onResume", "mHttpUrl:" + httpUrl);
        }
    }

    /**
     * Returns true whenever a session token exists, even when the page's host differs and nothing
     * is sent. Callers use the result to tell "logged in" from "needs login", not to learn whether
     * the page got the credentials.
     */
    private boolean pushAuthToWeb () {
        boolean isLogin  = false;
        if (SessionManager.getInstance().getTokenValue() != null) {
            RequestEnvelope<RequestEnvelope.Credentials> requestEnvelope = new RequestEnvelope<>();
            requestEnvelope.setApp("histreet");
            requestEnvelope.setModule("auth");
            RequestEnvelope.Credentials credentials = new RequestEnvelope.Credentials();
            credentials.setKey(AppSession.getPublicKey());
            credentials.setToken(SessionManager.getInstance().getTokenValue());
            requestEnvelope.setParams(credentials);
            // Key and token go only to a page whose host matches the start URL's host, so once the
            // user has navigated to another host the auth message is skipped.
            if (isStartPageHost()) {
                loadJsPayResult(JSON.toJSONString(requestEnvelope));
            }
            isLogin = true;
        }
        return isLogin;
    }

    private boolean isStartPageHost() {
        String current = mShowHtmlWv.getUrl();
        // Returns false before any page has loaded (getUrl is null) or when no start URL is set.
        if (ResourceUtils.isNullStr(httpUrl) || current == null) return false;
        String host = Uri.parse(httpUrl).getHost();
        // Hosts are compared ignoring case, so "Shop" and "shop" match. Scheme, port and path are
        // not compared.
        return host != null && host.equalsIgnoreCase(Uri.parse(current).getHost());
    }

    /**
     * The JSON is parsed twice: first as a generic envelope to read its module, then again as the
     * type that module needs. Malformed JSON is logged and dropped, and unknown or empty modules
     * are ignored.
     */
    private void handleJsMessage(String param) {
        LogUtils.d(TAG, "handlerJsToNativeMsg", "param" + param);
        RequestEnvelope requestEnvelope;
        try {
            requestEnvelope = JSON.parseObject(param, RequestEnvelope.class);
        } catch (JSONException e) {
            LogUtils.d(TAG, "handlerJsToNativeMsg", "invalid param");
            return;
        }
        if (requestEnvelope == null) return;
        String module = requestEnvelope.getModule();
        if (ResourceUtils.isNotNullStr(module)) {
            // pay
            if ("pay".equals(module)) {
                PayJsBo payJsBo = JSON.parseObject(param, PayJsBo.class);
                requestCreatePayOrder(payJsBo.getParams());
            } else if ("auth".equals(module)) { // auth
                // Posted to the handler instead of calling pushAuthToWeb here because this runs on
                // the bridge thread and pushAuthToWeb touches the WebView.
                mHandler.sendEmptyMessage(3);
            } else if ("pay-info".equals(module)) { // pay-info
                // If the user is not logged in (checkLogin is false), nothing happens here;
                // otherwise it opens fragment key 11 with the specification key and isVending set
                // to true.
                if (checkLogin()) {
                    VendingRequestBo vendingRequestBo = JSON.parseObject(param, VendingRequestBo.class);
                    String specKey = vendingRequestBo.getParams().getSpecificationKey();
                    Bundle bundle = new Bundle();
                    bundle.putString("vendingSpecKey", specKey);
                    bundle.putBoolean("isVending", true);
                    switchFragmentToKey(11, bundle, true);
                }
            } else if ("auth-login".equals(module)) { // auth-login
                // Handled as what 7: credentials are pushed, or fragment key 1006 is opened when
                // there is no token.
                if (mHandler != null) mHandler.sendEmptyMessage(7);
            }
        }
    }

    @Override
    protected void handlerMessage(Message msg) {
        String jsParam = null;
        // The what codes must match the senders: 1 carries a ready JSON string to hand to the
        // page, 3 and 84 re-push credentials, and 7 also navigates when there is no token.
        switch (msg.what) {
            case 1:
                jsParam = (String)msg.obj;
                loadJsPayResult(jsParam);
                break;
            case 3:
                pushAuthToWeb();
                break;
            case 7:
                boolean isLogin = pushAuthToWeb();
                if (!isLogin) {
                    switchFragmentToKey(1006, null, true);
                }
                break;
            case 84:
                pushAuthToWeb();
                break;
        }
    }

    // 发起支付订单
    private void requestCreatePayOrder(PayJsBo.PayJsParams payJsParams) {
        if (checkLogin()) {
            // String.valueOf turns a null bill into the text "null" rather than throwing.
            String billInfo = String.valueOf(payJsParams.getBillInfo());
            LogUtils.d(TAG, "requestCreatePayOrder", "new order" + JSON.toJSONString(payJsParams) + ",str:" +
                    billInfo);
            mPayManager.pay(MainActivity.instance, billInfo, payJsParams.getPayChannel());
        }
    }

    /**
     * Returns true when the back action was used up here, either by closing the share panel or by
     * going back in web history. It returns false only when neither applies, so the caller can
     * remove the fragment.
     */
    public boolean goBackWebView() {
        boolean result = true;
        if (mSharedArticleLlayout.getVisibility() == View.VISIBLE) {
            // true hides the panel, because setShareViewVisible's flag means "hide".
            setShareViewVisible(true);
        } else if (mShowHtmlWv != null && mShowHtmlWv.canGoBack()) {
            mShowHtmlWv.goBack();
            LogUtils.d(TAG, "goBackWebView", "goBackWebView");
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // 根据条件返回执行步骤
                if (!goBackWebView()) {
                    removeCurrentFragment();
                }
                break;
            case R.id.btn_refresh:
                if (mShowHtmlWv != null) {
                    mShowHtmlWv.reload();
                }
                break;
            case R.id.img_btn_right:
                setShareViewVisible(false);
                break;
            case R.id.btn_cancel_share:
                setShareViewVisible(true);
                break;
            case R.id.flayout_shared:
                setShareViewVisible(true);
                break;
            case R.id.btn_share_wx_timeline: // 微信朋友圈
                // Every share button first closes the panel and then shares the start URL without
                // its query string. The number picks the target platform for share2.
                setShareViewVisible(true);
                shareLink(stripQueryParams(httpUrl), 1);
                break;
            case R.id.btn_share_wx: // 微信
                setShareViewVisible(true);
                shareLink(stripQueryParams(httpUrl), 2);
                break;
            case R.id.btn_share_wb: // 新浪微博
                setShareViewVisible(true);
                shareLink(stripQueryParams(httpUrl), 3);
                break;
            case R.id.btn_share_copy: // 复制链接
                setShareViewVisible(true);
                // Unlike the share buttons, copying uses the full URL, query string included.
                if (copyToClipboard(httpUrl)) {
                    showToastRes(R.string.tip_copy_success);
                } else {
                    showToastRes(R.string.tip_copy_filed);
                }
                break;
            case R.id.btn_share_qq: // qq
                setShareViewVisible(true);
                shareLink(stripQueryParams(httpUrl), 4);
                break;
            default:
                break;
        }
    }

    @Override
    public <T> void paySuccess(T t) {
        // The result string is parsed as an Order, but the page only receives success = true.
        Order order = JSONObject.parseObject((String)t, Order.class);
        LogUtils.d(TAG, "payFailed", "result:" + (String)t);
        PayResult payResultBo = new PayResult();
        payResultBo.setSuccess(true);
        sendPayResultToWeb(payResultBo);
    }

    @Override
    public <T> void payFailed(T t) {
        // The String or ApiResponse details are used only for the log line; the page receives just
        // success = false.
        String errMsg = null;
        String code = null;
        if (t != null && t instanceof String) {
            errMsg = (String) t;
        } else if (t != null && t instanceof ApiResponse) {
            ApiResponse apiResponse = (ApiResponse)t;
            errMsg = apiResponse.getMessage();
            code = apiResponse.getCode();
        }
        PayResult payResultBo = new PayResult();
        payResultBo.setSuccess(false);
        sendPayResultToWeb(payResultBo);
        LogUtils.d(TAG, "payFailed", "errMsg:" + errMsg + ",code:" + code);
    }

    private <T> void sendPayResultToWeb(T payResult) {
        RequestEnvelope<T> requestEnvelope = new RequestEnvelope<>();
        requestEnvelope.setApp("histreet");
        requestEnvelope.setModule("pay");
        requestEnvelope.setParams(payResult);
        // Goes through what 1 so the javascript: call runs via the handler, whatever thread
        // PayManager reports on.
        mHandler.obtainMessage(1, JSON.toJSONString(requestEnvelope)).sendToTarget();
    }

    private void loadJsPayResult (String jsPayResult) {
        if (ResourceUtils.isNotNullStr(jsPayResult)) {
            LogUtils.d(TAG, "loadJsPayResult", "jsPayResult:" + jsPayResult);
            // 转义后放入 JS 单引号字符串
            String escaped = jsPayResult.replace("\\", "\\\\").replace("'", "\\'");
            mShowHtmlWv.loadUrl("javascript:receivedMessageFromAndroid('" + escaped + "')");
        }
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Counterpart to onStart and setBundleArguments: clears the WebView's history and cache,
        // releases PayManager and removes both receivers.
        if (mShowHtmlWv != null) {
            mShowHtmlWv.clearHistory();
            mShowHtmlWv.clearCache(true);
        }
        if (mPayManager != null) {
            mPayManager.release();
            mPayManager = null;
        }
        unregisterReceivers();
        LogUtils.d(TAG, "recyclerResource", "recyclerResource");
    }

    /**
     * 剔除查询参数
     */
    private String stripQueryParams (String url) {
        // For example "page?id=5&t=x" becomes "page", and a URL without '?' is returned unchanged.
        // url must not be null.
        String createUrl = url;
        int index = createUrl.indexOf("?");
        if (index != -1) createUrl = createUrl.substring(0, index);
        LogUtils.d(TAG, "delToken", "index:" + index + ",url:" + createUrl);
        return createUrl;
    }

    private void shareLink (String httpUrl, int appPlatform) {
        StringBuilder stringBuilder = new StringBuilder(2);
        // The title is the shared_link text followed directly by the last page title received.
        stringBuilder.append(ResourceUtils.getString(R.string.shared_link));
        stringBuilder.append(pageTitle);

        ShareBo shareBo = new ShareBo();
        shareBo.setActionUrl(httpUrl);
        shareBo.setTitle(stringBuilder.toString());
        shareBo.setSubTitle(ResourceUtils.getString(R.string.app_name));
        shareBo.setShareAppPlatform(appPlatform);
        share2(shareBo);
    }

    /**
     * The flag means "hide": true hides both the panel and its overlay, and false shows them.
     */
    private void setShareViewVisible (boolean isHide) {
        mSharedArticleLlayout.setVisibility(isHide ? View.GONE : View.VISIBLE);
        mSharedFlayout.setVisibility( isHide ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consuming every touch on the root stops touches from falling through to views behind
        // this fragment.
        return true;
    }

    private class PayBridge {
        @JavascriptInterface
        public void confirmPay(String payObj) {
            LogUtils.d(TAG, "confirmPay", "payObj:" + payObj);
            // Runs on the bridge thread, so the payload is handed to mHandler as what 2 and not
            // handled here.
            FragmentWebViewContent.this.mHandler.obtainMessage(2, payObj).sendToTarget();
        }
    }

    private class PayInfoBridge {
        @JavascriptInterface
        public void confirmPay(String payObj) {
            LogUtils.d(TAG, "confirmPay", "payObj:" + payObj);
            // Same as PayBridge, but the payload is posted as what 4.
            FragmentWebViewContent.this.mHandler.obtainMessage(4, payObj).sendToTarget();
        }
    }

    private class CardBridge {
        @JavascriptInterface
        public void onclick() {
            LogUtils.d(TAG, "onclick", "onclick");
            // Opens fragment key 7, but only when checkLogin passes.
            if (checkLogin()) {
                switchFragmentToKey(7, null, true);
            }
        }
    }

    /**
     * 页面JS交互
     */
    private class JsInvokeBridge {
        @JavascriptInterface
        public void postMessageFromAndroid(String param) {
            LogUtils.d(TAG, "postMessageFromAndroid", "param:" + param);
            // The single entry point for the page's JSON messages. It runs on the bridge thread,
            // and the routing is done in handleJsMessage.
            handleJsMessage(param);
        }
    }

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Missing extras fall back to success = false and channel 1; the bill key may be
                // null.
                boolean isSuccess = intent.getBooleanExtra("payStateKey", false);
                int payChannel = intent.getIntExtra("payChannelKey", 1);
                String billKey = intent.getStringExtra("orderKey");
                // 设置返回值
                PayRequest payRequest = new PayRequest();
                // Labelled "pay-info" so the page can tell broadcast results apart from PayManager
                // results, which carry module "pay".
                payRequest.setModule("pay-info");
                PayRequest.PayResult params = new PayRequest.PayResult();
                params.setBillKey(billKey);
                params.setPayChannel(payChannel);
                params.setSuccess(isSuccess);
                payRequest.setParams(params);
                LogUtils.d(TAG, "payResultReceiver", "payResult:" + JSON.toJSONString(payRequest));
                mHandler.obtainMessage(1, JSON.toJSONString(payRequest)).sendToTarget();
            }
        }
    };

    private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any user-info update pushes the current credentials to the page again through what
            // 84.
            if (mHandler != null)
                mHandler.sendEmptyMessage(84);
        }
    };

    private void registerReceivers() {
        // Both receivers use LocalBroadcastManager, so they only get broadcasts sent inside this
        // app process, and only until unregisterReceivers runs.
        IntentFilter payResultIntentFilter = new IntentFilter("com.garsavo.histreet.PAY_RESULT_ACTION");
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext())
                .registerReceiver(payResultReceiver, payResultIntentFilter);
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp())
                .registerReceiver(userInfoReceiver, new IntentFilter("com.garsavo.histreet.UPDATE_USER_INFO"));
    }

    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext())
                .unregisterReceiver(payResultReceiver);
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext())
                .unregisterReceiver(userInfoReceiver);
    }
}
