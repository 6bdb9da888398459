/*
 * Callback asked to show sharing for an Article inside a given FrameLayout.
 */
package com.garsavo.histreet.listener;

import android.widget.FrameLayout;

import com.talvirio.social.article.model.Article;

/** 公用分享 **/
public interface ShareCallback {
    void onShowShare(Article articleInfo, FrameLayout frameLayout);
}
