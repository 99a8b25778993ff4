/*
 * Serializable commodity record of fourteen String fields. CommodityPng and CommodityData hold
 * pipe-separated lists: each has one getter that splits the stored text into a fresh List and a
 * plural-named getter that returns the raw string, while the setters take the raw string. The
 * remaining accessors pass values through unchanged.
 */
package com.pelnovel.feiqu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommdiyBean implements Serializable {
    private String CommodityID;
    private String CommodityText;
    private String CommodityStr;
    private String CommodityPng;
    private String CommodityData;
    private String CommodityPrice;
    private String CommoditySales;
    private String CommodityCount;
    private String CommodityJiFen;
    private String CommodityBox;
    private String CommodityLeve;
    private String CommodityExc;
    private String CommodityDate;
    private String GoodsOdd;

    public String getGoodsOdd() {
        return GoodsOdd;
    }

    public void setGoodsOdd(String goodsOdd) {
        GoodsOdd = goodsOdd;
    }

    public String getCommodityID() {
        return CommodityID;
    }

    public void setCommodityID(String commodityID) {
        CommodityID = commodityID;
    }

    public String getCommodityText() {
        return CommodityText;
    }

    public void setCommodityText(String commodityText) {
        CommodityText = commodityText;
    }

    public String getCommodityStr() {
        return CommodityStr;
    }

    public void setCommodityStr(String commodityStr) {
        CommodityStr = commodityStr;
    }

    /**
     * Needs CommodityPng set before the call. With "a.png|b.png" the result is ["a.png", "b.png"];
     * with "a.png" it is a one-element list. Each call builds a new ArrayList, so callers may add
     * or remove entries without touching the stored string.
     */
    public List<String> getCommodityPng() {
        //如果字符包含 | 就需要分割,否则不分割
        List<String> list;
        if (CommodityPng.contains("|")) {
            // The pipe is escaped because split takes a regular expression, where a bare | would
            // match the empty string; Arrays.asList is fixed-size, hence the ArrayList copy.
            // String.split also drops trailing empty entries, so "a|b|" gives two items.
            list = new ArrayList<>(Arrays.asList(CommodityPng.split("\\|")));
        } else {
            list = new ArrayList<>();
            list.add(CommodityPng);
        }
        return list;
    }

    /**
     * Raw form, suitable for handing back to setCommodityPng unchanged.
     */
    public String getCommodityPngs() {
        return CommodityPng;
    }

    public void setCommodityPng(String commodityPng) {
        CommodityPng = commodityPng;
    }

    /**
     * Splits on every pipe with no single-value branch; "x|y|z" yields three entries and a value
     * without a pipe yields one. Needs CommodityData set first.
     */
    public List<String> getCommodityData() {
        return new ArrayList<>(Arrays.asList(CommodityData.split("\\|")));
    }

    public String getCommodityDatas() {
        return CommodityData;
    }

    public void setCommodityData(String commodityData) {
        CommodityData = commodityData;
    }

    public String getCommodityBox() {
        return CommodityBox;
    }

    public void setCommodityBox(String commodityBox) {
        CommodityBox = commodityBox;
    }

    public String getCommodityPrice() {
        return CommodityPrice;
    }

    public void setCommodityPrice(String commodityPrice) {
        CommodityPrice = commodityPrice;
    }

    public String getCommoditySales() {
        return CommoditySales;
    }

    public void setCommoditySales(String commoditySales) {
        CommoditySales = commoditySales;
    }

    public String getCommodityCount() {
        return CommodityCount;
    }

    public void setCommodityCount(String commodityCount) {
        CommodityCount = commodityCount;
    }

    public String getCommodityJiFen() {
        return CommodityJiFen;
    }

    public void setCommodityJiFen(String commodityJiFen) {
        CommodityJiFen = commodityJiFen;
    }

    public String getCommodityLeve() {
        return CommodityLeve;
    }

    public void setCommodityLeve(String commodityLeve) {
        CommodityLeve = commodityLeve;
    }

    public String getCommodityExc() {
        return CommodityExc;
    }

    public void setCommodityExc(String commodityExc) {
        CommodityExc = commodityExc;
    }

    public String getCommodityDate() {
        return CommodityDate;
    }

    public void setCommodityDate(String commodityDate) {
        CommodityDate = commodityDate;
    }
}
