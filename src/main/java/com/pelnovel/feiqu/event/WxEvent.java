package com.pelnovel.feiqu.event;

/**
 * WeChat sign-in steps: code 1 carries the auth code in data; any other code means authenticated.
 */
public class WxEvent {
    private int code;
    private String data;

    public WxEvent(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
