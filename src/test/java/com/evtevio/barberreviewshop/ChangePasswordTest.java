/*
 * Drives the change-password screen against the server. A correct old password must change the
 * password, show the success popup, open login and clear the session while keeping the device id.
 * A wrong one must leave the old password working, and an empty field must get an error.
 */
package com.evtevio.barberreviewshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import Model.SessionManager;

import org.junit.Test;

public class ChangePasswordTest extends BackendTest {

    /**
     * Registers and signs in a fresh user with password secret1 on every call, so each check
     * starts from a known account.
     */
    private ChangePassword change(String email, String oldPassword, String newPassword) throws Exception {
        signIn(registerUser("Ann Lee", email, "secret1", "0"));
        ChangePassword screen = open(ChangePassword.class, new Intent());
        type(screen, R.id.editTextoldpwd, oldPassword);
        type(screen, R.id.editTextnewpwd, newPassword);
        screen.findViewById(R.id.change).performClick();
        return screen;
    }

    @Test
    public void rightOldPasswordChangesItAndSignsOut() throws Exception {
        String email = newEmail();
        // Stored before the change so the test can check that it survives sign-out.
        new SessionManager(app()).storeDeviceId("device-7");

        change(email, "secret1", "secret2");

        waitForPopup("Change Password Sucessfully");
        waitForStarted(LoginActivitybarber.class);
        // Asks login.php directly, so this check does not depend on any screen.
        assertEquals("1", call("login.php", "email", email, "password", "secret2").getString("success"));
        SessionManager session = new SessionManager(app());
        assertNull(session.getUserDetails().get("uid"));
        assertEquals("device-7", session.getDeviceId().get("deviceid"));
    }

    @Test
    public void wrongOldPasswordOrEmptyFieldsAreRefused() throws Exception {
        String email = newEmail();
        change(email, "wrong", "secret2");
        waitForPopup("old password does not math with new one");
        assertEquals("1", call("login.php", "email", email, "password", "secret1").getString("success"));

        // Each call registers a new email, so these refusals are checked on accounts the first
        // part did not touch.
        assertEquals("Enter Old Password", String.valueOf(errorOf(change(newEmail(), "secret1", ""), R.id.editTextnewpwd)));
        assertEquals("Enter New Password", String.valueOf(errorOf(change(newEmail(), "", "secret2"), R.id.editTextoldpwd)));
    }
}
