/*
 * Stand-in for the Facebook SDK (see README): only the members the app calls, written for this
 * project. Sign-in runs through an activity result whose extras (id, name, email, photo) are the
 * signed-in account.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;


import org.json.JSONException;
import org.json.JSONObject;

/** Turns the sign-in activity's result into a LoginResult for the registered callback. */
public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private FacebookCallback<LoginResult> loginCallback;

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginButton.REQUEST_CODE || loginCallback == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("id") == null) {
            loginCallback.onCancel();
            return true;
        }
        JSONObject profile = new JSONObject();
        try {
            for (String key : new String[]{"id", "name", "email", "photo"}) {
                if (data.getStringExtra(key) != null) {
                    profile.put(key, data.getStringExtra(key));
                }
            }
        } catch (JSONException e) {
            loginCallback.onError(new FacebookException(e.getMessage()));
            return true;
        }
        AccessToken accessToken = new AccessToken(profile);
        AccessToken.setCurrentAccessToken(accessToken);
        loginCallback.onSuccess(new LoginResult(accessToken));
        return true;
    }
}
