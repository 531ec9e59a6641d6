/*
 * Exercises the forgot-password dialog opened from the login screen. askFor opens the dialog,
 * types an address, submits it and returns the field. The tests check the popup for a registered
 * address, the popup for an unregistered one, and the field error for a malformed one.
 */
package com.evtevio.barberreviewshop;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ForgotPasswordTest extends BackendTest {

    private EditText askFor(String email) {
        LoginActivitybarber login = open(LoginActivitybarber.class, new Intent());
        login.findViewById(R.id.forgot).performClick();
        Dialog forgot = ShadowDialog.getLatestDialog();
        EditText field = (EditText) forgot.findViewById(R.id.ed_forgotpass);
        field.setText(email);
        forgot.findViewById(R.id.btnsubmit).performClick();
        return field;
    }

    @Test
    public void knownEmailIsToldToCheckMail() throws Exception {
        String email = newEmail();
        registerUser("Ann Lee", email, "secret1", "0");

        askFor(email);

        waitForPopup("check your email for further detail");
    }

    @Test
    public void unknownOrMalformedEmailIsRefused() {
        askFor(newEmail());
        waitForPopup("Invalid email!");

        // "nobody@" is refused on the field itself, which is why askFor hands back the field.
        assertEquals("Invalid Email id", String.valueOf(askFor("nobody@").getError()));
    }
}
