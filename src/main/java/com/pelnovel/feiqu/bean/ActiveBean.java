/*
 * Serializable record of four activity strings, each stored and returned unchanged by a plain
 * getter and setter pair, with no validation or conversion.
 */
package com.pelnovel.feiqu.bean;

import java.io.Serializable;

/**
 * Every field stays null until its setter runs, and each getter hands back that null rather than a
 * default.
 */
public class ActiveBean implements Serializable {
    private String systID;        // 活动ID
    private String systName;      //活动名称
    private String systRange; //活动范围
    private String systGet;   //礼品方式

    public String getSystID() {
        return systID;
    }

    public void setSystID(String systID) {
        this.systID = systID;
    }

    public String getSystName() {
        return systName;
    }

    public void setSystName(String systName) {
        this.systName = systName;
    }

    public String getSystRange() {
        return systRange;
    }

    public void setSystRange(String systRange) {
        this.systRange = systRange;
    }

    public String getSystGet() {
        return systGet;
    }

    public void setSystGet(String systGet) {
        this.systGet = systGet;
    }
}
