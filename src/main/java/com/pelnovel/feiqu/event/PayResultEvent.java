package com.pelnovel.feiqu.event;

/**
 * The end of a payment: type 0 = paid, anything else = not paid, with msg to show.
 */
public class PayResultEvent {
    private int type;
    private String msg;

    public PayResultEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
