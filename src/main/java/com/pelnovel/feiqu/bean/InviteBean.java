/*
 * Serializable record of one invitation, holding five String fields behind plain getters and
 * setters that store and return values unchanged.
 */
package com.pelnovel.feiqu.bean;

import java.io.Serializable;

public class InviteBean implements Serializable {
    /**
     * The ID is kept as text; no numeric checks are applied.
     */
    private String inviteID;
    private String invitePhone;
    /**
     * inviteData and inviteDate are separate fields whose names differ by one letter, so pick the
     * accessor pair carefully.
     */
    private String inviteData;
    private String internalUser;
    private String inviteDate;

    public String getInviteID() {
        return inviteID;
    }

    public void setInviteID(String inviteID) {
        this.inviteID = inviteID;
    }

    public String getInvitePhone() {
        return invitePhone;
    }

    public void setInvitePhone(String invitePhone) {
        this.invitePhone = invitePhone;
    }

    public String getInviteData() {
        return inviteData;
    }

    public void setInviteData(String inviteData) {
        this.inviteData = inviteData;
    }

    public String getInternalUser() {
        return internalUser;
    }

    public void setInternalUser(String internalUser) {
        this.internalUser = internalUser;
    }

    public String getInviteDate() {
        return inviteDate;
    }

    public void setInviteDate(String inviteDate) {
        this.inviteDate = inviteDate;
    }
}
