/*
 * Stand-in for the Facebook SDK (see README): only the members the app calls, written for this
 * project. Sign-in runs through an activity result whose extras (id, name, email, photo) are the
 * signed-in account.
 */
package com.facebook;

import org.json.JSONObject;

/** The signed-in account: its profile fields as the sign-in result gave them. */
public final class AccessToken {

    private static AccessToken current;
    private final JSONObject profile;

    public AccessToken(JSONObject profile) {
        this.profile = profile;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public JSONObject getProfile() {
        return profile;
    }
}
