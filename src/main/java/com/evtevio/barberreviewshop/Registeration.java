/*
 * Collects a new user's name, email, password, mobile number and user type, and checks them in a
 * fixed order. When the signup button passes every check, it sends those values with the device id
 * and the current GPS position to the user_register.php script. The request is an AsyncHttpClient
 * POST whose fields all travel in the query string. The JSON reply either shows the server's
 * message for three seconds, or saves the returned user into SessionManager, stores the login flag
 * and opens MainActivityMap after a three-second confirmation popup. user_type and the latitude
 * and longitude fields are shared between the click handler and the request builder.
 */
package com.evtevio.barberreviewshop;

import Model.GPSTracker;
import Model.SessionManager;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Registeration extends AppCompatActivity {

	String s;
	String device_id;
	String state[] = { "" };
	String city[] = { "surat", "bardoli" };
	String country[] = { "India" };
	EditText firstname, lastname, email, password, mob,address,
			landmark, pincode, edcountry, edcity;
	CheckBox rcheck;
	Button signup;
	MaterialBetterSpinner spstate, spcounty, spcity;
	ArrayAdapter<String> adapterstate, adaptercountry, adaptercity;
	String stateid, cityname;
	String cityid = "", countyid = "";
	RelativeLayout back, backtext;

	String auto = null, autoid = "";
	String area = null, areaid = "";
	RadioGroup radioGroup1;
	/**
	 * Sentinel meaning no radio button has been picked yet; the signup handler refuses to send
	 * while it still holds "2".
	 */
	String user_type = "2";

   TextView tc;

	Double latitude,longitude;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);

		SessionManager scdeviceid = new SessionManager(Registeration.this);

		HashMap<String, String> hdeviceid = scdeviceid.getDeviceId();

		 // Read once here and sent as device_id with every registration request.
		 device_id = hdeviceid.get("deviceid");

		// Only shows a popup when offline; the rest of the screen is still set up.
		if(!AppStatus.getInstance(Registeration.this).isOnline())
		{
			nointernet.errorpopup(Registeration.this);
		}

		GPSTracker gps = new GPSTracker(Registeration.this);

		// Takes a first fix so the fields hold a position; without a fix they stay null until a
		// later click gets one.
		if (gps.canGetLocation()) {
			latitude = gps.getLatitude();
			longitude =gps.getLongitude();
		} else {
			gps.showSettingsAlert();
		}
		rcheck = (CheckBox) findViewById(R.id.rcheck);
signup = (Button) findViewById(R.id.loginclick);
		firstname=(EditText)findViewById(R.id.fname);
		lastname=(EditText)findViewById(R.id.lname);
		email=(EditText)findViewById(R.id.edemail);
		password=(EditText)findViewById(R.id.edpwd);
		mob=(EditText)findViewById(R.id.mobilenumber);
		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				// radioButton1 maps to type "0"; any other button in the group maps to "1".
				if(checkedId==R.id.radioButton1){
					user_type="0";
				}else {
					user_type="1";
				}
			}
		});


		tc=(TextView)findViewById(R.id.tc);

