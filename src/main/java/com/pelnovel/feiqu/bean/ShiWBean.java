package com.pelnovel.feiqu.bean;

import java.io.Serializable;

/**
 * A trial-open choice: type "A".."E" (sent as openedBoxOdd) and its title.
 */
public class ShiWBean implements Serializable {
    private String type;
    private String title;

    public ShiWBean(String type, String title) {
        this.type = type;
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
