package com.garsavo.histreet.listener;

import com.talvirio.social.note.TextEntry;

/**
 * 添加标签
 */

public interface TagCallback {
    /** 添加标签 **/
    void addTag(TextEntry textEntry, int width);
}
