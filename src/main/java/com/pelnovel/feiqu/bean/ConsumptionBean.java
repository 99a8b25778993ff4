/*
 * Serializable consumption entry with three Strings; only the picture getter alters its value,
 * prepending Urls.baseApiPng.
 */
package com.pelnovel.feiqu.bean;

import com.pelnovel.feiqu.okhttp.http_config.Urls;

import java.io.Serializable;

public class ConsumptionBean implements Serializable {
    private String userPicture;//用户头像
    private String ConCount;    //金额
    private String ConName;          //昵称

    public String getConName() {
        return ConName;
    }

    /**
     * The field keeps the raw value from setUserPicture, so the getter's prefixed result must not
     * be fed back into the setter.
     */
    public String getUserPicture() {
        return Urls.baseApiPng + userPicture;
    }

    public void setUserPicture(String userPicture) {
        this.userPicture = userPicture;
    }

    public void setConName(String conName) {
        ConName = conName;
    }

    public String getConCount() {
        return ConCount;
    }

    public void setConCount(String conCount) {
        ConCount = conCount;
    }
}
