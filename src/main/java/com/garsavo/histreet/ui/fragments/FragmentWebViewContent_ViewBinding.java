/*
 * Connects the fragment's twelve @BindView fields to views in its inflated root and later releases
 * them. The constructor looks up each field by id through Butterknife's required-view helpers,
 * which fail when a view is missing or has the wrong type. unbind sets every field back to null
 * and can run only once.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.FlowLayout;

public class FragmentWebViewContent_ViewBinding<T extends FragmentWebViewContent> implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value tells unbind the bindings have already
   * been cleared.
   */
  protected T target;

  public FragmentWebViewContent_ViewBinding(T target, View source) {
    this.target = target;

    target.mShowHtmlWv = Utils.findRequiredViewAsType(source, R.id.wv_show_html_content, "field 'mShowHtmlWv'", WebView.class);
    // Bound as a plain View with no type check, because the fragment only toggles its visibility.
    target.mTitleView = Utils.findRequiredView(source, R.id.fragment_web_view_title, "field 'mTitleView'");
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackBtn'", ImageButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_msg, "field 'mTitleTv'", TextView.class);
    target.mTitleSplitLineTv = Utils.findRequiredViewAsType(source, R.id.tv_split_line_bottom, "field 'mTitleSplitLineTv'", TextView.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mNextBtn'", Button.class);
    target.mRefreshBtn = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'mRefreshBtn'", ImageButton.class);
    target.mRightImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_right, "field 'mRightImgBtn'", ImageButton.class);
    target.mWebViewProgressBar = Utils.findRequiredViewAsType(source, R.id.probar_web_view_progress, "field 'mWebViewProgressBar'", ProgressBar.class);
    target.mSharedFlayout = Utils.findRequiredViewAsType(source, R.id.flayout_shared, "field 'mSharedFlayout'", FrameLayout.class);
    target.mSharedArticleLlayout = Utils.findRequiredViewAsType(source, R.id.ll_share_article, "field 'mSharedArticleLlayout'", FlowLayout.class);
    target.mShareCancelBtn = Utils.findRequiredViewAsType(source, R.id.btn_cancel_share, "field 'mShareCancelBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mShowHtmlWv = null;
    target.mTitleView = null;
    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mTitleSplitLineTv = null;
    target.mNextBtn = null;
    target.mRefreshBtn = null;
    target.mRightImgBtn = null;
    target.mWebViewProgressBar = null;
    target.mSharedFlayout = null;
    target.mSharedArticleLlayout = null;
    target.mShareCancelBtn = null;

    // Dropping the target means the fragment is no longer referenced from here once unbind
    // returns.
    this.target = null;
  }
}
