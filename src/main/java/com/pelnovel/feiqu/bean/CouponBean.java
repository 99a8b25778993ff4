/*
 * Serializable coupon record of nine String fields, each moved in and out by a plain getter and
 * setter with no parsing, defaults or checks.
 */
package com.pelnovel.feiqu.bean;

import java.io.Serializable;

/**
 * Price, state, claim date and validity period are all Strings, so any arithmetic, comparison or
 * date logic has to parse them at the caller; a null stays null because nothing here substitutes a
 * default.
 */
public class CouponBean implements Serializable {
    private String couponID;        //ID
    private String couponPhone;     //手机号码
    private String couponState;     //状态
    private String couponPrice;     //优惠券价格
    private String couponText;      //描述
    private String couponDate;      //领取日期
    private String couponName;      //优惠券名称
    private String couponPeriod;    //有效期
    /**
     * The same field set appears in FuliBean under the same names, but the classes share no type,
     * so moving data between them means copying each field across.
     */
    private String couponRange;    //范围

    public String getCouponDate() {
        return couponDate;
    }

    public void setCouponDate(String couponDate) {
        this.couponDate = couponDate;
    }

    public String getCouponID() {
        return couponID;
    }

    public void setCouponID(String couponID) {
        this.couponID = couponID;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponPeriod() {
        return couponPeriod;
    }

    public void setCouponPeriod(String couponPeriod) {
        this.couponPeriod = couponPeriod;
    }

    public String getCouponPhone() {
        return couponPhone;
    }

    public void setCouponPhone(String couponPhone) {
        this.couponPhone = couponPhone;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getCouponRange() {
        return couponRange;
    }

    public void setCouponRange(String couponRange) {
        this.couponRange = couponRange;
    }

    public String getCouponState() {
        return couponState;
    }

    public void setCouponState(String couponState) {
        this.couponState = couponState;
    }

    public String getCouponText() {
        return couponText;
    }

    public void setCouponText(String couponText) {
        this.couponText = couponText;
    }
}
