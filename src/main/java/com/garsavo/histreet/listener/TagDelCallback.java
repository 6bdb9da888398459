/*
 * Single-method callback handing over the TagView tied to a delete button.
 */
package com.garsavo.histreet.listener;

import com.garsavo.histreet.views.widgets.TagView;

/**  删除按钮 **/
public interface TagDelCallback {
    void tipDelTag(TagView tagView);
}
