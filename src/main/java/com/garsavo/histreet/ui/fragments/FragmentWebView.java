/*
 * Displays web content in a HiStreetWebView, either as an article's HTML body or as a page loaded
 * from a URL, with a title bar and a share panel for sending the URL to WeChat. onResume picks the
 * source: a Headline set through updateFragment wins; otherwise the "uri" argument is loaded and
 * the title bar with its forward button is shown. Tapping an image in the page reaches
 * showPicPreview through the JS listener, which passes the image list on to another fragment. The
 * hasArguments flag, set by setBundleArguments and cleared by updateFragment, decides whether the
 * web view's touch listener lets touches through.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.article.model.Headline;
import com.garsavo.histreet.R;
import com.garsavo.histreet.annotation.FragmentForwardAnnotation;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.ViewHelper;
import com.garsavo.histreet.views.widgets.HiStreetWebView;
import com.garsavo.histreet.wxapi.WXEntryActivity;

public class FragmentWebView extends BaseFragment implements View.OnTouchListener {
    private static final LogUtils.LogTag LOG_TAG = LogUtils.getLogTag(FragmentWebView.class, true);
    private Headline articleContent;
    private String mArticleKey;
    /**
     * True once setBundleArguments has received a non-null bundle, and false again after
     * updateFragment; the web view touch listener reads it.
     */
    private boolean hasArguments;

    @FragmentForwardAnnotation(paramName = "uri", paramType = 1, isQueryParam = false)
    private String mHttpUrl;

    /**
     * Must be set before onCreateView, because the listener is handed to the web view only there.
     */
    private HiStreetWebView.WebViewHeightListener webViewHeightListener;

    public void setmWebViewHeightListener(HiStreetWebView.WebViewHeightListener webViewHeightListener) {
        this.webViewHeightListener = webViewHeightListener;
    }

    @BindView(R.id.wv_show_html_content)
    HiStreetWebView mShowHtmlWv;

    @BindView(R.id.fragment_web_view_title)
    View mTitleView;

    @BindView(R.id.btn_back)
    ImageButton mBackBtn;

    @BindView(R.id.tv_title_msg)
    TextView mTitleTv;

    @BindView(R.id.btn_next)
    Button mNextBtn;

    @BindView(R.id.web_view_progress)
    ProgressBar mWebViewProgressBar;

    @BindView(R.id.ll_share_article)
    LinearLayout mSharedArticleLlayout;

    @BindView(R.id.flayout_shared)
    FrameLayout mSharedFlayout;

    @BindView(R.id.img_btn_right)
    ImageButton mRightImgBtn;

    private FragmentHandler handler;

    private HiStreetWebView.JsImageListener jsListener = new HiStreetWebView.JsImageListener() {

        @Override
        public void catPic(int index) {
            showPicPreview(index);
        }

    };

    @Override
    public void setBundleArguments(Bundle bundle) {
        // Cleared first so that a null bundle leaves no URL from an earlier call.
        mHttpUrl = null;
        if (bundle != null) {
            hasArguments = true;
            mHttpUrl = bundle.getString("uri");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_webview_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // The root consumes every touch (onTouch returns true), so touches landing on it are not
        // passed to views behind this fragment.
        rootView.setOnTouchListener(this);
        mSharedFlayout.setOnClickListener(this);
        ViewHelper.newInstance().addShareIcon(mSharedArticleLlayout, this, false);


        mShowHtmlWv.getSettings().setDefaultTextEncodingName("UTF-8");//设置默认为utf-8
        mShowHtmlWv.getSettings().setLoadWithOverviewMode(true);//让html容器自适应屏幕显示
        mShowHtmlWv.setVerticalScrollBarEnabled(false);
        mShowHtmlWv.setHorizontalScrollBarEnabled(false);
        mShowHtmlWv.setScrollContainer(false);

        if (Build.VERSION.SDK_INT >= 21) {
            mShowHtmlWv.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        }

        mShowHtmlWv.setIWebViewJsListener(jsListener);
        mWebViewProgressBar.setVisibility(View.GONE);
        mShowHtmlWv.setIWebViewHeightListener(webViewHeightListener);
        mShowHtmlWv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With arguments (a URL page) every touch reaches the web view. For article HTML,
                // move events are consumed here so dragging does not scroll the page, while taps
                // still reach it for the image listener.
                if (hasArguments) {
                    return hasArguments ? false : true;
                }
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });

        handler = new FragmentHandler(this);
        initTitleBar();
        return rootView;
    }

    private void initTitleBar() {
        mBackBtn.setOnClickListener(this);
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleTv.setText(R.string.web_view_title);
        mNextBtn.setVisibility(View.GONE);
    }

    /**
     * Accepts a Headline whose content onResume will render; any other non-null type throws
     * ClassCastException, and null is ignored.
     */
    public <T> void updateFragment(T t) {
        if (t != null) {
            hasArguments = false;
            articleContent = (Headline) t;
            LogUtils.d(LOG_TAG, "updateFragment", "updateFragment");
        }
    }

    public void setmArticleKey(String mArticleKey) {
        this.mArticleKey = mArticleKey;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(LOG_TAG, "onResume", "onResume");

        // The title bar is hidden on every resume and is shown again only in loadHttpUrl when a
        // URL exists.
        mTitleView.setVisibility(View.GONE);

        if (articleContent != null) {
            String htmlContent = articleContent.getContent();
            mShowHtmlWv.loadHtmlContent(htmlContent);
        } else {
            loadHttpUrl();
        }
    }

    private void loadHttpUrl() {
        // Nothing is loaded when neither an article nor a URL is set, so the web view stays blank.
        if (!ResourceUtils.isNullStr(mHttpUrl)) {
            mTitleView.setVisibility(View.VISIBLE);
            mRightImgBtn.setVisibility(View.VISIBLE);
            mRightImgBtn.setImageResource(R.drawable.btn_forward_drawable);
            mRightImgBtn.setOnClickListener(this);
            ((LinearLayout.LayoutParams) mShowHtmlWv
                    .getLayoutParams()).rightMargin = 0;
            mShowHtmlWv.loadUrl(getHttpUrl());
            LogUtils.d(LOG_TAG, "onResume", "mHttpUrl:" + mHttpUrl);
        }
    }

    private String getHttpUrl() {
        return mHttpUrl;
    }


    @Override
    protected void handlerMessage(Message msg) {
    }


    /**
     * Passes the tapped index and every image source collected by the web view to the fragment
     * switched to with key 1005.
     */
    private void showPicPreview(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putStringArrayList("pics", mShowHtmlWv.getImgSrcList());
        switchFragmentToKey(1005, bundle, true);
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // The web view is destroyed here, so it cannot be used after this call; handler.recycle
        // requires that onCreateView has already run.
        articleContent = null;
        mShowHtmlWv.removeAllViews();
        mShowHtmlWv.clearHistory();
        mShowHtmlWv.destroy();
        handler.recycle();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                removeCurrentFragment();
                break;

            case R.id.img_btn_right:
                setShareViewHidden(false);
                break;

            case R.id.flayout_shared:
                setShareViewHidden(true);
                break;

            // Scenes 0 and 1 are passed as the wxscene extra for the chat and timeline share
            // buttons respectively.
            case R.id.btn_share_wx:
                setShareViewHidden(true);
                shareToWeChat(mHttpUrl, 0);
                break;

            case R.id.btn_share_wx_timeline:
                setShareViewHidden(true);
                shareToWeChat(mHttpUrl, 1);
                break;
        }
    }

    private void shareToWeChat(String http, int scene) {
        Intent intent = new Intent(getActivity(), WXEntryActivity.class);
        intent.putExtra("wxhttp", http);
        intent.putExtra("wxscene", scene);
        startActivity(intent);
    }

    /**
     * The panel and its overlay frame toggle together; tapping the overlay (flayout_shared) hides
     * both.
     */
    private void setShareViewHidden(boolean isHidden) {
        mSharedArticleLlayout.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        mSharedFlayout.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }
}
