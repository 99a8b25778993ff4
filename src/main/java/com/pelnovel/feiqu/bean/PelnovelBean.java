/*
 * Serializable blind-box entry of eleven String fields, all passed through unchanged by their
 * getters and setters. Gson's SerializedName annotation maps the id field to the key "ID", while
 * the other fields keep their own names as keys under Gson's default naming. toString builds a
 * single-line text form of the fields.
 */
package com.pelnovel.feiqu.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PelnovelBean implements Serializable {

    /**
     * Without this annotation Gson would look for "id", so a JSON object keyed "ID" would leave
     * the field null; renaming the Java field keeps the key "ID" as long as the annotation stays.
     */
    @SerializedName("ID")
    private String id;
    private String BlindID;
    private String BlindText;     //盲盒描述
    private String SecondaryID;        //次级ID
    private String SecondaryText;//次级描述
    private String SecondaryPng; //次级图片
    private String SecondaryNotes;   //框内的影响价格
    private String SecondaryPrice;   //框内价格
    private String SecondaryNumber;  //属性
    /**
     * Kept as text, so numeric comparison needs parsing.
     */
    private String BlindStar;        //星级
    /**
     * The field is named Date but is a String; there is no import of java.util.Date here, so no
     * clash arises, and the value is never parsed.
     */
    private String Date;        //时间

    public String getSecondaryNotes() {
        return SecondaryNotes;
    }

    public void setSecondaryNotes(String secondaryNotes) {
        SecondaryNotes = secondaryNotes;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBlindID() {
        return BlindID;
    }

    public void setBlindID(String blindID) {
        BlindID = blindID;
    }

    public String getBlindText() {
        return BlindText;
    }

    public void setBlindText(String blindText) {
        BlindText = blindText;
    }

    public String getSecondaryID() {
        return SecondaryID;
    }

    public void setSecondaryID(String secondaryID) {
        SecondaryID = secondaryID;
    }

    public String getSecondaryText() {
        return SecondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        SecondaryText = secondaryText;
    }

    /**
     * Returned as stored, with no Urls.baseApiPng prefix, unlike PelnovelNewBean.getPng.
     */
    public String getSecondaryPng() {
        return SecondaryPng;
    }

    public void setSecondaryPng(String secondaryPng) {
        SecondaryPng = secondaryPng;
    }

    public String getSecondaryPrice() {
        return SecondaryPrice;
    }

    public void setSecondaryPrice(String secondaryPrice) {
        SecondaryPrice = secondaryPrice;
    }

    public String getSecondaryNumber() {
        return SecondaryNumber;
    }

    public void setSecondaryNumber(String secondaryNumber) {
        SecondaryNumber = secondaryNumber;
    }

    public String getBlindStar() {
        return BlindStar;
    }

    public void setBlindStar(String blindStar) {
        BlindStar = blindStar;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    /**
     * Each value is wrapped in single quotes after its name, e.g. id='7'; a null field appears as
     * 'null' because string concatenation turns null into that text.
     */
    @Override
    public String toString() {
        return "PelnovelBean{" +
                "id='" + id + '\'' +
                ", BlindID='" + BlindID + '\'' +
                ", BlindText='" + BlindText + '\'' +
                ", SecondaryID='" + SecondaryID + '\'' +
                ", SecondaryText='" + SecondaryText + '\'' +
                ", SecondaryPng='" + SecondaryPng + '\'' +
                ", SecondaryPrice='" + SecondaryPrice + '\'' +
                ", SecondaryNumber='" + SecondaryNumber + '\'' +
                ", BlindStar='" + BlindStar + '\'' +
                ", Date='" + Date + '\'' +
                '}';
    }
}
