/*
 * Serializable profile record for one user, with seventeen String fields behind getters and
 * setters. The avatar getter is the only derived value: it prefixes Urls.baseApiPng to the stored
 * path. Points, spending, coupons and flags are all returned as raw text that callers must parse.
 */
package com.pelnovel.feiqu.bean;

import com.pelnovel.feiqu.okhttp.http_config.Urls;

import java.io.Serializable;

public class UserDataBean implements Serializable {
    private String dataID;
    private String Phone;//用户手机号
    private String userName;//用户昵称
    private String userSex;//用户性别
    /**
     * Points stay a String, e.g. "120", so adding to them means parsing, computing and writing the
     * new text back through the setter.
     */
    private String userPoints;//用户积分
    /**
     * Spending is text too; a value such as "12.50" needs a decimal parse rather than an integer
     * one.
     */
    private String userConsumption;//用户消费（元）
    private String userPicture;//用户头像路径
    private String userCoupons;//用户优惠券数量
    /**
     * The flag is stored as text; nothing here defines which strings mean yes or no.
     */
    private String userShouGoods;//是否有待确认收货的物品
    private String userAddress;//地址
    private String userInvitation;//用户邀请码
    private String userInvitationData;
    private String userdata;//未激活原因
    private String userDate;
    private String userNewBox;
    private String userDentity;
    private String WeChatAuthentication;

    public String getWeChatAuthentication() {
        return WeChatAuthentication;
    }

    public void setWeChatAuthentication(String weChatAuthentication) {
        WeChatAuthentication = weChatAuthentication;
    }

    public String getDataID() {
        return dataID;
    }

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserPoints() {
        return userPoints;
    }

    public void setUserPoints(String userPoints) {
        this.userPoints = userPoints;
    }

    public String getUserConsumption() {
        return userConsumption;
    }

    public void setUserConsumption(String userConsumption) {
        this.userConsumption = userConsumption;
    }

    /**
     * Concatenates the prefix with the stored path, e.g. "u.png" becomes Urls.baseApiPng followed
     * by "u.png". An unset avatar yields the prefix plus "null" rather than null, so a null check
     * on the result never detects a missing picture.
     */
    public String getUserPicture() {
        return Urls.baseApiPng+userPicture;
    }

    /**
     * Store the bare path only; writing back a getter result would double the prefix.
     */
    public void setUserPicture(String userPicture) {
        this.userPicture = userPicture;
    }

    public String getUserCoupons() {
        return userCoupons;
    }

    public void setUserCoupons(String userCoupons) {
        this.userCoupons = userCoupons;
    }

    public String getUserShouGoods() {
        return userShouGoods;
    }

    public void setUserShouGoods(String userShouGoods) {
        this.userShouGoods = userShouGoods;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getUserInvitation() {
        return userInvitation;
    }

    public void setUserInvitation(String userInvitation) {
        this.userInvitation = userInvitation;
    }

    public String getUserInvitationData() {
        return userInvitationData;
    }

    public void setUserInvitationData(String userInvitationData) {
        this.userInvitationData = userInvitationData;
    }

    /**
     * Returns the stored text; userdata, userDate and dataID are separate fields with
     * near-identical names.
     */
    public String getUserdata() {
        return userdata;
    }

    public void setUserdata(String userdata) {
        this.userdata = userdata;
    }

    public String getUserDate() {
        return userDate;
    }

    public void setUserDate(String userDate) {
        this.userDate = userDate;
    }

    public String getUserNewBox() {
        return userNewBox;
    }

    public void setUserNewBox(String userNewBox) {
        this.userNewBox = userNewBox;
    }

    public String getUserDentity() {
        return userDentity;
    }

    public void setUserDentity(String userDentity) {
        this.userDentity = userDentity;
    }
}
