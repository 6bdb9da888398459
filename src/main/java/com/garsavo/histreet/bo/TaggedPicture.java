/*
 * A picture path together with the list of TagHolder entries attached to it. The list is typed as
 * ArrayList and starts null, so it has to be set before tags can be added to it.
 */
package com.garsavo.histreet.bo;

import java.util.ArrayList;

public class TaggedPicture {
    /**
     * 图片路径
     */
    private String picPath;
    /**
     * 标签集合
     */
    private ArrayList<TagHolder> tagParms;

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public ArrayList<TagHolder> getTagParms() {
        return tagParms;
    }

    public void setTagParms(ArrayList<TagHolder> tagParms) {
        this.tagParms = tagParms;
    }
}
