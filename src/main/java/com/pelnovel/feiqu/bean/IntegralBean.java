/*
 * Serializable record of one points entry, where every field is a String exposed unchanged through
 * a plain getter and setter, with no derived values.
 */
package com.pelnovel.feiqu.bean;

import java.io.Serializable;

public class IntegralBean implements Serializable {
    private String LuckyID;//序号
    private String Phone;//用户手机号
    private String LuckyText;//类型
    /**
     * The date is stored as raw text; no parsing or format check happens here.
     */
    private String LuckyDate;//日期
    /**
     * The count arrives as text, so callers must parse it before summing or comparing amounts.
     */
    private String LuckyCount;//数量
    private String LuckySate;//状态

    public String getLuckySate() {
        return LuckySate;
    }

    public void setLuckySate(String luckySate) {
        LuckySate = luckySate;
    }

    public String getLuckyCount() {
        return LuckyCount;
    }

    public void setLuckyCount(String luckyCount) {
        LuckyCount = luckyCount;
    }

    public String getLuckyDate() {
        return LuckyDate;
    }

    public void setLuckyDate(String luckyDate) {
        LuckyDate = luckyDate;
    }

    public String getLuckyID() {
        return LuckyID;
    }

    public void setLuckyID(String luckyID) {
        LuckyID = luckyID;
    }

    public String getLuckyText() {
        return LuckyText;
    }

    public void setLuckyText(String luckyText) {
        LuckyText = luckyText;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }
}
