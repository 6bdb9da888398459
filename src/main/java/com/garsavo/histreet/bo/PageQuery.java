/*
 * Parameters for a paged query: position, type, module type, key, two paging values, a
 * concentration flag and size, and an extension string. The only constructor sets pageSize,
 * pageCount and ext, so the field initialisers 1 and 20 for the paging values are always replaced.
 * concentrated starts true and concentrateSize starts at 3 unless changed through the setters.
 */
package com.garsavo.histreet.bo;

public class PageQuery {
    private int position;
    private int type;
    private int moduleType;
    private String key;
    private int pageSize = 1;
    private int pageCount = 20;
    private boolean concentrated = true;
    /**
     * concentrateSize is boxed, so setConcentrateSize(null) stores null and getConcentrateSize
     * then returns null. A caller that unboxes that value to an int gets a NullPointerException.
     */
    private Integer concentrateSize = 3;
    private String ext;

    public PageQuery(int pageSize,int pageCount,String ext){
        this.pageSize = pageSize;
        this.pageCount = pageCount;
        this.ext = ext;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isConcentrated() {
        return concentrated;
    }

    public void setConcentrated(boolean concentrated) {
        this.concentrated = concentrated;
    }

    public Integer getConcentrateSize() {
        return concentrateSize;
    }

    public void setConcentrateSize(Integer concentrateSize) {
        this.concentrateSize = concentrateSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

}
