/*
 * Fragment that shows a WebView filled with fixed HTML from HtmlTestData.
 */
package com.garsavo.histreet.test;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsavo.histreet.R;

public class MicrotravelWebFragment  extends Fragment {

    @BindView(R.id.webView_microtravel_content)
    WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_microtravel_content_web, container, false);
        // Binding must happen before the next line, since webView is null until then.
        ButterKnife.bind(this,view);
        // The charset is given in the MIME type; a null encoding means the text is not treated as
        // base64.
        webView.loadData(HtmlTestData.getHtmlData(), "text/html; charset=UTF-8", null);
        return view;
    }

}
