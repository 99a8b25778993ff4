/*
 * Serializable record of one customer-service message, holding six Strings that the getters and
 * setters pass through unchanged.
 */
package com.pelnovel.feiqu.bean;

import java.io.Serializable;

public class ChatBean implements Serializable {
    private String CustomerID;// 客服ID
    private String CustomerPhone;//用户手机
    private String CustomerStr;    //提出问题内容    0
    /**
     * The role code is a String, so checks must compare text, e.g. "1".equals(getCustomerRole())
     * for the second role; an int comparison will not compile.
     */
    private String CustomerRole; //身份（0 - 用户，1 - 客服）    0
    /**
     * The same applies here; an unexpected or null state is stored as given, since the setter
     * performs no range check.
     */
    private String CustomerState;    //状态(0-已回答/1-未回答)  0
    private String CustomerDate;   //提问时间     0


    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getCustomerPhone() {
        return CustomerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        CustomerPhone = customerPhone;
    }

    public String getCustomerStr() {
        return CustomerStr;
    }

    public void setCustomerStr(String customerStr) {
        CustomerStr = customerStr;
    }

    public String getCustomerRole() {
        return CustomerRole;
    }

    public void setCustomerRole(String customerRole) {
        CustomerRole = customerRole;
    }

    public String getCustomerState() {
        return CustomerState;
    }

    public void setCustomerState(String customerState) {
        CustomerState = customerState;
    }

    public String getCustomerDate() {
        return CustomerDate;
    }

    public void setCustomerDate(String customerDate) {
        CustomerDate = customerDate;
    }
}
