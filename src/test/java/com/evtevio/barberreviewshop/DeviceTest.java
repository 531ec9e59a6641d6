/*
 * Exercises device-facing paths through Robolectric shadows. A push message must post a
 * notification whose tap opens the home screen, and a missing network must raise a popup whose
 * button exits. GPSTracker must read the fix that placeDevice simulated, and login must send that
 * fix. Disabled providers must lead to the location settings.
 */
package com.evtevio.barberreviewshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import Model.GPSTracker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Push, the no-internet popup and location. */
public class DeviceTest extends BackendTest {

    @Test
    public void pushMessageBecomesNotificationOpeningHome() {
        // create followed by startCommand hands the extras to the service as a started command
        // would.
        Robolectric.buildService(GCMPushReceiverService.class, new Intent().putExtra("from", "123").putExtra("message", "Half price today"))
                .create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification; with none, get(0) throws IndexOutOfBoundsException.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Half price today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The PendingIntent's saved intent is what a tap would start.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivityMap.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void offlineStartShowsPopupWhoseButtonExits() {
        // A null active network makes AppStatus.isOnline return false.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        open(LoginActivitybarber.class, new Intent());

        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.btncancel).performClick();
        assertFalse(popup.isShowing());
        // The exit intent is opened as an activity to check that it finishes in onCreate.
        Activity exit = open(ExitActivity.class, waitForStarted(ExitActivity.class));
        assertTrue(exit.isFinishing());
    }

    @Test
    public void onlineStartShowsNoPopup() {
        open(LoginActivitybarber.class, new Intent());

        // The default shadows report a connected network, so no dialog at all may be shown.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void lastFixIsSentWithLogin() throws Exception {
        GPSTracker gps = new GPSTracker(app());
        assertTrue(gps.canGetLocation());
        // here is this test's latitude from placeDevice, and 1e-9 allows for double rounding.
        assertEquals(here, gps.getLatitude(), 1e-9);
        assertEquals(72.83, gps.getLongitude(), 1e-9);

        String email = newEmail();
        registerUser("Ann Lee", email, "secret1", "0");
        LoginActivitybarber login = open(LoginActivitybarber.class, new Intent());
        type(login, R.id.emailid, email);
        type(login, R.id.pwd, "secret1");
        login.findViewById(R.id.loginclick).performClick();
        waitForPopup("Welcome to Barber review shop");
        // The expected text joins latitude and longitude with a comma, e.g. "-59.5,72.83".
        assertEquals(here + ",72.83", server.lastLoginPosition(email));
    }

    @Test
    public void locationOffOffersTheSettings() {
        LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, canGetLocation is false.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        LoginActivitybarber login = open(LoginActivitybarber.class, new Intent());

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks posted by the click before the started activities are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(login).getNextStartedActivity();
        // Skips any other activity the screen started until the settings action turns up.
        while (started != null && !Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(started.getAction())) {
            started = shadowOf(login).getNextStartedActivity();
        }
        assertNotNull(started);
    }
}
