package com.pelnovel.feiqu.event;

/**
 * Asks MainActivity to switch to the given tab.
 */
public class TabEvent {
    private int tab;

    public TabEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}
