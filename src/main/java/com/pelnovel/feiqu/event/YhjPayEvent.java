package com.pelnovel.feiqu.event;

/**
 * A coupon chosen for a payment: its text, the discounted price and a label to show.
 */
public class YhjPayEvent {
    private String couponText;
    private String money;
    private String content;

    public YhjPayEvent(String couponText, String money, String content) {
        this.couponText = couponText;
        this.money = money;
        this.content = content;
    }

    public String getCouponText() {
        return couponText;
    }

    public String getMoney() {
        return money;
    }

    public String getContent() {
        return content;
    }
}
