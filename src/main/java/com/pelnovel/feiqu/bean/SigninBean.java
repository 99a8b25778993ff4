package com.pelnovel.feiqu.bean;

import java.io.Serializable;

/**
 * One day of the sign-in calendar: type 1 = points, else coupon; state 1 = signed, 2 = today,
 * else not yet.
 */
public class SigninBean implements Serializable {
    private int type;
    private int state;
    private String content;

    public SigninBean(int type, int state, String content) {
        this.type = type;
        this.state = state;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public String getContent() {
        return content;
    }
}
