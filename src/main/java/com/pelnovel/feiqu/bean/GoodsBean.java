/*
 * Serializable goods record of eleven String fields. getShoppingPng and getShoppingDetails split
 * their stored pipe-separated text into a new List on each call, while their setters take the
 * joined string. Every other accessor passes its value through unchanged.
 */
package com.pelnovel.feiqu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoodsBean implements Serializable {
    private String CommodityStr;
    private String shoppingID;        //商品ID
    private String shoppingPng;       //商品图片
    private String shoppingText;      //商品描述
    private String shoppingPrice;//商品价格
    private String shoppingOdd;   //奖池编号
    /**
     * Codes are Strings, so compare with "1".equals(...) rather than as numbers.
     */
    private String shoppingState;     //状态(0异常、1正常、2下架)
    private String shoppingDate;      //上架时间
    private String shoppingRMB;    //扭蛋价格(市面上)
    private String shoppingCount;   //售卖数量
    private String shoppingDetails;

    public String getCommodityStr() {
        return CommodityStr;
    }

    public void setCommodityStr(String commodityStr) {
        CommodityStr = commodityStr;
    }

    /**
     * Needs shoppingDetails set first. "d1|d2" yields ["d1", "d2"]; the escaped pipe is required
     * because split takes a regex, and the ArrayList copy makes the list resizable.
     */
    public List<String> getShoppingDetails() {
        return new ArrayList<>(Arrays.asList(shoppingDetails.split("\\|")));
    }

    public void setShoppingDetails(String shoppingDetails) {
        this.shoppingDetails = shoppingDetails;
    }

    public String getShoppingRMB() {
        return shoppingRMB;
    }

    public void setShoppingRMB(String shoppingRMB) {
        this.shoppingRMB = shoppingRMB;
    }

    public String getShoppingCount() {
        return shoppingCount;
    }

    public void setShoppingCount(String shoppingCount) {
        this.shoppingCount = shoppingCount;
    }

    public String getShoppingID() {
        return shoppingID;
    }

    public void setShoppingID(String shoppingID) {
        this.shoppingID = shoppingID;
    }

    /**
     * Same splitting as getShoppingDetails; a value with no pipe gives a one-element list, and
     * trailing empty parts such as in "a|b|" are dropped by split. Unlike the image getters that
     * prepend Urls.baseApiPng, no prefix is added here.
     */
    public List<String> getShoppingPng() {
        return new ArrayList<>(Arrays.asList(shoppingPng.split("\\|")));
    }

    public void setShoppingPng(String shoppingPng) {
        this.shoppingPng = shoppingPng;
    }

    public String getShoppingText() {
        return shoppingText;
    }

    public void setShoppingText(String shoppingText) {
        this.shoppingText = shoppingText;
    }

    public String getShoppingPrice() {
        return shoppingPrice;
    }

    public void setShoppingPrice(String shoppingPrice) {
        this.shoppingPrice = shoppingPrice;
    }

    public String getShoppingOdd() {
        return shoppingOdd;
    }

    public void setShoppingOdd(String shoppingOdd) {
        this.shoppingOdd = shoppingOdd;
    }

    public String getShoppingState() {
        return shoppingState;
    }

    public void setShoppingState(String shoppingState) {
        this.shoppingState = shoppingState;
    }

    public String getShoppingDate() {
        return shoppingDate;
    }

    public void setShoppingDate(String shoppingDate) {
        this.shoppingDate = shoppingDate;
    }
}
