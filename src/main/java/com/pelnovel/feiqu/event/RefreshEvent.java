package com.pelnovel.feiqu.event;

/**
 * Asks the prize locker to reload; type 1 = reload.
 */
public class RefreshEvent {
    private int type;

    public RefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
