/*
 * Holds one completed-goods record as plain String fields with a getter and setter each,
 * serializable as a whole. Only the picture getter derives its value: it joins the Urls.baseApiPng
 * prefix onto the stored path, while every other getter returns its field unchanged.
 */
package com.pelnovel.feiqu.bean;

import com.pelnovel.feiqu.okhttp.http_config.Urls;

import java.io.Serializable;

/**
 * Describle:已完成商品
 */
public class GoodsCompletedBean implements Serializable {
    private String CompletedID;//ID
    private String Phone;//用户手机
    private String Address;//用户地址
    private String CompletedOdd;
    private String CompletedText;//商品名称
    private String CompletedPng;//商品图片
    private String CompletedLeve;//商品等级
    /**
     * Price is kept as a String, so callers must parse it before any arithmetic.
     */
    private String CompletedPrice;//商品价格
    private String CompletedStat;//商品状态
    private String CompletedDate;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCompletedDate() {
        return CompletedDate;
    }

    public void setCompletedDate(String completedDate) {
        CompletedDate = completedDate;
    }

    public String getCompletedID() {
        return CompletedID;
    }

    public void setCompletedID(String completedID) {
        CompletedID = completedID;
    }

    public String getCompletedLeve() {
        return CompletedLeve;
    }

    public void setCompletedLeve(String completedLeve) {
        CompletedLeve = completedLeve;
    }

    public String getCompletedOdd() {
        return CompletedOdd;
    }

    public void setCompletedOdd(String completedOdd) {
        CompletedOdd = completedOdd;
    }

    /**
     * Builds the full picture address by concatenation, e.g. a stored "a.png" comes back as
     * Urls.baseApiPng followed by "a.png"; an unset field yields the prefix followed by "null"
     * rather than null.
     */
    public String getCompletedPng() {
        return Urls.baseApiPng+CompletedPng;
    }

    /**
     * Expects the bare path without the prefix; feeding a getCompletedPng result back in would
     * prefix it twice on the next read.
     */
    public void setCompletedPng(String completedPng) {
        CompletedPng = completedPng;
    }

    public String getCompletedPrice() {
        return CompletedPrice;
    }

    public void setCompletedPrice(String completedPrice) {
        CompletedPrice = completedPrice;
    }


    public String getCompletedText() {
        return CompletedText;
    }

    public void setCompletedText(String completedText) {
        CompletedText = completedText;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getCompletedStat() {
        return CompletedStat;
    }

    public void setCompletedStat(String completedStat) {
        CompletedStat = completedStat;
    }
}
