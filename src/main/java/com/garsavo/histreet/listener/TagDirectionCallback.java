/*
 * Reports a TagView together with its new direction value, passed as position.
 */
package com.garsavo.histreet.listener;

import com.garsavo.histreet.views.widgets.TagView;

/** 标签位置回调 **/
public interface TagDirectionCallback {
    void directionChange(Integer position,TagView tagView);
}
