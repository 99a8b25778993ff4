package com.pelnovel.feiqu.event;

/**
 * The unread message count for the badge; empty hides it.
 */
public class UnReadMsgEvent {
    private String msg;

    public UnReadMsgEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
