/*
 * Drives the profile editing screen against the test backend. openProfile registers and signs in a
 * user, opens the screen and waits until the email field is filled before any test reads or types.
 * save clicks update, types name and phone, then clicks submit. The first test checks the result
 * both in SessionManager and by querying user_detail.php directly. The other tests check each
 * validation message, and check that a photo answered through the chooser reaches the server.
 */
package com.evtevio.barberreviewshop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import Model.SessionManager;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class EditProfileTest extends BackendTest {

    /**
     * The wait on a non-empty email field means the screen's own load has finished, so later
     * typing is not mixed with data still arriving and the first assertions see server values.
     */
    private EditProfileuser openProfile(JSONObject user) throws Exception {
        signIn(user);
        EditProfileuser profile = open(EditProfileuser.class, new Intent());
        waitFor("user_detail", () -> ((EditText) profile.findViewById(R.id.editTextemail)).length() > 0);
        return profile;
    }

    /**
     * Order matters: update is clicked first, then both fields are typed, then submit is clicked.
     * The refusal test reuses this helper, so each call repeats the whole sequence on the same
     * screen.
     */
    private static void save(EditProfileuser profile, String name, String phone) {
        profile.findViewById(R.id.update).performClick();
        type(profile, R.id.firstnameuser, name);
        type(profile, R.id.editTextmob, phone);
        profile.findViewById(R.id.submit).performClick();
    }

    @Test
    public void showsAndUpdatesNameAndPhone() throws Exception {
        String email = newEmail();
        JSONObject user = registerUser("Ann Lee", email, "secret1", "0");
        EditProfileuser profile = openProfile(user);
        assertEquals(email, ((EditText) profile.findViewById(R.id.editTextemail)).getText().toString());
        assertEquals("Ann Lee", ((EditText) profile.findViewById(R.id.firstnameuser)).getText().toString());

        save(profile, "Ann Moss", "9123456780");

        // The session is polled until the new first name appears, and only then is the phone read,
        // each time from a fresh SessionManager.
        waitFor("session update", () -> "Ann Moss".equals(new SessionManager(app()).getUserDetails().get("fname")));
        assertEquals("9123456780", new SessionManager(app()).getUserDetails().get("phone"));
        JSONObject stored = call("user_detail.php", "user_id", user.getString("user_id")).getJSONArray("data").getJSONObject(0);
        assertEquals("Ann Moss", stored.getString("name"));
        assertEquals("9123456780", stored.getString("mobile_no"));
    }

    @Test
    public void emptyNameOrPhoneOrShortPhoneIsRefused() throws Exception {
        EditProfileuser profile = openProfile(registerUser("Ann Lee", newEmail(), "secret1", "0"));

        // Three refusals in turn: an empty name, an empty phone, and the 5-digit "12345", which
        // fails the 10-digit rule. Each one checks the error on the field at fault.
        save(profile, "", "9123456780");
        assertEquals("Enter First name", String.valueOf(errorOf(profile, R.id.firstnameuser)));
        save(profile, "Ann", "");
        assertEquals("Enter phone number", String.valueOf(errorOf(profile, R.id.editTextmob)));
        save(profile, "Ann", "12345");
        assertEquals("Please enter valid 10 digit phone number", String.valueOf(errorOf(profile, R.id.editTextmob)));
    }

    @Test
    public void pickedPhotoIsUploaded() throws Exception {
        JSONObject user = registerUser("Ann Lee", newEmail(), "secret1", "0");
        EditProfileuser profile = openProfile(user);

        profile.findViewById(R.id.editpic).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(profile).getNextStartedActivityForResult();
        // The relative path to the app's own drawable is resolved against the working directory
        // and turned into a file URI, which is handed back as the picked image.
        Intent picked = new Intent().setData(Uri.fromFile(new File("src/main/res/drawable-mdpi/logo.png").getAbsoluteFile()));
        shadowOf(profile).receiveResult(chooser.intent, Activity.RESULT_OK, picked);

        String uid = user.getString("user_id");
        // A new user's image reads "0" until an upload lands, so this polls for that to change.
        // The stored value must then sit under the server's uploads path.
        waitFor("user_image", () -> !imageOf(uid).equals("0"));
        assertEquals(true, imageOf(uid).startsWith(server.baseUrl() + "uploads/"));
    }

    /**
     * Any failure of the lookup is rethrown as an unchecked AssertionError, so this helper can be
     * called inside a lambda without a throws clause.
     */
    private static String imageOf(String uid) {
        try {
            return call("user_detail.php", "user_id", uid).getJSONArray("data").getJSONObject(0).getString("user_image");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
