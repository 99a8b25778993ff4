package com.pelnovel.feiqu.bean;

import com.pelnovel.feiqu.okhttp.http_config.Urls;

import java.io.Serializable;

/**
 * One row of the lucky-coin ranking (GetLuckyCoin).
 */
public class PointsBean implements Serializable {
    private String userName;    //昵称
    private String userPoints;  //幸运币
    private String userPicture; //用户头像

    public String getUserName() {
        return userName;
    }

    public String getUserPoints() {
        return userPoints;
    }

    /**
     * Prepends Urls.baseApiPng, as ConsumptionBean does.
     */
    public String getUserPicture() {
        return Urls.baseApiPng + userPicture;
    }
}
