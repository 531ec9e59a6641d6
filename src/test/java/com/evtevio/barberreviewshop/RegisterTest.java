/*
 * Fills the registration form and checks success and each validation stop. fill opens a fresh form
 * and types name, email, password and mobile. It then clicks the user-type radio button whose id
 * is given, sets the terms checkbox and submits. Success stores a session and makes the new
 * credentials work on login.php. Field rules report through field errors, user type and terms
 * through toasts, and a taken email through the server's popup.
 */
package com.evtevio.barberreviewshop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.CheckBox;

import Model.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends BackendTest {

    private Registeration fill(String name, String email, String password, String mobile, int userType, boolean terms) {
        Registeration register = open(Registeration.class, new Intent());
        type(register, R.id.fname, name);
        type(register, R.id.edemail, email);
        type(register, R.id.edpwd, password);
        type(register, R.id.mobilenumber, mobile);
        // An id of 0 skips the click and leaves user type unselected.
        if (userType != 0) {
            register.findViewById(userType).performClick();
        }
        ((CheckBox) register.findViewById(R.id.rcheck)).setChecked(terms);
        register.findViewById(R.id.loginclick).performClick();
        return register;
    }

    @Test
    public void newUserIsRegisteredAndSignedIn() throws Exception {
        String email = newEmail();

        fill("Cara", email, "pw1", "9876543210", R.id.radioButton1, true);

        waitForPopup("Registered Successfully!");
        SessionManager session = new SessionManager(app());
        assertEquals(email, session.getUserDetails().get("email"));
        assertEquals("0", session.getUserDetails().get("status"));
        assertEquals("1", session.getlogincheck().get("logincheck"));
        // Logging in directly on login.php with the same password shows the account really exists
        // on the server.
        assertEquals("1", call("login.php", "email", email, "password", "pw1").getString("success"));
        waitForStarted(MainActivityMap.class);
    }

    @Test
    public void eachMissingFieldStopsIt() {
        String email = newEmail();
        // Each case breaks exactly one field. The two-digit mobile "98" passes local checks, as
        // the taken-email test shows by reaching the server with it.
        assertEquals("Enter first name", String.valueOf(errorOf(fill("", email, "pw", "98", R.id.radioButton1, true), R.id.fname)));
        assertEquals("Invalid Email id", String.valueOf(errorOf(fill("Cara", "cara@", "pw", "98", R.id.radioButton1, true), R.id.edemail)));
        assertEquals("Enter Password", String.valueOf(errorOf(fill("Cara", email, "", "98", R.id.radioButton1, true), R.id.edpwd)));
        assertEquals("Enter Mobile number", String.valueOf(errorOf(fill("Cara", email, "pw", "", R.id.radioButton1, true), R.id.mobilenumber)));

        // The toast checks read only the latest toast, so each must come right after the fill that
        // raises it.
        fill("Cara", email, "pw", "98", 0, true);
        assertEquals("Please select user type!", ShadowToast.getTextOfLatestToast());
        fill("Cara", email, "pw", "98", R.id.radioButton2, false);
        assertEquals("Must be checked terms and conditions", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void takenEmailShowsTheServersMessage() throws Exception {
        String email = newEmail();
        registerUser("Ann Lee", email, "secret1", "0");

        fill("Cara", email, "pw", "98", R.id.radioButton2, true);

        waitForPopup("This email is already registered.");
    }
}
