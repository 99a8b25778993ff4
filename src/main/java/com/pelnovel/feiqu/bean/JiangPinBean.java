/*
 * Serializable record of one prize-pool entry: four String fields with plain accessors.
 */
package com.pelnovel.feiqu.bean;

import java.io.Serializable;

/**
 * Describle:奖池获奖列表
 */
public class JiangPinBean implements Serializable {
    private String CommodityPng;//商品图片
    private String CommodityText;//商品文字名称
    private String CommodityBox;//所属奖池
    /**
     * The price is text; parse it before comparing.
     */
    private String CommodityPrice;//商品价格

    public String getCommodityPrice() {
        return CommodityPrice;
    }

    public void setCommodityPrice(String commodityPrice) {
        CommodityPrice = commodityPrice;
    }

    /**
     * Unlike the picture getters in the other beans here, this returns the stored value as-is with
     * no Urls.baseApiPng prefix, so callers get exactly what the field holds.
     */
    public String getCommodityPng() {
        return CommodityPng;
    }

    public void setCommodityPng(String commodityPng) {
        CommodityPng = commodityPng;
    }

    public String getCommodityText() {
        return CommodityText;
    }

    public void setCommodityText(String commodityText) {
        CommodityText = commodityText;
    }

    public String getCommodityBox() {
        return CommodityBox;
    }

    public void setCommodityBox(String commodityBox) {
        CommodityBox = commodityBox;
    }
}
