// Replacement for the JPTabBar library (not served by any registry): only the members this app calls.
package com.jpeng.jptabbar;

public interface BadgeDismissListener {
    void onDismiss(int position);
}