tc.setOnClickListener(new View.OnClickListener()
{

	@Override
	public void onClick(View v) {
	}
});

		signup.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Position is refreshed on each click; if no fix is available the earlier values,
				// or null, are sent, and a null Double concatenates into the URL as the text null.
				GPSTracker gps = new GPSTracker(Registeration.this);

				if (gps.canGetLocation()) {
					latitude = gps.getLatitude();
					longitude =gps.getLongitude();
				} else {
					gps.showSettingsAlert();
				}

				// Checks run in this order and stop at the first failure, so only one field shows
				// an error per click: first name, email format, password, mobile number, user
				// type, then the terms box.
				if (firstname.getText().length() == 0)
				{
					firstname.setFocusable(true);
					firstname.setError("Enter first name");
				}
				else if (!email.getText()
						.toString()
						.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
					email.setFocusable(true);
					email.setError("Invalid Email id");
				}
				else if (password.getText().length() == 0)
				{
					password.setFocusable(true);
					password.setError("Enter Password");
				}
				else if (mob.getText().length() == 0)
				{
					mob.setFocusable(true);
					mob.setError("Enter Mobile number");
				}

				else if(user_type.equals("2")){
					Toast.makeText(getApplicationContext(), "Please select user type!", Toast.LENGTH_LONG).show();
				}

				else {

					// Same URL as the request in getpostRegister but with the password replaced by
					// a fixed mask; it is only written to the debug log. Spaces become %20 and
					// other characters go through unchanged.
					String nn = RetroClient.API_URL + "user_register.php?" + "name="+ firstname.getText().toString().replaceAll(" ","%20")  + "&mobile_no="+ mob.getText().toString().replaceAll(" ","%20")  + "&email="+ email.getText().toString().replaceAll(" ","%20")  + "&password=" + "****" +"&user_type="+user_type +"&device_id="+device_id+"&login_type=1&latitude="+latitude+"&longitude="+longitude;
					Log.d("url Register-->", nn);
					// The terms checkbox is checked last, only after all field checks have passed.
					if (rcheck.isChecked())
					{
						getpostRegister();

					}
					else
					{
						Toast.makeText(getApplicationContext(), "Must be checked terms and conditions", Toast.LENGTH_LONG).show();
					}

				}

			}
		});


}

	/**
	 * Reads the form fields, user_type, device_id and the coordinates at the moment it is called,
	 * so it expects the signup handler's checks to have passed first.
	 */
	public void getpostRegister() {

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(RetroClient.API_URL + "user_register.php?" + "name="+ firstname.getText().toString().replaceAll(" ","%20")  + "&mobile_no="+ mob.getText().toString().replaceAll(" ","%20")  + "&email="+ email.getText().toString().replaceAll(" ","%20")  + "&password=" + password.getText().toString().replaceAll(" ","%20") +"&user_type="+user_type +"&device_id="+device_id+"&login_type=1&latitude="+latitude+"&longitude="+longitude, new JsonHttpResponseHandler() {

			ProgressDialog pd = null;

			@Override
			public void onStart() {
				// The non-cancellable dialog blocks the screen until onFinish dismisses it after
				// the request ends.
				pd = new ProgressDialog(Registeration.this);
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
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				if (response != null) {

					try {

						// success is compared as a string: "0" shows the server's msg text, "1"
						// completes the sign-up, and any other value shows nothing.
						if (response.getString("success").equals("0")) {

							final Dialog dialog12=new Dialog(Registeration.this);
							dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog12.setContentView(R.layout.popupmes);
							dialog12.setCancelable(false);

							dialog12.show();

							final TextView msg = (TextView) dialog12.findViewById(R.id.mes);

							msg.setText(response.getString("msg"));

							// The TimerTask runs once after 3000 ms; cancelling the Timer inside
							// run ends its background thread.
							final Timer t = new Timer();
							t.schedule(new TimerTask() {
								@TargetApi(Build.VERSION_CODES.BASE)
								public void run() {
									dialog12.dismiss();
									t.cancel();

								}
							}, 3000);



						}
						if (response.getString("success").equals("1")) {

							Log.e("Tabs_one_malls", "Malls : " + response);

							// Only the first element of data is used as the new user's record.
							JSONObject jObj = response.getJSONArray("data").getJSONObject(0);

							SessionManager user = new SessionManager(Registeration.this);

							user.storeUserDetail(jObj.getString("user_id"),
									jObj.getString("name"),
									jObj.getString("email"),
									jObj.getString("mobile_no"),
									"","","",jObj.getString("user_type"),"");
							// Stores the login flag "1" alongside the user details saved just
							// above.
							user.storelogincheck("1");

							final Dialog dialog12=new Dialog(Registeration.this);
							dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog12.setContentView(R.layout.popupmes);
							dialog12.setCancelable(false);

							dialog12.show();

							final TextView msg = (TextView) dialog12.findViewById(R.id.mes);

							msg.setText("Registered Successfully!");

							final Timer t = new Timer();
							t.schedule(new TimerTask() {
								@TargetApi(Build.VERSION_CODES.BASE)
								public void run() {
									dialog12.dismiss();


									// The next screen starts only after the popup has shown for
									// three seconds.
									Intent i = new Intent(	getApplicationContext(),MainActivityMap.class);
									startActivity(i);
									t.cancel();

								}
							}, 3000);


						}

					}catch (JSONException e) {}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {

				// Only logs the raw text; the user sees no message here.
				Log.e("Tab1_Malls", "Malls : " + responseString);

			}


		});

	}


}
