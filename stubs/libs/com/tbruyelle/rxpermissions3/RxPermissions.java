// Replacement for the RxPermissions library (not served by any registry): only the members this app calls.
package com.tbruyelle.rxpermissions3;

import androidx.fragment.app.FragmentActivity;

/** The app only constructs it. */
public class RxPermissions {

    public RxPermissions(FragmentActivity activity) {
    }
}
