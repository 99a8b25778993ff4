/*
 * Serializable after-sales record of ten String fields. Nine getters hand back their field
 * unchanged. getCompletedPng instead prepends Urls.baseApiPng to the stored value, so the field
 * and what its getter returns are different strings.
 */
package com.pelnovel.feiqu.bean;

import com.pelnovel.feiqu.okhttp.http_config.Urls;

import java.io.Serializable;

public class AfterSalesBean implements Serializable {
    private String CompletedID;
    private String CompletedDate;
    private String CompletedOdd;
    private String CompletedPng;
    private String Address;
    private String Phone;
    /**
     * CompletedLeve and CompletedPrice are Strings, so callers must parse them before any
     * arithmetic or numeric comparison.
     */
    private String CompletedLeve;
    private String CompletedPrice;
    private String CompletedText;
    private String CompletedStat;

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
     * Concatenates on every call, so with CompletedPng set to "a.png" the result is
     * Urls.baseApiPng followed directly by "a.png", with no separator added.
     */
    public String getCompletedPng() {
        return Urls.baseApiPng + CompletedPng;
    }

    /**
     * Stores the raw value; passing in a result of getCompletedPng would prefix Urls.baseApiPng a
     * second time on the next read.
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

    public String getCompletedStat() {
        return CompletedStat;
    }

    public void setCompletedStat(String completedStat) {
        CompletedStat = completedStat;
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

}
