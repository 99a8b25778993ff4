package com.pelnovel.feiqu.event;

/**
 * Asks the profile and the shipped list to reload when ok is true.
 */
public class ReshDataEvent {
    private boolean ok;

    public ReshDataEvent(boolean ok) {
        this.ok = ok;
    }

    public boolean isOk() {
        return ok;
    }
}
