/*
 * Serializable record of one opened-box entry, with seven String fields, each behind a getter and
 * setter that pass values through unchanged, with no validation or derived values.
 */
package com.pelnovel.feiqu.bean;

import java.io.Serializable;

public class OpensBoxBean implements Serializable {
    private String openedBoxID;//主键ID
    /**
     * Kept beside the primary key as a separate String; the two are never compared or linked
     * inside this class.
     */
    private String openedBoxSec;//第三方订单号
    private String openedBoxPr;//付款码
    private String openedBoxPi;//盲盒ID
    private String openedBoxStr;//盲盒商品名字
    /**
     * Stored as a single String even when used for card exchange; any splitting or lookup is left
     * to the caller.
     */
    private String openedBoxOdd;//商品盲盒中掉落的物流单号或序号用于（卡牌兑换）
    /**
     * The date is raw text with no format enforced.
     */
    private String openedBoxDate;//时间

    public String getOpenedBoxID() {
        return openedBoxID;
    }

    public void setOpenedBoxID(String openedBoxID) {
        this.openedBoxID = openedBoxID;
    }

    public String getOpenedBoxSec() {
        return openedBoxSec;
    }

    public void setOpenedBoxSec(String openedBoxSec) {
        this.openedBoxSec = openedBoxSec;
    }

    public String getOpenedBoxPr() {
        return openedBoxPr;
    }

    public void setOpenedBoxPr(String openedBoxPr) {
        this.openedBoxPr = openedBoxPr;
    }

    public String getOpenedBoxPi() {
        return openedBoxPi;
    }

    public void setOpenedBoxPi(String openedBoxPi) {
        this.openedBoxPi = openedBoxPi;
    }

    public String getOpenedBoxStr() {
        return openedBoxStr;
    }

    public void setOpenedBoxStr(String openedBoxStr) {
        this.openedBoxStr = openedBoxStr;
    }

    public String getOpenedBoxOdd() {
        return openedBoxOdd;
    }

    public void setOpenedBoxOdd(String openedBoxOdd) {
        this.openedBoxOdd = openedBoxOdd;
    }

    public String getOpenedBoxDate() {
        return openedBoxDate;
    }

    public void setOpenedBoxDate(String openedBoxDate) {
        this.openedBoxDate = openedBoxDate;
    }
}
