/*
 * One area with its key and display name, plus a select flag.
 */
package com.garsavo.histreet.bo;

/**
 * 商圈
 */
public class BizoneListItem {
    private String key;
    private String name;
    /**
     * Starts false. setSelect marks the chosen entry, and because it has a getter it is also
     * serialized as select.
     */
    private boolean select;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
