/*
 * Serializable address record of seven String fields, each copied in and out by a plain setter and
 * getter with no checks, formatting or defaults.
 */
package com.pelnovel.feiqu.bean;

import java.io.Serializable;

/**
 * Fields are capitalised while the accessors use bean-style names, so getAddress reads the field
 * Address; a renamed field must keep its getter and setter pointing at it.
 */
public class AddressBean implements Serializable {
    private String AddressID;
    private String AddressPhone;
    private String AddressName;
    private String Address;
    private String AddressOdd;
    private String AddressDate;
    /**
     * Stored as a String rather than a boolean; nothing here interprets its value.
     */
    private String AddressDefault;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getAddressDate() {
        return AddressDate;
    }

    public void setAddressDate(String addressDate) {
        AddressDate = addressDate;
    }

    public String getAddressID() {
        return AddressID;
    }

    public void setAddressID(String addressID) {
        AddressID = addressID;
    }

    public String getAddressName() {
        return AddressName;
    }

    public void setAddressName(String addressName) {
        AddressName = addressName;
    }

    public String getAddressOdd() {
        return AddressOdd;
    }

    public void setAddressOdd(String addressOdd) {
        AddressOdd = addressOdd;
    }

    public String getAddressPhone() {
        return AddressPhone;
    }

    public void setAddressPhone(String addressPhone) {
        AddressPhone = addressPhone;
    }

    public String getAddressDefault() {
        return AddressDefault;
    }

    public void setAddressDefault(String addressDefault) {
        AddressDefault = addressDefault;
    }
}
