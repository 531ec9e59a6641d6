/*
 * Checks which controls the home map screen shows to a guest and to a signed-in user, and where
 * each control leads. The guest path starts from skip on the login screen. The signed-in path
 * visits each menu target, then signs out and checks what is left in SessionManager.
 */
package com.evtevio.barberreviewshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import Model.SessionManager;

import org.junit.Test;

public class HomeTest extends BackendTest {

    @Test
    public void skipOpensHomeAsGuestWithSignInOnly() {
        LoginActivitybarber login = open(LoginActivitybarber.class, new Intent());
        login.findViewById(R.id.skip).performClick();
        waitForStarted(MainActivityMap.class);

        // Only the started intent is checked above, so the home screen is opened separately to
        // inspect its controls. A guest sees sign-in only.
        MainActivityMap home = open(MainActivityMap.class, new Intent());
        assertEquals(View.VISIBLE, home.findViewById(R.id.signin).getVisibility());
        for (int id : new int[]{R.id.shoplist, R.id.favourites, R.id.profile, R.id.signout}) {
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        }
        home.findViewById(R.id.signin).performClick();
        waitForStarted(LoginActivitybarber.class);
    }

    @Test
    public void signedInUserReachesTheScreensAndSignsOut() throws Exception {
        signIn(registerUser("Ann Lee", newEmail(), "secret1", "0"));
        // A device id is stored before sign-out so the test can show that signing out clears uid
        // but keeps the device id.
        new SessionManager(app()).storeDeviceId("device-7");
        MainActivityMap home = open(MainActivityMap.class, new Intent());
        assertEquals(View.GONE, home.findViewById(R.id.signin).getVisibility());

        home.findViewById(R.id.shoplist).performClick();
        waitForStarted(MainActivityshoplist.class);
        home.findViewById(R.id.favourites).performClick();
        waitForStarted(favourite.class);
        home.findViewById(R.id.profile).performClick();
        waitForStarted(EditProfileuser.class);

        home.findViewById(R.id.signout).performClick();
        waitForStarted(LoginActivitybarber.class);
        SessionManager session = new SessionManager(app());
        assertNull(session.getUserDetails().get("uid"));
        assertEquals("device-7", session.getDeviceId().get("deviceid"));
    }
}
