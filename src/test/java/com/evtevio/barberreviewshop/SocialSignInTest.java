package com.evtevio.barberreviewshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import Model.SessionManager;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class SocialSignInTest extends BackendTest {

    /** Clicks the view and answers the sign-in activity it starts with the given account. */
    private LoginActivitybarber signIn(int button, String action, Intent account) {
        LoginActivitybarber login = open(LoginActivitybarber.class, new Intent());
        login.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        while (!action.equals(started.intent.getAction())) {
            started = shadowOf(login).getNextStartedActivityForResult();
        }
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, account);
        return login;
    }

    @Test
    public void facebookAccountSignsIn() throws Exception {
        String email = newEmail();

        signIn(R.id.btnLogin, LoginButton.ACTION_SIGN_IN,
                new Intent().putExtra("id", "fb-42").putExtra("name", "Dan Fox").putExtra("email", email));

        waitForPopup("Welcome Dan");
        SessionManager session = new SessionManager(app());
        assertEquals(email, session.getUserDetails().get("email"));
        assertEquals("2", session.getlogincheck().get("logincheck"));
        assertEquals("fb-42", session.getCityName().get("cityname"));
        waitForStarted(MainActivityMap.class);
    }

    @Test
    public void googleAccountSignsIn() throws Exception {
        String email = newEmail();
        call("login_with_fb_google.php", "first_name", "Eve", "email", email, "social_login_type", "1");

        signIn(R.id.gmail1, GoogleSignInApi.ACTION_SIGN_IN, new Intent().putExtra("name", "Eve Stone")
                .putExtra("email", email).putExtra("photo", "http://127.0.0.1/eve.png"));

        waitForPopup("Welcome Eve");
        SessionManager session = new SessionManager(app());
        assertEquals(email, session.getUserDetails().get("email"));
        assertEquals("3", session.getlogincheck().get("logincheck"));
        assertEquals("http://127.0.0.1/eve.png", session.getCityName().get("cityname"));
        waitForStarted(MainActivityMap.class);
    }

    @Test
    public void failedGoogleResultToasts() {
        signIn(R.id.gmail1, GoogleSignInApi.ACTION_SIGN_IN, new Intent());

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Login Failed"));
    }
}
