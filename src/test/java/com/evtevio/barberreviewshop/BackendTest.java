/*
 * Gives each Robolectric test subclass one in-process server and helpers to seed it, sign in,
 * drive screens and wait on asynchronous results. The server starts when the class is first
 * loaded, before any test runs, and stays up for the whole JVM. Counters give every test its own
 * latitude and every account its own email, so data left by earlier tests does not collide. Screen
 * helpers pair with waitFor, which advances the main looper in small steps while real threads
 * finish their HTTP calls.
 */
package com.evtevio.barberreviewshop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import Model.SessionManager;
import backend.BarberBackend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Runs the app against stubs/server, which it starts once and points barber.api.url at. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    /**
     * Held in a static field, so the property is set before any activity is built.
     */
    protected static final BarberBackend server = startServer();
    private static int accounts;
    /**
     * Counts the tests started so far in this JVM; placeDevice turns the count into a latitude.
     */
    private static int places;

    private static BarberBackend startServer() {
        try {
            BarberBackend backend = new BarberBackend();
            System.setProperty("barber.api.url", backend.baseUrl() + "api/");
            return backend;
        } catch (IOException e) {
            // Rethrown unchecked because a static initializer cannot throw checked exceptions, so
            // the class fails to load.
            throw new UncheckedIOException(e);
        }
    }

    /** A latitude of its own for each test, so that no other test's shops are in range. */
    protected double here;

    @Before
    public void placeDevice() {
        // Each test moves 0.5 degrees north: the first gets -60.0 and the third gets -59.0.
        here = -60 + 0.5 * (places++);
        setLocation(here, 72.83);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void setLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // simulateLocation makes this the GPS provider's last known fix, which GPSTracker reads
        // first.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
    }

    /** Calls a script of the server directly; keyValues alternate names and values. */
    protected static JSONObject call(String script, String... keyValues) throws JSONException {
        Map<String, String> params = new HashMap<>();
        // Reads the arguments two at a time. An odd count throws at keyValues[i + 1], and a
        // repeated name keeps its last value.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return new JSONObject(server.handle(script, params, null, null));
    }

    protected static String newEmail() {
        // The pre-increment makes the first address user1, and nanoTime adds a second varying
        // part.
        return "user" + (++accounts) + "." + System.nanoTime() + "@example.com";
    }

    /** Registers a user on the server and returns its data row. */
    protected static JSONObject registerUser(String name, String email, String password, String userType) throws JSONException {
        // Keeps only the first row of the reply's data array.
        return call("user_register.php", "name", name, "email", email, "password", password,
                "mobile_no", "9876543210", "user_type", userType).getJSONArray("data").getJSONObject(0);
    }

    /** Registers a shop owner and the shop, and returns the owner's data row. */
    protected static JSONObject registerShop(String shopName, double latitude, double longitude) throws JSONException {
        // Owners register with user_type "1" and the password secret1.
        JSONObject owner = registerUser(shopName + " owner", newEmail(), "secret1", "1");
        // Coordinates go as text through string concatenation, so 19.5 becomes "19.5".
        call("shop_register.php", "user_id", owner.getString("user_id"), "shop_name", shopName, "shop_address", shopName + " street",
                "description", "Cuts and shaves", "fb", "facebook.com/" + shopName, "insta", "https://instagram.com/" + shopName,
                "latitude", "" + latitude, "longitude", "" + longitude);
        return owner;
    }

    /** shop_detail.php's shop row for this owner. */
    protected static JSONObject shopOf(JSONObject owner) throws JSONException {
        return call("shop_detail.php", "user_id", owner.getString("user_id")).getJSONArray("data").getJSONObject(0);
    }

    /** Stores the session the email login stores for this user. */
    protected static void signIn(JSONObject user) throws JSONException {
        SessionManager session = new SessionManager(app());
        // Blank strings fill the session slots that this test data has no values for.
        session.storeUserDetail(user.getString("user_id"), user.getString("name"), user.getString("email"),
                user.getString("mobile_no"), "", "", "", user.getString("user_type"), "");
        session.storelogincheck("1");
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so the dialogs and requests
        // from onCreate have begun by the time it returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static CharSequence errorOf(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getError();
    }

    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is ten seconds of real time, 10_000_000_000 ns.
        long deadline = System.nanoTime() + 10_000_000_000L;
        boolean met;
        // The condition is tested before the deadline, so it runs at least once, and met keeps the
        // last result for the assertion.
        while (!(met = condition.getAsBoolean()) && System.nanoTime() < deadline) {
            // Advances the paused main looper by 10 ms so posted callbacks run, while Thread.sleep
            // gives the HTTP threads real time to work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out waiting for " + what, met);
    }

    /** Waits until a popup (popupmes) shows text. */
    protected static void waitForPopup(final String text) {
        waitFor("popup \"" + text + "\"", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView mes = (TextView) dialog.findViewById(R.id.mes);
                // Dialogs without a mes view give null and are skipped, and the text must match
                // exactly.
                if (mes != null && text.contentEquals(mes.getText())) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Waits for the next activity started and returns its intent. */
    protected static Intent waitForStarted(Class<? extends Activity> screen) {
        final Intent[] started = new Intent[1];
        waitFor(screen.getSimpleName() + " to start", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Every intent taken here leaves the queue, so activities started before the wanted
            // one are discarded, and intents lacking a component are skipped.
            while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(screen.getName()))) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            started[0] = next;
            return next != null;
        });
        return started[0];
    }
}
