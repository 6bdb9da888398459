/*
 * Displays an HTML fragment as a full page and reports image clicks and content height back to
 * Java. loadHtmlContent sanitizes the fragment with jsoup, wraps it with a style block and a
 * script, and records the img src list. It then writes the page to a file on a pool thread, and
 * once the write succeeds the Handler loads that file. The script's onload function numbers the
 * images and reports the body height through the "control" bridge, and image clicks report their
 * number to the same bridge. recycler clears the list and drops the Handler, after which finished
 * writes no longer trigger a load.
 */
package com.garsavo.histreet.views.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.lib.util.ThreadPoolManager;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

/**
 * html显示
 */
public class HiStreetWebView extends WebView {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(HiStreetWebView.class, true);
    private Handler handler;
    private File htmlFile;
    private JsImageListener imageListener;
    private WebViewHeightListener heightListener;
    private ArrayList<String> imgSrcList;

    public HiStreetWebView(Context context) {
        super(context);
        initWebView();
    }

    public HiStreetWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public HiStreetWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    private void initWebView() {
        // Created without an explicit Looper, so it is bound to the thread that builds the view;
        // this moves loadUrl off the pool thread and onto that thread, which WebView calls
        // require.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // htmlFile is assigned on the pool thread before the message is sent, so it is set
                // by the time this runs.
                String htmlPath = "file:" + htmlFile.getAbsolutePath();
                loadUrl(htmlPath);
            }
        };

        imgSrcList = new ArrayList<>();

        // 添加js调用接口
        addJavascriptInterface(new JsBridge(), "control");

        // 支持图片自适应
        WebSettings webSetting = this.getSettings();
        // A wide viewport together with overview mode makes the page zoom out to fit the view's
        // width.
        webSetting.setUseWideViewPort(true);

        // 支持js的运行
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLoadWithOverviewMode(true);
        // 关闭cache
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 允许js弹出窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // On an SSL certificate error, a dialog asks the user what to do; confirm lets the load
        // continue and cancel stops it.
        this.setWebViewClient(new WebViewClient() {

            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 接着导航到目标url
                        handler.proceed();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 取消，停止加载
                        handler.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        this.setWebChromeClient(new WebChromeClient());
    }

    /**
     * 点击图片回调
     *
     * @param IWebViewJsListener the IWebViewJsListener to set
     */
    public void setIWebViewJsListener(JsImageListener IWebViewJsListener) {
        this.imageListener = IWebViewJsListener;
    }

    /**
     * 获取总的高度
     *
     * @param IWebViewHeightListener the IWebViewHeightListener to set
     */
    public void setIWebViewHeightListener(WebViewHeightListener IWebViewHeightListener) {
        this.heightListener = IWebViewHeightListener;
    }

    /**
     * 加载内容
     */
    public void loadHtmlContent(String htmlContent) {
        // Null content is ignored, and the previous page and image list stay as they are.
        if (htmlContent != null) {
            StringBuilder stringBuilder = new StringBuilder(5);
            stringBuilder.append("<html><head><style type=\"text/css\">.ql-align-center{text-align:center;}body{font-size:40px;};</style>");
            stringBuilder.append(getJS());
            stringBuilder.append("</head><body onload=\'load()\'>");
            // The relaxed whitelist, extended with class and style on every tag, keeps class
            // attributes so the ql-align-center rule above still applies; the page's own script is
            // appended outside the cleaned part, so it is kept.
            stringBuilder.append(Jsoup.clean(htmlContent,
                    Whitelist.relaxed().addAttributes(":all", "class", "style")));
            stringBuilder.append("</body></html>");

            String s = stringBuilder.toString();
            // The src list is filled before the write starts, so it is complete before the page
            // loads and the script can report any image index.
            parseImageSources(s);
            saveHtmlToFile(s);
        }
    }

    public ArrayList<String> getImgSrcList() {
        return imgSrcList;
    }

    /**
     * On load, each img gets a value attribute equal to its position in document order, is
     * stretched to full width, and reports that position when clicked; the body height is sent
     * once, when the load function runs.
     */
    private String getJS() {
        String js = "<script type='text/javascript'>\n"
                + "function load() {\n"
                + "var objs = document.getElementsByTagName('img');\n"
                + "for (var i = 0; i < objs.length; i++) {\n"
                + "objs[i].setAttribute('value', i); \n"
                + " objs[i].style.width = '100%';\n"
                + "objs[i].style.height = 'auto';\n"
                + "objs[i].addEventListener('click', function() {\n"
                + "click(this);}); \n"
                + "}\n"
                + "var height = document.getElementsByTagName('body')[0].offsetHeight;\n"
                + "window.control.getContentHeight(height);\n"
                + "function click(imgObj) {\n"
                + "window.control.openImage(imgObj.getAttribute('value'));\n"
                + "} \n"
                + "}\n"
                + "</script>";
        return js;
    }

    /**
     * 保存到文件
     */
    private void saveHtmlToFile(final String htmlContent) {
        // The write runs on a pool thread; only the Handler message brings the load back to the
        // view's thread.
        ThreadPoolManager.get().addRunnable(new Runnable() {

            @Override
            public void run() {
                // Each call writes to the same file name in the log folder, so a later page
                // overwrites the earlier one.
                htmlFile = new File(StorageUtils.getLogFolder(), "peanut.html");
                htmlFile.getParentFile().mkdirs();
                try {
                    // An existing file is deleted, and a missing one is created; in both cases
                    // FileOutputStream below creates or truncates it before writing.
                    if (htmlFile.exists()) {
                        htmlFile.delete();
                    } else {
                        htmlFile.createNewFile();
                    }
                    OutputStreamWriter fileOutputStream = new OutputStreamWriter(
                            new FileOutputStream(htmlFile),
                            "UTF-8");
                    fileOutputStream.write(htmlContent);

                    fileOutputStream.flush();
                    fileOutputStream.close();

                    // The load is requested only after a successful write and only while the
                    // handler still exists; an IOException or a previous recycler call means
                    // nothing is loaded.
                    Handler loadHandler = HiStreetWebView.this.handler;
                    if (loadHandler != null) {
                        loadHandler.obtainMessage().sendToTarget();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 解析html
     */
    private void parseImageSources(String htmlContent) {
        // Srcs are added in document order, the same order the script uses for its value
        // attribute, so the index passed to catPic can be used directly with getImgSrcList. An img
        // without a src adds an empty string.
        imgSrcList.clear();
        // 获取所有img，并依次获取src
        Document doc = Jsoup.parse(htmlContent);
        Elements imgs = doc.getElementsByTag("img");

        int imgSize = imgs.size();
        LogUtils.d(logTag, "parseHtml", "imgSize:" + imgSize);
        for (int i = 0; i < imgSize; i++) {
            Element img = imgs.get(i);
            // 获取每一个图片的属性值
            String url = img.attr("src");
            imgSrcList.add(url);
        }
    }

    public interface JsImageListener {
        void catPic(int index);
    }

    public interface WebViewHeightListener {
        void setWebViewHeight(int height);
    }

    /**
     * Methods marked with JavascriptInterface are called by WebView on a background thread, so
     * both listeners are invoked off the UI thread.
     */
    public class JsBridge {

        @JavascriptInterface
        public void openImage(String pos) {
            if (imageListener != null) {
                // pos is the value attribute that the script set, i.e. the clicked image's
                // position among all img tags.
                imageListener.catPic(Integer.parseInt(pos));
            }
        }

        @JavascriptInterface
        public void getContentHeight(String height) {
            LogUtils.d(logTag, "getContentHeight", "height:" + height);
            if (heightListener != null) {
                heightListener.setWebViewHeight(Integer.parseInt(height));
            }
        }
    }

    /**
     * Runs only once, while the handler is set; it removes any pending load message so a write
     * that is still in flight cannot load the page afterwards.
     */
    public void recycler() {
        if (handler != null) {
            CollectionUtils.recycleList(imgSrcList);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
