/*
 * Serializable record of one goods item to be received, with ten String fields and their getters
 * and setters. The picture getter is the only one that alters its value, prefixing Urls.baseApiPng
 * to the stored path; all others return fields as stored.
 */
package com.pelnovel.feiqu.bean;

import com.pelnovel.feiqu.okhttp.http_config.Urls;

import java.io.Serializable;

public class TakeGoodsBean implements Serializable {
    private String ShGoodsID;//商品id
    private String Phone;//用户手机号码
    private String Address;//用户地址
    private String ShGoodsOdd;//寄送邮递单号
    private String ShGoodsText;//商品名称
    private String ShGoodsPng;//商品图片
    /**
     * The price is text; parse it before any arithmetic.
     */
    private String ShGoodsPrice;//商品价格
    private String ShGoodsLeve;//商品等级
    /**
     * The status is kept as text, with no set of allowed values checked here.
     */
    private String ShGoodsUn;//识别状态
    private String ShGoodsDate;//创建时间

    public String getShGoodsID() {
        return ShGoodsID;
    }

    public void setShGoodsID(String shGoodsID) {
        ShGoodsID = shGoodsID;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getShGoodsOdd() {
        return ShGoodsOdd;
    }

    public void setShGoodsOdd(String shGoodsOdd) {
        ShGoodsOdd = shGoodsOdd;
    }

    public String getShGoodsText() {
        return ShGoodsText;
    }

    public void setShGoodsText(String shGoodsText) {
        ShGoodsText = shGoodsText;
    }

    /**
     * Builds the address by concatenation, e.g. "s.png" gives Urls.baseApiPng followed by "s.png";
     * an unset field gives the prefix plus "null".
     */
    public String getShGoodsPng() {
        return Urls.baseApiPng+ShGoodsPng;
    }

    /**
     * Store only the bare path; a value read from the getter would gain a second prefix.
     */
    public void setShGoodsPng(String shGoodsPng) {
        ShGoodsPng = shGoodsPng;
    }

    public String getShGoodsPrice() {
        return ShGoodsPrice;
    }

    public void setShGoodsPrice(String shGoodsPrice) {
        ShGoodsPrice = shGoodsPrice;
    }

    public String getShGoodsLeve() {
        return ShGoodsLeve;
    }

    public void setShGoodsLeve(String shGoodsLeve) {
        ShGoodsLeve = shGoodsLeve;
    }

    public String getShGoodsUn() {
        return ShGoodsUn;
    }

    public void setShGoodsUn(String shGoodsUn) {
        ShGoodsUn = shGoodsUn;
    }

    public String getShGoodsDate() {
        return ShGoodsDate;
    }

    public void setShGoodsDate(String shGoodsDate) {
        ShGoodsDate = shGoodsDate;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }
}
