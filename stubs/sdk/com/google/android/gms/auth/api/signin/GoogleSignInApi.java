/*
 * Stand-in for Google Play services sign-in (see README): only the members the app calls, written
 * for this project. The sign-in activity's result extras (id, name, email, photo) are the account;
 * a result without an email is a failed sign-in.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.stand_in.SIGN_IN";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("email") == null) {
            return new GoogleSignInResult(null);
        }
        String photo = data.getStringExtra("photo");
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("name"),
                data.getStringExtra("email"), photo == null ? null : Uri.parse(photo)));
    }
}
