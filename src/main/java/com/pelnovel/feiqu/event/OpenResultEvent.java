package com.pelnovel.feiqu.event;

/**
 * Posted when a box has been opened; HomeFragment then drops the newcomer boxes.
 */
public class OpenResultEvent {
    private boolean ok;

    public OpenResultEvent(boolean ok) {
        this.ok = ok;
    }

    public boolean isOk() {
        return ok;
    }
}
