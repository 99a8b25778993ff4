// Replacement for the JPTabBar library (not served by any registry): only the members this app calls.
package com.jpeng.jptabbar;

public interface OnTabSelectListener {
    void onTabSelect(int index);

    /** Return true to keep the tab from being selected. */
    boolean onInterruptSelect(int index);
}
