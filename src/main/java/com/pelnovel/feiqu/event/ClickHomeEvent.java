package com.pelnovel.feiqu.event;

/**
 * Posted by MainActivity on every tab selection, with the tab index.
 */
public class ClickHomeEvent {
    private int index;

    public ClickHomeEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
