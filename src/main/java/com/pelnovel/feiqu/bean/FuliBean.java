/*
 * Serializable coupon-style record holding the same nine String field names as CouponBean, in a
 * different declaration order, each passed through unchanged by a getter and setter.
 */
package com.pelnovel.feiqu.bean;

import java.io.Serializable;

/**
 * The field names match CouponBean one for one, yet the classes share no supertype beyond
 * Serializable, so one cannot be cast to the other and conversion means copying each field.
 */
public class FuliBean implements Serializable {
    private String couponID;
    private String couponText;
    private String couponPrice;
    /**
     * couponState is a String; checks must compare it as text, and a null is returned as null
     * since there is no default.
     */
    private String couponState;
    private String couponPhone;
    private String couponName;
    /**
     * The validity period is returned as stored; nothing here parses it or compares it with
     * couponDate.
     */
    private String couponPeriod;
    private String couponRange;
    private String couponDate;

    public String getCouponID() {
        return couponID;
    }

    public void setCouponID(String couponID) {
        this.couponID = couponID;
    }

    public String getCouponText() {
        return couponText;
    }

    public void setCouponText(String couponText) {
        this.couponText = couponText;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getCouponState() {
        return couponState;
    }

    public void setCouponState(String couponState) {
        this.couponState = couponState;
    }

    public String getCouponPhone() {
        return couponPhone;
    }

    public void setCouponPhone(String couponPhone) {
        this.couponPhone = couponPhone;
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

    public String getCouponRange() {
        return couponRange;
    }

    public void setCouponRange(String couponRange) {
        this.couponRange = couponRange;
    }

    public String getCouponDate() {
        return couponDate;
    }

    public void setCouponDate(String couponDate) {
        this.couponDate = couponDate;
    }
}
