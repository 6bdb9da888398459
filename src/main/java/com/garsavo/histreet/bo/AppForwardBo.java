/*
 * Mutable holder for one routing rule row: a protocol and a pattern to match, the tag it maps to,
 * a module number and a weight.
 */
package com.garsavo.histreet.bo;

/**
 * 路由转发规则 (http_mapping 表的一行)
 */
public class AppForwardBo {
    private String protocol;
    private String pattern;
    private String tag;
    private int module;
    /**
     * Both ints default to 0 when the source lacks them, so an unset weight and an explicit 0 look
     * the same.
     */
    private int weight;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getModule() {
        return module;
    }

    public void setModule(int module) {
        this.module = module;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
