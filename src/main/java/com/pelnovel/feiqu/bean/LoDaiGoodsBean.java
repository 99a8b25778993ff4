/*
 * Serializable record of one goods item held by a user, with twelve String fields and their
 * getters and setters. Only the picture getter transforms its value: the field holds one or more
 * paths joined by "|", and the getter splits them into a fresh list on each call without adding
 * any Urls.baseApiPng prefix. Every other getter returns its field unchanged.
 */
package com.pelnovel.feiqu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Describle:已拖带的商品
 */
public class LoDaiGoodsBean implements Serializable {
    private String LoDaiGoodsID;//id
    private String LoDaiBox;//商品所属盲盒
    private String LoDaiGoodsUser;//用户手机号
    /**
     * Holds several paths joined by "|" in one String, e.g. "a.png|b.png".
     */
    private String LoDaiGoodsPng;//商品图片
    private String LoDaiGoodsLeve;//商品等级
    private String LoDaiGoodsPrice;//商品价格
    private String LoDaiGoodsStata;//商品状态
    private String LoDaiGoodsDate;//获取商品时间
    private String LoDaiGoodsText;//商品名称
    private String LoDaiJiFen;//商品回收价格(积分)
    private String LoGoodsOdd;//商品的ID或订单号
    private String LotteryOdd;//抽卡记录的ID

    public String getLoDaiBox() {
        return LoDaiBox;
    }

    public void setLoDaiBox(String loDaiBox) {
        LoDaiBox = loDaiBox;
    }

    public String getLoDaiGoodsDate() {
        return LoDaiGoodsDate;
    }

    public void setLoDaiGoodsDate(String loDaiGoodsDate) {
        LoDaiGoodsDate = loDaiGoodsDate;
    }

    public String getLoDaiGoodsID() {
        return LoDaiGoodsID;
    }

    public void setLoDaiGoodsID(String loDaiGoodsID) {
        LoDaiGoodsID = loDaiGoodsID;
    }

    public String getLoDaiGoodsLeve() {
        return LoDaiGoodsLeve;
    }

    public void setLoDaiGoodsLeve(String loDaiGoodsLeve) {
        LoDaiGoodsLeve = loDaiGoodsLeve;
    }

    /**
     * Returns a new mutable ArrayList on every call, so callers may change it without affecting
     * the field. A null field throws NullPointerException at the contains check.
     */
    public List<String> getLoDaiGoodsPng() {
        if (LoDaiGoodsPng.contains("|")) {
            // The bar is escaped because split takes a regular expression, in which a bare "|"
            // means alternation. "a.png|b.png" gives [a.png, b.png]; trailing empty parts are
            // dropped, so "a|b|" gives [a, b], but "a||b" keeps an empty middle entry.
            return new ArrayList<String>((Arrays.asList(LoDaiGoodsPng.split("\\|"))));
        } else {
            // With no separator present, the whole stored value becomes the single element.
            List<String> images = new ArrayList<>();
            images.add(LoDaiGoodsPng);
            return images;
        }
    }

    public void setLoDaiGoodsPng(String loDaiGoodsPng) {
        LoDaiGoodsPng = loDaiGoodsPng;
    }

    public String getLoDaiGoodsPrice() {
        return LoDaiGoodsPrice;
    }

    public void setLoDaiGoodsPrice(String loDaiGoodsPrice) {
        LoDaiGoodsPrice = loDaiGoodsPrice;
    }

    public String getLoDaiGoodsStata() {
        return LoDaiGoodsStata;
    }

    public void setLoDaiGoodsStata(String loDaiGoodsStata) {
        LoDaiGoodsStata = loDaiGoodsStata;
    }

    public String getLoDaiGoodsText() {
        return LoDaiGoodsText;
    }

    public void setLoDaiGoodsText(String loDaiGoodsText) {
        LoDaiGoodsText = loDaiGoodsText;
    }

    public String getLoDaiGoodsUser() {
        return LoDaiGoodsUser;
    }

    public void setLoDaiGoodsUser(String loDaiGoodsUser) {
        LoDaiGoodsUser = loDaiGoodsUser;
    }

    public String getLoDaiJiFen() {
        return LoDaiJiFen;
    }

    public void setLoDaiJiFen(String loDaiJiFen) {
        LoDaiJiFen = loDaiJiFen;
    }

    public String getLoGoodsOdd() {
        return LoGoodsOdd;
    }

    public void setLoGoodsOdd(String loGoodsOdd) {
        LoGoodsOdd = loGoodsOdd;
    }

    public String getLotteryOdd() {
        return LotteryOdd;
    }

    public void setLotteryOdd(String lotteryOdd) {
        LotteryOdd = lotteryOdd;
    }
}
