package com.garsavo.histreet.bo;

import java.util.List;

/**
 * 列表提示项 (我的/消息/设置 等列表的一行); the screens fill the fields their adapter shows.
 */
public class TipMsgBo {
    public String key;
    public String keyType;
    public int type;
    public int itemType;
    public int msgType;
    public String title;
    public String content;
    public String name;
    public String icon;
    public int iconResId;
    public String avatar;
    public String code;
    public String url;
    public String value;
    public String valueText;
    public Integer count;
    public Long timestamp;
    public int itemHeight;
    public int orderPosition;
    public boolean showTip;
    /** On unless a row turns it off (the setting rows that only show a value). */
    public boolean isShowArrow = true;
    public boolean isShowContent;
    public List<TipMsgBo> childTips;
}
