/*
 * One row of the home layout. The boxed type tells row kinds apart, and each kind fills only the
 * fields it needs: texts, prices, cover and jump, or module settings and product rows. All other
 * fields stay null.
 */
package com.garsavo.histreet.bo;

import com.talvirio.social.route.JumpTarget;
import com.talvirio.social.route.ModuleItem;
import com.talvirio.social.route.item.product.ProductItem;
import com.talvirio.social.urls.SourceSamplePair;
import java.util.List;

/**
 * 首页布局的一行: 模块 (type 1-12, 见 ChoiceAdapter) 或 商品格子
 */
public class ChoiceBo {
    /**
     * Boxed Integer, so a missing type is null rather than 0. Unboxing it, as a switch on it does,
     * throws NullPointerException.
     */
    private Integer type;
    private String title;
    private String subtitle;
    /**
     * price and actualPrice are separate strings; nothing here compares, parses or formats them.
     */
    private String price;
    private String actualPrice;
    private SourceSamplePair cover;
    private JumpTarget jump;
    private ModuleItem moduleSettingDto;
    /**
     * Null, not empty, when the row carries no products.
     */
    private List<ProductItem> dataRows;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public SourceSamplePair getCover() {
        return cover;
    }

    public void setCover(SourceSamplePair cover) {
        this.cover = cover;
    }

    public JumpTarget getJump() {
        return jump;
    }

    public void setJump(JumpTarget jump) {
        this.jump = jump;
    }

    public ModuleItem getModuleSettingDto() {
        return moduleSettingDto;
    }

    public void setModuleSettingDto(ModuleItem moduleSettingDto) {
        this.moduleSettingDto = moduleSettingDto;
    }

    public List<ProductItem> getDataRows() {
        return dataRows;
    }

    public void setDataRows(List<ProductItem> dataRows) {
        this.dataRows = dataRows;
    }
}
