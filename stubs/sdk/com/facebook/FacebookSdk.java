/*
 * Stand-in for the Facebook SDK (see README): only the members the app calls, written for this
 * project. Sign-in runs through an activity result whose extras (id, name, email, photo) are the
 * signed-in account.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    /** The stand-in needs no set-up. */
    public static void sdkInitialize(Context applicationContext) {
    }
}
