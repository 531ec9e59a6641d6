/*
 * On each Register click, reads the current last-known position, validates the form and posts
 * every field as URL-encoded query parameters to shop_register.php. The server's reply shows in
 * the popupmes dialog for two seconds. A success value of "1" then opens the shop list, while any
 * other value shows the server's msg and leaves the form in place. The no-internet check runs
 * once, at creation.
 */
package com.evtevio.barberreviewshop;

import Model.GPSTracker;
import Model.SessionManager;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shop owner registers the shop: name, address, description, fb and insta pages, and the
 * position from GPSTracker.
 */
public class shopRegisteration extends AppCompatActivity {

	EditText shopname, address, description, fb, insta;
	Button register;
	String uid;
	/**
	 * Boxed Doubles that stay null until a click with location on sets them; later clicks with
	 * location off keep the last values read.
	 */
	Double latitude, longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_register);

		SessionManager user = new SessionManager(shopRegisteration.this);
		uid = user.getUserDetails().get("uid");

		// Only shows the popup; the form is still built and usable.
		if (!AppStatus.getInstance(shopRegisteration.this).isOnline()) {
			nointernet.errorpopup(shopRegisteration.this);
		}

		shopname = (EditText) findViewById(R.id.shopname);
		address = (EditText) findViewById(R.id.shopaddress);
		description = (EditText) findViewById(R.id.shopdesc);
		fb = (EditText) findViewById(R.id.shopfb);
		insta = (EditText) findViewById(R.id.shopinsta);
		register = (Button) findViewById(R.id.register);

		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Built on each click, so the position is the last fix at the moment of
				// registering.
				GPSTracker gps = new GPSTracker(shopRegisteration.this);

				if (gps.canGetLocation()) {
					latitude = gps.getLatitude();
					longitude = gps.getLongitude();
				} else {
					// The alert does not stop the click: validation and the request continue right
					// after it is shown.
					gps.showSettingsAlert();
				}

				// Name is checked before address, so each click marks only the first empty one.
				// Description, fb and insta may be left empty.
				if (shopname.getText().length() == 0) {
					shopname.setFocusable(true);
					shopname.setError("Enter shop name");
				} else if (address.getText().length() == 0) {
					address.setFocusable(true);
					address.setError("Enter shop address");
				} else {
					getpostRegister();
				}
			}
		});
	}

	public void getpostRegister() {

		// Each text value is passed through Uri.encode, so spaces or & in a shop name cannot split
		// the query. The coordinates are appended as Double's own text, so 19.0760 becomes
		// "19.076".
		String url = RetroClient.API_URL + "shop_register.php?user_id=" + Uri.encode(uid) + "&shop_name=" + Uri.encode(shopname.getText().toString())
				+ "&shop_address=" + Uri.encode(address.getText().toString()) + "&description=" + Uri.encode(description.getText().toString())
				+ "&fb=" + Uri.encode(fb.getText().toString()) + "&insta=" + Uri.encode(insta.getText().toString())
				+ "&latitude=" + latitude + "&longitude=" + longitude;
		Log.d("url shop register-->", url);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, new JsonHttpResponseHandler() {

			ProgressDialog pd = null;

			@Override
			public void onStart() {
				pd = new ProgressDialog(shopRegisteration.this);
				pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
				pd.setMessage("Loading...");
				pd.setCancelable(false);
				pd.show();
			}

			@Override
			public void onFinish() {
				pd.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if (response != null) {
					try {
						// Only the string "1" counts as success. A missing success key throws into
						// the empty catch before any dialog is built.
						final boolean registered = response.getString("success").equals("1");

						final Dialog dialog12 = new Dialog(shopRegisteration.this);
						dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog12.setContentView(R.layout.popupmes);
						dialog12.setCancelable(false);
						dialog12.show();

						TextView msg = (TextView) dialog12.findViewById(R.id.mes);
						// On failure the popup shows the server's msg field.
						msg.setText(registered ? "Shop registered successfully!" : response.getString("msg"));

						final Timer t = new Timer();
						// Runs once after 2000 ms, and cancelling the Timer inside the task ends
						// its background thread.
						t.schedule(new TimerTask() {
							@TargetApi(Build.VERSION_CODES.BASE)
							public void run() {
								dialog12.dismiss();
								// On failure the user stays on the form, which still holds the
								// entered text.
								if (registered) {
									startActivity(new Intent(getApplicationContext(), MainActivityshoplist.class));
								}
								t.cancel();
							}
						}, 2000);
					} catch (JSONException e) {
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Log.e("shop register", "shop register : " + responseString);
			}
		});
	}
}
