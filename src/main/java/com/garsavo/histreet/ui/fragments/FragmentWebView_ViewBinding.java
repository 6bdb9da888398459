/*
 * Wires a FragmentWebView's view fields to views found by id under a source view, and clears them
 * again on unbind. The constructor fills all nine fields in one pass. unbind nulls the same fields
 * and then drops the target, so each binding can be undone only once.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetWebView;

public class FragmentWebView_ViewBinding<T extends FragmentWebView> implements Unbinder {
  protected T target;

  /**
   * Each lookup names its field in a description that appears in the error raised when an id is
   * absent or the view has another type. The source view must therefore contain all nine ids.
   */
  public FragmentWebView_ViewBinding(T target, View source) {
    this.target = target;

    target.mShowHtmlWv = Utils.findRequiredViewAsType(source, R.id.wv_show_html_content, "field 'mShowHtmlWv'", HiStreetWebView.class);
    // mTitleView is fetched without a type, so it stays a plain View.
    target.mTitleView = Utils.findRequiredView(source, R.id.fragment_web_view_title, "field 'mTitleView'");
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackBtn'", ImageButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_msg, "field 'mTitleTv'", TextView.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mNextBtn'", Button.class);
    target.mRightImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_right, "field 'mRightImgBtn'", ImageButton.class);
    target.mWebViewProgressBar = Utils.findRequiredViewAsType(source, R.id.web_view_progress, "field 'mWebViewProgressBar'", ProgressBar.class);
    target.mSharedFlayout = Utils.findRequiredViewAsType(source, R.id.flayout_shared, "field 'mSharedFlayout'", FrameLayout.class);
    target.mSharedArticleLlayout = Utils.findRequiredViewAsType(source, R.id.ll_share_article, "field 'mSharedArticleLlayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mShowHtmlWv = null;
    target.mTitleView = null;
    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mNextBtn = null;
    target.mRightImgBtn = null;
    target.mWebViewProgressBar = null;
    target.mSharedFlayout = null;
    target.mSharedArticleLlayout = null;

    this.target = null;
  }
}
