/*
 * Picks its menu from the stored session. A null uid shows only sign-in; any uid shows shop list,
 * favourites, profile and sign-out. One click handler routes every item, and sign-out clears the
 * session before, like sign-in, it opens the login screen.
 */
package com.evtevio.barberreviewshop;

import Model.SessionManager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * The home screen: a guest can sign in; a signed-in user opens the shop list, favourites and
 * profile, or signs out.
 */
public class MainActivityMap extends AppCompatActivity implements View.OnClickListener {
    TextView shoplist, favourites, profile, signin, signout;
    String uid, device_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_map);

        SessionManager user = new SessionManager(MainActivityMap.this);
        // uid and device_id are read once at creation, so a sign-in elsewhere shows here only when
        // this activity is created again.
        uid = user.getUserDetails().get("uid");
        device_id = user.getDeviceId().get("deviceid");

        shoplist = (TextView) findViewById(R.id.shoplist);
        favourites = (TextView) findViewById(R.id.favourites);
        profile = (TextView) findViewById(R.id.profile);
        signin = (TextView) findViewById(R.id.signin);
        signout = (TextView) findViewById(R.id.signout);

        // The four member items share one visibility rule, and sign-in gets the opposite one.
        for (TextView item : new TextView[]{shoplist, favourites, profile, signout}) {
            item.setVisibility(uid == null ? View.GONE : View.VISIBLE);
            item.setOnClickListener(this);
        }
        signin.setVisibility(uid == null ? View.VISIBLE : View.GONE);
        signin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == shoplist) {
            startActivity(new Intent(getApplicationContext(), MainActivityshoplist.class));
        } else if (v == favourites) {
            startActivity(new Intent(getApplicationContext(), favourite.class));
        } else if (v == profile) {
            startActivity(new Intent(getApplicationContext(), EditProfileuser.class));
        } else {
            if (v == signout) {
                SessionManager user = new SessionManager(MainActivityMap.this);
                user.logoutUser();
                ChangePassword.disconnectFromFacebook();
                // Stores the device id read in onCreate again after logoutUser has run.
                user.storeDeviceId(device_id);
            }
            startActivity(new Intent(getApplicationContext(), LoginActivitybarber.class));
        }
    }
}
