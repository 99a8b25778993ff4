/*
 * Serializable record of one goods item being sent, with ten String fields and their getters and
 * setters. Only the picture getter derives its value, by prepending Urls.baseApiPng to the stored
 * path; the status field carries the numbered stages listed beside it, but nothing here checks
 * them.
 */
package com.pelnovel.feiqu.bean;

import com.pelnovel.feiqu.okhttp.http_config.Urls;

import java.io.Serializable;

/**
 * Describle:寄出商品
 */
public class SendGoodsBean implements Serializable {
    private String FaGoodsID;//id
    private String Phone;//用户手机
    private String Address;//用户地址
    private String FaGoodsOdd;//收货后的物流单号
    private String FaGoodsText;//商品名称
    private String FaGoodsPng;//商品缩略图
    private String FaGoodsLeve;//商品等级
    private String FaGoodsPrice;//商品价格
    /**
     * Kept as a String such as "2", so comparisons must use string equality or parse the value
     * first; values outside 1 to 3 are stored as given.
     */
    private String FaGoodsStata;//状态：1-审核中，2-发货中，3-确认收货
    private String FaGoodsDate;//时间

    public String getFaGoodsID() {
        return FaGoodsID;
    }

    public void setFaGoodsID(String faGoodsID) {
        FaGoodsID = faGoodsID;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getFaGoodsOdd() {
        return FaGoodsOdd;
    }

    public void setFaGoodsOdd(String faGoodsOdd) {
        FaGoodsOdd = faGoodsOdd;
    }

    public String getFaGoodsText() {
        return FaGoodsText;
    }

    public void setFaGoodsText(String faGoodsText) {
        FaGoodsText = faGoodsText;
    }

    /**
     * Concatenates the prefix with the stored path, e.g. "t.png" becomes Urls.baseApiPng followed
     * by "t.png"; an unset field yields the prefix plus "null".
     */
    public String getFaGoodsPng() {
        return Urls.baseApiPng+FaGoodsPng;
    }

    /**
     * Takes the bare path; passing back a value from the getter would prefix it twice.
     */
    public void setFaGoodsPng(String faGoodsPng) {
        FaGoodsPng = faGoodsPng;
    }

    public String getFaGoodsLeve() {
        return FaGoodsLeve;
    }

    public void setFaGoodsLeve(String faGoodsLeve) {
        FaGoodsLeve = faGoodsLeve;
    }

    public String getFaGoodsPrice() {
        return FaGoodsPrice;
    }

    public void setFaGoodsPrice(String faGoodsPrice) {
        FaGoodsPrice = faGoodsPrice;
    }

    public String getFaGoodsStata() {
        return FaGoodsStata;
    }

    public void setFaGoodsStata(String faGoodsStata) {
        FaGoodsStata = faGoodsStata;
    }

    public String getFaGoodsDate() {
        return FaGoodsDate;
    }

    public void setFaGoodsDate(String faGoodsDate) {
        FaGoodsDate = faGoodsDate;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }
}
