/*
 * Serializable record of one message, with five String fields behind plain getters and setters
 * that store and return values unchanged.
 */
package com.pelnovel.feiqu.bean;

import java.io.Serializable;

public class MessageBean implements Serializable {
    private String messagesID;//消息ID
    private String messagesText;//消息内容
    private String messagesStr;//消息类型
    /**
     * The time stays text, so ordering messages by it requires the caller to parse it.
     */
    private String messagesDate;//消息时间
    /**
     * Held as plain text; nothing here checks that it is a valid address or builds it from Urls.
     */
    private String messagesURL;//消息跳转注释

    public String getMessagesDate() {
        return messagesDate;
    }

    public void setMessagesDate(String messagesDate) {
        this.messagesDate = messagesDate;
    }

    public String getMessagesID() {
        return messagesID;
    }

    public void setMessagesID(String messagesID) {
        this.messagesID = messagesID;
    }

    public String getMessagesStr() {
        return messagesStr;
    }

    public void setMessagesStr(String messagesStr) {
        this.messagesStr = messagesStr;
    }

    public String getMessagesText() {
        return messagesText;
    }

    public void setMessagesText(String messagesText) {
        this.messagesText = messagesText;
    }

    public String getMessagesURL() {
        return messagesURL;
    }

    public void setMessagesURL(String messagesURL) {
        this.messagesURL = messagesURL;
    }
}
