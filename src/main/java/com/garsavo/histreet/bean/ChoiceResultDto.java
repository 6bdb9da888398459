/*
 * Plain holder for a page layout. The setters fill it from JSON and the getters supply what the
 * screen draws. Every field is optional: ints stay 0 and objects null when a key is absent.
 */
package com.garsavo.histreet.bean;

import com.garsavo.histreet.bo.ChoiceBo;
import java.util.List;

/**
 * 首页布局 (settings/pages/{pageKey}/layouts 的 data): 背景色, 左右边距(dp), 分割线高度, 各行, 以及商品模块的 key, 首屏商品数和首个商品所在行
 */
public class ChoiceResultDto {
    private String background;
    private int padding;
    private int divider;
    /**
     * Null, not empty, when the answer has no rows key.
     */
    private List<ChoiceBo> choiceBos;
    private String productModelKey;
    /**
     * productSize and productIndex stay 0 when their keys are absent, which looks the same as an
     * explicit 0.
     */
    private int productSize;
    private int productIndex;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getDivider() {
        return divider;
    }

    public void setDivider(int divider) {
        this.divider = divider;
    }

    public List<ChoiceBo> getChoiceBos() {
        return choiceBos;
    }

    public void setChoiceBos(List<ChoiceBo> choiceBos) {
        this.choiceBos = choiceBos;
    }

    public String getProductModelKey() {
        return productModelKey;
    }

    public void setProductModelKey(String productModelKey) {
        this.productModelKey = productModelKey;
    }

    public int getProductSize() {
        return productSize;
    }

    public void setProductSize(int productSize) {
        this.productSize = productSize;
    }

    public int getProductIndex() {
        return productIndex;
    }

    public void setProductIndex(int productIndex) {
        this.productIndex = productIndex;
    }
}
