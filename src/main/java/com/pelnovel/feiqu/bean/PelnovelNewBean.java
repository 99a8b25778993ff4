/*
 * Serializable item of six Strings whose getters never return null: each yields "" when its field
 * is unset.
 */
package com.pelnovel.feiqu.bean;

import com.pelnovel.feiqu.okhttp.http_config.Urls;

import java.io.Serializable;

public class PelnovelNewBean implements Serializable {
    private String id;
    private String text;
    private String png;
    private String price;
    private String number;
    private String notes;

    public String getNotes() {
        return notes == null ? "" : notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text == null ? "" : text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * A set value gets Urls.baseApiPng prepended, e.g. "p.png" reads back as that prefix plus
     * "p.png"; an unset one gives "" with no prefix, so callers can test for an empty result.
     */
    public String getPng() {
        return png == null ? "" : Urls.baseApiPng + png;
    }

    /**
     * Stores raw; passing getPng's result back in would double the prefix.
     */
    public void setPng(String png) {
        this.png = png;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumber() {
        return number == null ? "" : number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
