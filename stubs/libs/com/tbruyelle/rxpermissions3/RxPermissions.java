// Replacement for the RxPermissions library (not served by any registry): only the members this app calls.
package com.tbruyelle.rxpermissions3;

import androidx.fragment.app.FragmentActivity;

/** The app only constructs it; it holds the activity permissions would be asked from. */
public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }
}
