/*
 * Resolves the launcher activity from the package manager rather than naming it. It then builds it
 * through Robolectric and confirms it is the login screen with email and password fields. It
 * extends no backend base class, so no server is involved.
 */
package com.evtevio.barberreviewshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsLoginScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The component gives only a class name, so the class is loaded by name and narrowed to
        // Activity before Robolectric can build it.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(LoginActivitybarber.class, launcher);
        assertTrue(activity.findViewById(R.id.emailid) instanceof EditText);
        assertTrue(activity.findViewById(R.id.pwd) instanceof EditText);
    }
}
