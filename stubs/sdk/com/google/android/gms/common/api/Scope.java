/*
 * Stand-in for Google Play services (see README): only the members the app calls, written for this
 * project.
 */
package com.google.android.gms.common.api;

public final class Scope {

    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

}
