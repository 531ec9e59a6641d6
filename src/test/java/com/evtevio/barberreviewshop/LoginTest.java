package com.evtevio.barberreviewshop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import Model.SessionManager;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

public class LoginTest extends BackendTest {

    private LoginActivitybarber signInWith(String email, String password) {
        LoginActivitybarber login = open(LoginActivitybarber.class, new Intent());
        ((EditText) login.findViewById(R.id.emailid)).setText(email);
        ((EditText) login.findViewById(R.id.pwd)).setText(password);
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
        assertEquals(null, new SessionManager(app()).getUserDetails().get("uid"));
    }
}
