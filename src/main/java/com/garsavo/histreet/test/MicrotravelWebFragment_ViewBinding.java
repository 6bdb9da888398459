/*
 * Links the webView field of a MicrotravelWebFragment to the view with the content WebView id, and
 * undoes that link on unbind.
 */
package com.garsavo.histreet.test;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.garsavo.histreet.R;

public class MicrotravelWebFragment_ViewBinding<T extends MicrotravelWebFragment> implements Unbinder {
  protected T target;

  public MicrotravelWebFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.webView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.webView_microtravel_content, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;

    this.target = null;
  }
}
