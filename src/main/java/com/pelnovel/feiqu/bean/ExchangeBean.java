/*
 * Serializable exchange record of eleven String fields. Ten getters return their field unchanged.
 * getDaiGoodsPng prepends Urls.baseApiPng on each call, so the stored value and what callers read
 * differ.
 */
package com.pelnovel.feiqu.bean;

import com.pelnovel.feiqu.okhttp.http_config.Urls;

import java.io.Serializable;

public class ExchangeBean implements Serializable {
    private String DaiGoodsID;
    private String DaiGoodsText;
    private String DaiGoodsPng;
    private String DaiGoodsLeve;
    /**
     * Price is kept as a String and has to be parsed before any arithmetic.
     */
    private String DaiGoodsPrice;
    private String DaiGoodsUser;
    /**
     * Stored and returned as text; this class attaches no meaning to particular state values.
     */
    private String DaiGoodsStata;
    /**
     * GoodsOdd shares its name with the field in CommdiyBean, but the classes are unrelated, so
     * matching the two is up to the caller.
     */
    private String GoodsOdd;
    private String DaiJiFen;
    private String DaiBox;
    private String DaiGoodsDate;


    public String getDaiGoodsID() {
        return DaiGoodsID;
    }

    public void setDaiGoodsID(String daiGoodsID) {
        DaiGoodsID = daiGoodsID;
    }

    public String getDaiGoodsUser() {
        return DaiGoodsUser;
    }

    public void setDaiGoodsUser(String daiGoodsUser) {
        DaiGoodsUser = daiGoodsUser;
    }

    public String getDaiGoodsText() {
        return DaiGoodsText;
    }

    public void setDaiGoodsText(String daiGoodsText) {
        DaiGoodsText = daiGoodsText;
    }

    public String getDaiGoodsLeve() {
        return DaiGoodsLeve;
    }

    public void setDaiGoodsLeve(String daiGoodsLeve) {
        DaiGoodsLeve = daiGoodsLeve;
    }

    /**
     * With DaiGoodsPng "g.png" this returns Urls.baseApiPng then "g.png"; setDaiGoodsPng stores
     * its argument raw, so writing back a getter result would add the prefix twice.
     */
    public String getDaiGoodsPng() {
        return Urls.baseApiPng + DaiGoodsPng;
    }

    public void setDaiGoodsPng(String daiGoodsPng) {
        DaiGoodsPng = daiGoodsPng;
    }

    public String getDaiGoodsPrice() {
        return DaiGoodsPrice;
    }

    public void setDaiGoodsPrice(String daiGoodsPrice) {
        DaiGoodsPrice = daiGoodsPrice;
    }

    public String getDaiGoodsStata() {
        return DaiGoodsStata;
    }

    public void setDaiGoodsStata(String daiGoodsStata) {
        DaiGoodsStata = daiGoodsStata;
    }

    public String getGoodsOdd() {
        return GoodsOdd;
    }

    public void setGoodsOdd(String goodsOdd) {
        GoodsOdd = goodsOdd;
    }

    public String getDaiJiFen() {
        return DaiJiFen;
    }

    public void setDaiJiFen(String daiJiFen) {
        DaiJiFen = daiJiFen;
    }

    public String getDaiBox() {
        return DaiBox;
    }

    public void setDaiBox(String daiBox) {
        DaiBox = daiBox;
    }

    public String getDaiGoodsDate() {
        return DaiGoodsDate;
    }

    public void setDaiGoodsDate(String daiGoodsDate) {
        DaiGoodsDate = daiGoodsDate;
    }
}
