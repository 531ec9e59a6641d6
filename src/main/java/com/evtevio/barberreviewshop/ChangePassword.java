/*
 * Lets a signed-in user change their password by posting the user id, old password and new
 * password to change_password.php. The user id, login type and device id are read from
 * SessionManager once, in onCreate. The button runs getpost only when both fields are non-empty.
 * On a success value of "1" the screen shows a message, and after two seconds it logs the user
 * out, keeps the device id and opens the barber login screen. On "0" it shows a short error popup.
 */
package com.evtevio.barberreviewshop;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends AppCompatActivity{
    ImageView back;
    Button change;
    /**
     * Set once in onCreate from the session and read later by getpost and by the delayed logout
     * task.
     */
    String uid,checkid,device_id;
    EditText newpwd,oldpwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changepassword);

        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        newpwd=(EditText)findViewById(R.id.editTextnewpwd);
        oldpwd=(EditText)findViewById(R.id.editTextoldpwd);

        // Each SessionManager instance is used for one lookup only; the three maps are read
        // separately for the user id, login type and device id.
        SessionManager user=new SessionManager(this);
        HashMap<String,String> users=user.getUserDetails();
        uid=users.get("uid");

        SessionManager sclogincheck=new SessionManager(this);
        HashMap<String,String> hlogincheck=sclogincheck.getlogincheck();
        // The login type decides the logout path after a successful change: "2" also disconnects
        // Facebook, while "3" and any other value take the plain logout path.
        checkid=hlogincheck.get("logincheck");


        SessionManager scdeviceid=new SessionManager(this);
        HashMap<String,String> hdeviceid=scdeviceid.getDeviceId();
       // The device id is kept here so it can be written back after logoutUser runs.
       device_id=hdeviceid.get("deviceid");


        change=(Button)findViewById(R.id.change);
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the new-password field first, so at most one error shows per tap. The
                // request is sent only when both fields hold at least one character.
                if (newpwd.getText().length() == 0) {
                    newpwd.setFocusable(true);
                    newpwd.setError("Enter Old Password");
                }

                else  if (oldpwd.getText().length() == 0) {
                    oldpwd.setFocusable(true);
                    oldpwd.setError("Enter New Password");
                }
                else {
                    getpost();
                }
            }
        });
    }
    /**
     * Sends the change request asynchronously. A progress dialog blocks the screen while it runs,
     * and the handler below reacts to the JSON reply.
     */
    public void getpost(){

        AsyncHttpClient client = new AsyncHttpClient();
        // passwords are kept out of the log
        Log.d("loginurl", RetroClient.API_URL + "change_password.php?user_id="+uid);

        // All three values go in the query string of a POST with no body. Uri.encode escapes
        // reserved characters, so a password such as "a&b" is sent as "a%26b" and does not split
        // into an extra parameter.
        client.post(RetroClient.API_URL + "change_password.php?user_id="+Uri.encode(uid)+"&old_password="+Uri.encode(oldpwd.getText().toString())+"&new_password="+Uri.encode(newpwd.getText().toString()), new JsonHttpResponseHandler() {


            // Created in onStart and dismissed in onFinish, so onFinish depends on onStart having
            // run first for the same request.
            ProgressDialog pd = null;

            @Override
            public void onStart() {
                pd = new ProgressDialog(ChangePassword.this);
                pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pd.setMessage("Loading...");
                pd.setCancelable(false);
                pd.show();
            }

            @Override
            public void onFinish() {

                // Runs after both success and failure, so the dialog closes on either outcome.
                pd.dismiss();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Only the values "0" and "1" of success lead to a popup; any other value does
                // nothing. A missing success key throws JSONException, which the empty catch below
                // absorbs.
                if (response != null) {
                    try {
                        if (response.getString("success").equals("0"))
                        {
                            final Dialog dialog1 = new Dialog(ChangePassword.this);
                            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog1.setContentView(R.layout.popupmes);
                            dialog1.setCancelable(false);
                            dialog1.show();
                            TextView mes = (TextView) dialog1.findViewById(R.id.mes);
                            mes.setText("old password does not math with new one");

                            // Closes the non-cancelable popup after 2000 ms and then stops the
                            // Timer's thread.
                            final Timer t = new Timer();
                            t.schedule(new TimerTask() {
                                @TargetApi(Build.VERSION_CODES.BASE)
                                public void run() {

                                    dialog1.dismiss();
                                    t.cancel();
                                }

                            }, 2000);

                        }

                        // Checked separately from the "0" case, but the two values cannot both
                        // match, so at most one popup appears.
                        if (response.getString("success").equals("1")) {

                            Log.e("Tabs_one_malls", "Malls : " + response);

                            final Dialog dialog12 = new Dialog(ChangePassword.this);
                            dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog12.setContentView(R.layout.popupmes);
                            dialog12.setCancelable(false);
                            dialog12.show();
                            TextView mess = (TextView) dialog12.findViewById(R.id.mes);
                            mess.setText("Change Password Sucessfully");

                            final Timer t = new Timer();
                            t.schedule(new TimerTask() {
                                @TargetApi(Build.VERSION_CODES.BASE)
                                public void run() {

                                    // All three branches end the session, store the device id
                                    // again and open LoginActivitybarber; only login type "2" also
                                    // revokes Facebook access.
                                    if(checkid.equals("2")){


                                        SessionManager user1 = new SessionManager(ChangePassword.this);
                                        user1.logoutUser();

                                        disconnectFromFacebook();

                                        // Written after logoutUser, so the device id read at
                                        // startup is stored again whatever logoutUser did to the
                                        // session.
                                        SessionManager userreg1 = new SessionManager(ChangePassword.this);
                                        userreg1.storeDeviceId(device_id);


                                        Intent i1=new Intent(getApplicationContext(),LoginActivitybarber.class);
                                        startActivity(i1);
                                    }else if(checkid.equals("3")){


                                        SessionManager user3 = new SessionManager(ChangePassword.this);
                                        user3.logoutUser();


                                        SessionManager userreg3 = new SessionManager(ChangePassword.this);
                                        userreg3.storeDeviceId(device_id);


                                        Intent i3=new Intent(getApplicationContext(),LoginActivitybarber.class);
                                        startActivity(i3);
                                    }
                                    else {

                                        SessionManager user2 = new SessionManager(ChangePassword.this);
                                        user2.logoutUser();


                                        SessionManager userreg2 = new SessionManager(ChangePassword.this);
                                        userreg2.storeDeviceId(device_id);



                                        Intent i2=new Intent(getApplicationContext(),LoginActivitybarber.class);
                                        startActivity(i2);
                                    }




                                    // The popup stays visible until the login screen has been
                                    // started.
                                    dialog12.dismiss();
                                    t.cancel();
                                }

                            }, 2000);


                        }

                    } catch (JSONException e) {

                    }
                }
            }

            // A failed request is only logged; the user sees nothing beyond the progress dialog
            // closing.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("Tab1_Malls", "Malls : " + responseString);
            }

        });
    }

    /**
     * Static so it can be called without an activity instance. With no current Facebook token, it
     * returns at once.
     */
    public static void disconnectFromFacebook() {

        if (AccessToken.getCurrentAccessToken() == null) {
            return; // already logged out
        }

        // A DELETE on /me/permissions/ asks the Graph API to revoke the app's permissions. The
        // local logout then runs in the completion callback, after the request has finished,
        // whatever the response.
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest
                .Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {

                LoginManager.getInstance().logOut();

            }
        }).executeAsync();
    }
}
