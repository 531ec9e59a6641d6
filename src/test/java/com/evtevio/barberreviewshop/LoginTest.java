/*
 * Signs in through the login screen against the test backend and checks the resulting session.
 * signInWith opens a fresh login screen, types email and password and clicks login. A success
 * leaves uid, status and a logincheck of "1" in SessionManager; a failure leaves no uid. Local
 * validation stops bad input with field errors. The server refuses wrong passwords, accounts
 * switched to inactive, and accounts created through the social login script.
 */
package com.evtevio.barberreviewshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import Model.SessionManager;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

public class LoginTest extends BackendTest {

    private LoginActivitybarber signInWith(String email, String password) {
        LoginActivitybarber login = open(LoginActivitybarber.class, new Intent());
        type(login, R.id.emailid, email);
        type(login, R.id.pwd, password);
        login.findViewById(R.id.loginclick).performClick();
        return login;
    }

    @Test
    public void emailLoginStoresSessionAndOpensHome() throws Exception {
        String email = newEmail();
        JSONObject user = registerUser("Ann Lee", email, "secret1", "0");

        signInWith(email, "secret1");

        waitForPopup("Welcome to Barber review shop");
        HashMap<String, String> session = new SessionManager(app()).getUserDetails();
        assertEquals(user.getString("user_id"), session.get("uid"));
        // The "0" matches the last argument passed to registerUser.
        assertEquals("0", session.get("status"));
        assertEquals("1", new SessionManager(app()).getlogincheck().get("logincheck"));
        waitForStarted(MainActivityMap.class);
    }

    @Test
    public void wrongPasswordSaysInvalidLogin() throws Exception {
        String email = newEmail();
        registerUser("Ann Lee", email, "secret1", "0");

        signInWith(email, "wrong");

        waitForPopup("Invalid Login");
        assertNull(new SessionManager(app()).getUserDetails().get("uid"));
    }

    @Test
    public void badEmailOrEmptyPasswordStopsBeforeTheServer() {
        // The errors are asserted right after the click with no wait, so these checks happen
        // before any request is made.
        LoginActivitybarber login = signInWith("not-an-email", "secret1");
        assertEquals("Invalid Email id", String.valueOf(errorOf(login, R.id.emailid)));

        login = signInWith(newEmail(), "");
        assertEquals("Enter Password", String.valueOf(errorOf(login, R.id.pwd)));
    }

    @Test
    public void inactiveAndSocialAccountsAreRefused() throws Exception {
        String inactive = newEmail();
        registerUser("Ann Lee", inactive, "secret1", "0");
        // The account is marked inactive on the server after registering, so the credentials are
        // right but login is still refused.
        server.setActive(inactive, false);
        signInWith(inactive, "secret1");
        waitForPopup("Your account is In-Active.");

        String social = newEmail();
        // The account exists only through the social login script with type "2", so a password
        // login for it must be refused and leave no uid.
        call("login_with_fb_google.php", "first_name", "Bo", "email", social, "social_login_type", "2");
        signInWith(social, "anything");
        waitForPopup("This account signs in with Facebook or Google.");
        assertNull(new SessionManager(app()).getUserDetails().get("uid"));
    }
}
