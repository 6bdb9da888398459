/*
 * Data for one card: a title, content text, an icon URL and a JumpTarget as the link target. Every
 * field starts null and changes only through the setters. KeyedData carries one of these as its
 * payload.
 */
package com.garsavo.histreet.bo;

import com.talvirio.social.route.JumpTarget;

public class CardInfo {
    /** 标题 */
    private String title;
    /** 内容 */
    private String content;
    /** icon图标 */
    private String iconUrl;
    /** 链接目标 */
    private JumpTarget jump;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public JumpTarget getJump() {
        return jump;
    }

    public void setJump(JumpTarget jump) {
        this.jump = jump;
    }
}
