/*
 * Runs the login screen for email and password, Facebook and Google sign-in, plus a
 * forgot-password dialog. onCreate reads the stored device id and cached user id, asks for six
 * runtime permissions, takes a GPS fix and wires the views; if a user id is already stored it
 * opens MainActivityMap at once. Each login path sends a POST to a PHP endpoint under
 * RetroClient.API_URL carrying the device id and the shared latitude and longitude fields, and the
 * "success" string in the JSON reply decides which timed popup shows. A successful reply saves the
 * first "data" entry through SessionManager with a login-type marker, then starts MainActivityMap.
 * Facebook and Google results both come back through onActivityResult, so callbackManager (built
 * in onResume) and mGoogleApiClient (built in onCreate) must exist before either flow starts.
 */
package com.evtevio.barberreviewshop;

import Model.GPSTracker;
import Model.SessionManager;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Implements View.OnClickListener only for the Google SignInButton. It implements the
 * GoogleApiClient callbacks because enableAutoManage in onCreate registers this activity as the
 * connection-failure listener; all three connection callbacks are empty.
 */
public class LoginActivitybarber extends AppCompatActivity implements View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {
    TextView signup;
    Button signin;

    EditText email, pwd;

    CheckBox rcheck1;

    /**
     * device_id is read once in onCreate and sent with every login request. uid holds the cached
     * user id that decides whether onCreate jumps straight to the map.
     */
    String s, uid, device_id, currentVersion, latestVersion;
    RelativeLayout backpwd, emailback;


    ScrollView relmain;

    LinearLayout check;

    /**
     * Shared by all three login paths and refreshed from GPSTracker before each request. As boxed
     * Doubles they stay null until a fix is read, and string concatenation then puts the text
     * "null" into the query.
     */
    Double latitude, longitude;


    Dialog dialog;

    /**
     * Package name whose signing certificates generateHashkey digests and logs; only that method
     * reads it.
     */
    public static final String PACKAGE = "com.evtevio.eyeclub";
    /**
     * Request code that links onRequestPermissionsResult to the requests made by requestPermission
     * and by the rationale dialog's OK button.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;


    /**
     * Returns true only when all six permissions are already granted. A single missing one makes
     * onCreate request the whole set again.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        int result3 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result4 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result5 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);

        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED
                && result2 == PackageManager.PERMISSION_GRANTED && result3 == PackageManager.PERMISSION_GRANTED
                && result4 == PackageManager.PERMISSION_GRANTED && result5 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {

        // The order of this array sets the indices read from grantResults: 0 location, 1 camera, 2
        // call, 3 read storage, 4 write storage, 5 contacts.
        ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION, CAMERA, CALL_PHONE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_CONTACTS}, PERMISSION_REQUEST_CODE);

    }


    /**
     * Results arrive in the order of the requested array. If any of the six was refused and a
     * rationale is due for location, an OK/Cancel dialog offers to ask again; otherwise nothing
     * more happens and the screen carries on without the refused permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:

                // Android can deliver an empty grantResults array when the request is interrupted;
                // that case skips every check.
                if (grantResults.length > 0) {
                    boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean cameraAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean call = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean read = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                    boolean write = grantResults[4] == PackageManager.PERMISSION_GRANTED;
                    boolean contacts = grantResults[5] == PackageManager.PERMISSION_GRANTED;

                    if (!locationAccepted || !cameraAccepted || !call || !read || !write || !contacts) {
                        // shouldShowRequestPermissionRationale and requestPermissions exist on
                        // Activity only from API 23, hence both version guards.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Only location's rationale is consulted. For example, with location
                            // granted and camera refused this returns false for the granted
                            // permission, so no dialog appears.
                            if (shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {

                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{ACCESS_FINE_LOCATION, CAMERA, CALL_PHONE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_CONTACTS},
                                                            PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });
                                // Leaves the method before the break. If the user taps OK, the
                                // repeated request reports back through this same method.
                                return;

                            }
                        }
                    }

                }

                break;
        }
    }

    /**
     * The Cancel button has no listener, so it only closes the dialog and leaves the permissions
     * as they are.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(LoginActivitybarber.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the Facebook SDK before setContentView, so the Facebook LoginButton in the
        // login layout can be inflated and later configured in onResume.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.login);

        SessionManager scdeviceid = new SessionManager(LoginActivitybarber.this);
        // The device id is looked up in SessionManager's device-id map under the key "deviceid"
        // and is sent as is with every login request.
        device_id = scdeviceid.getDeviceId().get("deviceid");

        // The request is asynchronous: onCreate continues at once, and the outcome arrives later
        // in onRequestPermissionsResult.
        if (!checkPermission()) {
            requestPermission();
        }

        // The offline popup from nointernet does not stop the rest of setup; the views are still
        // wired below.
        if (!AppStatus.getInstance(LoginActivitybarber.this).isOnline()) {

            nointernet.errorpopup(LoginActivitybarber.this);


        }


        // First location fix for the shared latitude and longitude. When location cannot be read,
        // the settings alert is shown and both fields keep their current values.
        GPSTracker gps = new GPSTracker(LoginActivitybarber.this);
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        } else {
            gps.showSettingsAlert();
        }


        // isOnline shows its own "No Internet connection!" toast when offline, so this call can
        // add a toast next to the popup above.
        if (isOnline()) {

        }

        // Only writes key hashes to the log; nothing in the login flow reads the result.
        generateHashkey();

        SessionManager user = new SessionManager(LoginActivitybarber.this);
        // A stored user id leads to MainActivityMap being started at once. onCreate still runs to
        // the end, and this activity is not finished.
        uid = user.getUserDetails().get("uid");


        if (uid != null) {
            Intent i = new Intent(getApplicationContext(), MainActivityMap.class);
            startActivity(i);
        }
        // Opens the Registeration screen; this activity stays underneath it.
        signup = (TextView) findViewById(R.id.createone);
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), Registeration.class);
                startActivity(i);
            }
        });


        // The activity-level email field is used by the sign-in validation and by getpostLogin.
        // The forgot-password dialog declares its own local field with the same name.
        email = (EditText) findViewById(R.id.emailid);
        skip = (TextView) findViewById(R.id.skip);

        // This layout acts as a second Google button and calls the same signIn used by
        // signInButton's click.
        gmail1 = (LinearLayout) findViewById(R.id.gmail1);
        gmail1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });

        // Opens the map without storing any session data.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), MainActivityMap.class);
                startActivity(i);
            }
        });
        rcheck1 = (CheckBox) findViewById(R.id.rcheck);
        pwd = (EditText) findViewById(R.id.pwd);


        // Checked shows the password in plain text and unchecked masks it again; only the display
        // changes, not the text.
        rcheck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

                } else {
                    pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                }
            }
        });


        forgot = (TextView) findViewById(R.id.forgot);
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Each tap builds a new dialog. Because it cannot be cancelled, it closes only
                // through its cancel button or after a server reply.
                final Dialog forgotDialog = new Dialog(LoginActivitybarber.this);
                forgotDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                forgotDialog.setContentView(R.layout.forgot_password);
                forgotDialog.setCancelable(false);
                forgotDialog.show();
                // This local field shadows the activity's email field, so the check and request
                // below use the dialog's input.
                final EditText email = (EditText) forgotDialog.findViewById(R.id.ed_forgotpass);
                Button submit = (Button) forgotDialog.findViewById(R.id.btnsubmit);
                Button btncancel = (Button) forgotDialog.findViewById(R.id.btncancel);
                btncancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        forgotDialog.dismiss();
                    }
                });
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!email.getText().toString().matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"+"[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"))
                        {
                            email.setFocusable(true);
                            email.setError("Invalid Email id");
                        }
                        else{
                            AsyncHttpClient client = new AsyncHttpClient();
                            Log.d("Forgot-->", RetroClient.API_URL + "forgot_password.php?email=" + email.getText().toString().replaceAll(" ", "%20"));
                            // The email goes as a query parameter on a POST with no body. Only
                            // spaces are rewritten, to %20; no other character is escaped.
                            client.post(RetroClient.API_URL + "forgot_password.php?email=" + email.getText().toString().replaceAll(" ", "%20"), new JsonHttpResponseHandler() {
                                // pd is created in onStart and dismissed in onFinish, which the
                                // handler calls after either onSuccess or onFailure.
                                ProgressDialog pd = null;

                                @Override
                                public void onStart() {
                                    pd = new ProgressDialog(LoginActivitybarber.this);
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
                                    // success "0" is shown as an invalid email and "1" as mail
                                    // sent. Any other value, or a missing key (the JSONException
                                    // is swallowed below), leaves the forgot dialog open with no
                                    // message.
                                    if (response != null) {
                                        try {
                                            if (response.getString("success").equals("0")) {

                                                Log.e("Tabs_one_malls", "Malls : " + response);
                                                forgotDialog.dismiss();
                                                final Dialog messageDialog = new Dialog(LoginActivitybarber.this);
                                                messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                messageDialog.setContentView(R.layout.popupmes);
                                                messageDialog.setCancelable(false);
                                                messageDialog.show();
                                                TextView msg = (TextView) messageDialog.findViewById(R.id.mes);
                                                msg.setText("Invalid email!");
                                                // After 1000 ms the timer thread dismisses both
                                                // dialogs and cancels the Timer so its thread ends.
                                                // forgotDialog was already dismissed above, so
                                                // dismissing it again changes nothing.
                                                final Timer t = new Timer();
                                                t.schedule(new TimerTask() {
                                                    @TargetApi(Build.VERSION_CODES.BASE)
                                                    public void run() {

                                                        forgotDialog.dismiss();
                                                        messageDialog.dismiss();
                                                        t.cancel();
                                                    }
                                                }, 1000);
                                            }

                                            if (response.getString("success").equals("1")) {
                                                forgotDialog.dismiss();
                                                final Dialog messageDialog = new Dialog(LoginActivitybarber.this);
                                                messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                messageDialog.setContentView(R.layout.popupmes);
                                                messageDialog.setCancelable(false);
                                                messageDialog.show();
                                                TextView msg = (TextView) messageDialog.findViewById(R.id.mes);
                                                msg.setText("check your email for further detail");
                                                // The success message stays up for three seconds,
                                                // longer than the one-second error message.
                                                final Timer t = new Timer();
                                                t.schedule(new TimerTask() {
                                                    @TargetApi(Build.VERSION_CODES.BASE)
                                                    public void run() {

                                                        forgotDialog.dismiss();
                                                        messageDialog.dismiss();
                                                        t.cancel();
                                                    }
                                                }, 3000);

                                            }


                                        } catch (JSONException e1) {
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers,
                                                      String responseString, Throwable throwable) {
                                    // A failed request is only logged; the forgot dialog stays
                                    // open so the user can submit again.
                                    Log.e("Tab1_Malls", "Malls : " + responseString);
                                }

                            });

                        }



                    }
                });

            }
        });

        signin = (Button) findViewById(R.id.loginclick);
        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Refreshes the location just before logging in, so the request carries the latest
                // fix.
                GPSTracker gps = new GPSTracker(LoginActivitybarber.this);
                if (gps.canGetLocation()) {
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();
                } else {
                    gps.showSettingsAlert();
                }
                // The checks run in order: a malformed email stops before the password is
                // examined, and an empty password stops before any request. Only input that passes
                // both reaches getpostLogin.
                if (!email.getText().toString().matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"+"[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                    email.setFocusable(true);
                    email.setError("Invalid Email id");
                } else if(pwd.getText().length()==0){
                    pwd.setFocusable(true);
                    pwd.setError("Enter Password");
                } else {
                    getpostLogin();

                }


            }

        });

        // Tapping the scroll view background closes the soft keyboard, using that view's window
        // token.
        relmain = (ScrollView) findViewById(R.id.relmain);
        relmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) LoginActivitybarber.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        // These views are filled by handleSignInResult, which reads the name back from
        // textViewName.
        textViewName = (TextView) findViewById(R.id.textViewName);

        textViewEmail = (TextView) findViewById(R.id.textViewEmail);


        // Asks for the email scope on top of the default sign-in, because handleSignInResult reads
        // acct.getEmail().
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        signInButton = (SignInButton) findViewById(R.id.gmail);

        signInButton.setSize(SignInButton.SIZE_STANDARD);

        // Gives the button the same scopes that gso requests.
        signInButton.setScopes(gso.getScopeArray());

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                //Use autoManage to handle starting and stoping the client and attempting resolution for connection errors.
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Clicks go to this activity's onClick, which compares the view with signInButton.
        signInButton.setOnClickListener(this);


    }

    private LinearLayout btnLogin;
    private LinearLayout gmail1;
    private TextView skip;
    private TextView forgot;


    private TextView textViewName, textViewEmail;


    /**
     * Created in onResume, so it exists before any Facebook result reaches onActivityResult.
     */
    private CallbackManager callbackManager;
    private LoginButton loginButton;


    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code for the Google sign-in intent. onActivityResult compares against it to tell
     * Google results apart from others.
     */
    private int RC_SIGN_IN = 100;
    private SignInButton signInButton;
    private GoogleSignInOptions gso;


    /**
     * callbackManager is rebuilt on every resume. When returning from the Facebook login screen,
     * Android calls onActivityResult before onResume, so the result still reaches the manager that
     * mCallBack was registered with.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loginButton = (LoginButton) findViewById(R.id.login_button);
        // Read permissions requested from Facebook; mCallBack later reads the name, email and id
        // fields.
        loginButton.setReadPermissions(Arrays.asList(
                "public_profile", "email", "user_birthday", "user_friends"));
        callbackManager = CallbackManager.Factory.create();

        btnLogin = (LinearLayout) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The custom btnLogin layout drives the Facebook LoginButton: performClick starts
                // the login, and the callback registered right after is still in time because the
                // result arrives later through onActivityResult. Each click registers mCallBack
                // again on the same button.
                loginButton.performClick();

                // The setPressed and invalidate pairs only flash the LoginButton's pressed state.
                loginButton.setPressed(true);

                loginButton.invalidate();

                loginButton.registerCallback(callbackManager, mCallBack);

                loginButton.setPressed(false);

                loginButton.invalidate();

            }
        });
    }

    /**
     * After a Facebook login, fetches the profile with a Graph "me" request, then posts the first
     * name, email, device id and location to the shared social login endpoint with
     * social_login_type=2. Cancel and error are empty, so the screen simply stays as it is.
     */
    private FacebookCallback<LoginResult> mCallBack = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            GraphRequest request = GraphRequest.newMeRequest(
                    loginResult.getAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {


                            Log.e("response: ", "" + response.toString());
                            try {
                                // If the Graph object is null or lacks a name or email, the call
                                // throws and the outer catch only prints the stack trace, so no
                                // request is sent.
                                String fbname = object.getString("name");


                                // Only the first word is sent: "Ana Maria Silva" gives "Ana". A
                                // name with no spaces is sent whole, and the %20 replacement below
                                // then changes nothing.
                                String[] splited = fbname.split(" ");
                                String fname = splited[0];


                                AsyncHttpClient client = new AsyncHttpClient();

                                Log.d("lfb-->",RetroClient.API_URL + "login_with_fb_google.php?first_name=" + fname.replaceAll(" ", "%20") + "&email=" + object.getString("email") + "&device_id=" + device_id + "&social_login_type=2&latitude=" + latitude + "&longitude=" + longitude);

                                client.post(RetroClient.API_URL + "login_with_fb_google.php?first_name=" + fname.replaceAll(" ", "%20") + "&email=" + object.getString("email") + "&device_id=" + device_id + "&social_login_type=2&latitude=" + latitude + "&longitude=" + longitude, new JsonHttpResponseHandler() {
                                    ProgressDialog pd = null;

                                    @Override
                                    public void onStart() {
                                        pd = new ProgressDialog(LoginActivitybarber.this);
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
                                        // Replies are handled as follows: "0" shows the server's
                                        // own msg, "2" reports an inactive account, and "1" stores
                                        // the session and opens the map. Each popup closes after
                                        // one second.
                                        if (response != null) {
                                            try {
                                                if (response.getString("success").equals("0")) {

                                                    final Dialog popupDialog = new Dialog(LoginActivitybarber.this);
                                                    popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    popupDialog.setContentView(R.layout.popupmes);
                                                    popupDialog.setCancelable(false);
                                                    popupDialog.show();

                                                    TextView msg = (TextView) popupDialog.findViewById(R.id.mes);
                                                    msg.setText(response.getString("msg"));


                                                    final Timer t = new Timer();
                                                    t.schedule(new TimerTask() {
                                                        @TargetApi(Build.VERSION_CODES.BASE)
                                                        public void run() {

                                                            popupDialog.dismiss();
                                                            t.cancel();
                                                        }
                                                    }, 1000);
                                                }
                                                if (response.getString("success").equals("2")) {

                                                    final Dialog popupDialog = new Dialog(LoginActivitybarber.this);
                                                    popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    popupDialog.setContentView(R.layout.popupmes);
                                                    popupDialog.setCancelable(false);
                                                    popupDialog.show();

                                                    TextView msg = (TextView) popupDialog.findViewById(R.id.mes);
                                                    msg.setText("Your account is In-Active.");

                                                    final Timer t = new Timer();
                                                    t.schedule(new TimerTask() {
                                                        @TargetApi(Build.VERSION_CODES.BASE)
                                                        public void run() {
                                                            popupDialog.dismiss();
                                                            t.cancel();
                                                        }
                                                    }, 1000);
                                                }


                                                if (response.getString("success").equals("1")) {
                                                    Log.e("Tabs_one_malls", "Malls : " + response);

                                                    // Only the first entry of the data array is used; an
                                                    // empty array throws JSONException, which the catch
                                                    // below swallows.
                                                    JSONObject jObj = response.getJSONArray("data").getJSONObject(0);

                                                    SessionManager user = new SessionManager(LoginActivitybarber.this);
                                                    // The four values passed as "" are left empty,
                                                    // exactly as in the email and Google paths.
                                                    user.storeUserDetail(jObj.getString("user_id"), jObj.getString("name"),
                                                            jObj.getString("email"), jObj.getString("mobile_no"), "", "", "", jObj.getString("user_type"), "");
                                                    // Login-type marker: "1" in getpostLogin for email,
                                                    // "2" here for Facebook, "3" in handleSignInResult
                                                    // for Google.
                                                    user.storelogincheck("2");
                                                    // Stores the Facebook profile id through
                                                    // storeCityname; the Google path passes its photo
                                                    // URL to the same method.
                                                    user.storeCityname(object.getString("id"));

                                                    final Dialog popupDialog = new Dialog(LoginActivitybarber.this);
                                                    popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    popupDialog.setContentView(R.layout.popupmes);
                                                    popupDialog.setCancelable(false);
                                                    popupDialog.show();


                                                    TextView msg = (TextView) popupDialog.findViewById(R.id.mes);
                                                    msg.setText("Welcome " + jObj.getString("name"));

                                                    final Timer t = new Timer();
                                                    // After one second the timer thread starts the map,
                                                    // dismisses the popup and cancels the Timer.
                                                    t.schedule(new TimerTask() {
                                                        @TargetApi(Build.VERSION_CODES.BASE)
                                                        public void run() {

                                                            Intent i = new Intent(getApplicationContext(), MainActivityMap.class);
                                                            startActivity(i);
                                                            popupDialog.dismiss();
                                                            t.cancel();
                                                        }
                                                    }, 1000);


                                                }
                                            } catch (JSONException e1) {
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers,
                                                          String responseString, Throwable throwable) {
                                        Log.e("Tab1_Malls", "Malls : " + responseString);
                                    }

                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    });
            // Limits the Graph fields; the callback reads only name, email and id from them.
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,email,gender, birthday");
            request.setParameters(parameters);
            // Runs asynchronously; onCompleted above receives the JSON object later.
            request.executeAsync();
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException e) {
        }
    };


    /**
     * Both sign-in flows return here. Every result goes to callbackManager, which handles
     * Facebook's, and only an RC_SIGN_IN result is unpacked for Google.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }

    }

    /**
     * Returns false, and shows a long toast, when there is no active network or it is not
     * connected or not available; otherwise returns true.
     */
    public boolean isOnline() {
        boolean status = true;
        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected() || !netInfo.isAvailable()) {
            Toast.makeText(getApplicationContext(),
                    "No Internet connection!", Toast.LENGTH_LONG).show();
            status = false;
        }
        return status;
    }

    public void getpostLogin() {
        AsyncHttpClient client = new AsyncHttpClient();

        // The logged URL leaves out the password parameter; the posted URL on the next line
        // includes it.
        Log.d("loginurl", RetroClient.API_URL + "login.php?email=" + Uri.encode(email.getText().toString()) + "&device_id=" + device_id + "&reg_from=1&latitude=" + latitude + "&longitude=" + longitude);
        client.post(RetroClient.API_URL + "login.php?email=" + Uri.encode(email.getText().toString()) + "&password=" + Uri.encode(pwd.getText().toString()) + "&device_id=" + device_id + "&reg_from=1&latitude=" + latitude + "&longitude=" + longitude, new JsonHttpResponseHandler() {
            ProgressDialog pd = null;

            @Override
            public void onStart() {
                pd = new ProgressDialog(LoginActivitybarber.this);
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
                // Four reply codes are handled: "0" invalid login, "2" inactive account, "3" the
                // server's msg and "1" success. The checks are separate ifs, but one string can
                // match only one of them. A malformed reply raises JSONException, which is
                // swallowed, so only the progress dialog closes.
                if (response != null) {
                    try {
                        if (response.getString("success").equals("0")) {

                            final Dialog popupDialog = new Dialog(LoginActivitybarber.this);
                            popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            popupDialog.setContentView(R.layout.popupmes);
                            popupDialog.setCancelable(false);
                            popupDialog.show();
                            TextView msg = (TextView) popupDialog.findViewById(R.id.mes);
                            msg.setText("Invalid Login");
                            final Timer t = new Timer();
                            t.schedule(new TimerTask() {
                                @TargetApi(Build.VERSION_CODES.BASE)
                                public void run() {
                                    popupDialog.dismiss();
                                    t.cancel();
                                }
                            }, 2000);
                        }
                        if (response.getString("success").equals("2")) {

                            final Dialog popupDialog = new Dialog(LoginActivitybarber.this);
                            popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            popupDialog.setContentView(R.layout.popupmes);
                            popupDialog.setCancelable(false);
                            popupDialog.show();

                            TextView msg = (TextView) popupDialog.findViewById(R.id.mes);
                            msg.setText("Your account is In-Active.");

                            final Timer t = new Timer();
                            t.schedule(new TimerTask() {
                                @TargetApi(Build.VERSION_CODES.BASE)
                                public void run() {
                                    popupDialog.dismiss();
                                    t.cancel();
                                }
                            }, 1000);
                        }
                        if (response.getString("success").equals("3")) {

                            final Dialog popupDialog = new Dialog(LoginActivitybarber.this);
                            popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            popupDialog.setContentView(R.layout.popupmes);
                            popupDialog.setCancelable(false);
                            popupDialog.show();

                            TextView msg = (TextView) popupDialog.findViewById(R.id.mes);
                            msg.setText(response.getString("msg"));

                            final Timer t = new Timer();
                            t.schedule(new TimerTask() {
                                @TargetApi(Build.VERSION_CODES.BASE)
                                public void run() {
                                    popupDialog.dismiss();
                                    t.cancel();
                                }
                            }, 1000);
                        }
                        if (response.getString("success").equals("1")) {
                            Log.e("Tabs_one_malls", "Malls : " + response);

                            // Only the first data entry is used; its user_id, name, email,
                            // mobile_no and user_type are stored.
                            JSONObject jObj = response.getJSONArray("data").getJSONObject(0);

                            SessionManager user = new SessionManager(LoginActivitybarber.this);
                            user.storeUserDetail(jObj.getString("user_id"), jObj.getString("name"),
                                    jObj.getString("email"), jObj.getString("mobile_no"), "", "", "", jObj.getString("user_type"), "");
                            // Marks the stored session as an email and password login.
                            user.storelogincheck("1");

                            final Dialog popupDialog = new Dialog(LoginActivitybarber.this);
                            popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            popupDialog.setContentView(R.layout.popupmes);
                            popupDialog.setCancelable(false);
                            popupDialog.show();


                            TextView msg = (TextView) popupDialog.findViewById(R.id.mes);
                            msg.setText("Welcome to Barber review shop");

                            final Timer t = new Timer();
                            // The Timer is cancelled first; the task already running still
                            // finishes, so the map starts and the popup closes after two seconds.
                            t.schedule(new TimerTask() {
                                @TargetApi(Build.VERSION_CODES.BASE)
                                public void run() {
                                    t.cancel();
                                    Intent i = new Intent(getApplicationContext(), MainActivityMap.class);
                                    startActivity(i);
                                    popupDialog.dismiss();


                                }
                            }, 2000);


                        }
                    } catch (JSONException e1) {
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                Log.e("Tab1_Malls", "Malls : " + responseString);
            }

        });
    }

    /**
     * Computes a SHA digest of each signing certificate of PACKAGE and logs it Base64-encoded
     * under the PACKAGE tag. Any failure, such as that package not being installed, is caught and
     * printed, so onCreate continues.
     */
    public void generateHashkey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    PACKAGE,
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.v(PACKAGE, "KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /*gmail*/
    private void signIn() {

        // Opens Google's sign-in screen. The result returns in onActivityResult under RC_SIGN_IN,
        // and mGoogleApiClient must already be built, as onCreate does before any click can
        // arrive.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * On success, shows the name and email, takes the first word of the display name, stores the
     * photo URL if there is one, refreshes the location and posts to the social endpoint with
     * social_login_type=1. On failure, shows a toast.
     */
    private void handleSignInResult(GoogleSignInResult result) {

        if (result.isSuccess()) {

            GoogleSignInAccount acct = result.getSignInAccount();
            // The name is written to the text view and read back, so a null display name becomes
            // "", and "".split(" ") yields one empty element, making fname "".
            textViewName.setText(acct.getDisplayName());
            textViewEmail.setText(acct.getEmail());
            String fbname = textViewName.getText().toString();
            String[] splited = fbname.split(" ");
            String fname = splited[0];


            Uri image = acct.getPhotoUrl();


            // Accounts without a profile photo leave the stored value unchanged.
            if (image != null) {
                SessionManager user = new SessionManager(LoginActivitybarber.this);
                user.storeCityname(image.toString());

            }


            // Refreshes the shared location just before the request, as the email login does.
            GPSTracker gps = new GPSTracker(LoginActivitybarber.this);
            if (gps.canGetLocation()) {
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
            } else {
                gps.showSettingsAlert();
            }


            AsyncHttpClient client = new AsyncHttpClient();

            Log.d("gmail-->", RetroClient.API_URL + "login_with_fb_google.php?first_name=" + fname.replaceAll(" ", "%20") + "&email=" + acct.getEmail() + "&device_id=" + device_id + "&social_login_type=1&latitude=" + latitude + "&longitude=" + longitude);

            client.post(RetroClient.API_URL + "login_with_fb_google.php?first_name=" + fname.replaceAll(" ", "%20") + "&email=" + acct.getEmail() + "&device_id=" + device_id + "&social_login_type=1&latitude=" + latitude + "&longitude=" + longitude, new JsonHttpResponseHandler() {
                ProgressDialog pd = null;

                @Override
                public void onStart() {
                    pd = new ProgressDialog(LoginActivitybarber.this);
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
                            // Same reply codes as the Facebook path: "0" shows the server's msg,
                            // "2" reports an inactive account and "1" signs in.
                            if (response.getString("success").equals("0")) {

                                final Dialog popupDialog = new Dialog(LoginActivitybarber.this);
                                popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                popupDialog.setContentView(R.layout.popupmes);
                                popupDialog.setCancelable(false);
                                popupDialog.show();

                                TextView msg = (TextView) popupDialog.findViewById(R.id.mes);
                                msg.setText(response.getString("msg"));


                                final Timer t = new Timer();
                                t.schedule(new TimerTask() {
                                    @TargetApi(Build.VERSION_CODES.BASE)
                                    public void run() {

                                        popupDialog.dismiss();
                                        t.cancel();
                                    }
                                }, 1000);
                            }
                            if (response.getString("success").equals("2")) {

                                final Dialog popupDialog = new Dialog(LoginActivitybarber.this);
                                popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                popupDialog.setContentView(R.layout.popupmes);
                                popupDialog.setCancelable(false);
                                popupDialog.show();

                                TextView msg = (TextView) popupDialog.findViewById(R.id.mes);
                                msg.setText("Your account is In-Active.");

                                final Timer t = new Timer();
                                t.schedule(new TimerTask() {
                                    @TargetApi(Build.VERSION_CODES.BASE)
                                    public void run() {
                                        popupDialog.dismiss();
                                        t.cancel();
                                    }
                                }, 1000);
                            }

                            if (response.getString("success").equals("1")) {
                                Log.e("Tabs_one_malls", "Malls : " + response);

                                // Only the first entry of data is read; an empty array ends in the
                                // swallowed JSONException.
                                JSONObject jObj = response.getJSONArray("data").getJSONObject(0);

                                SessionManager user = new SessionManager(LoginActivitybarber.this);
                                user.storeUserDetail(jObj.getString("user_id"), jObj.getString("name"),
                                        jObj.getString("email"), jObj.getString("mobile_no"), "", "", "", jObj.getString("user_type"), "");
                                // Marks the stored session as a Google login.
                                user.storelogincheck("3");

                                final Dialog popupDialog = new Dialog(LoginActivitybarber.this);
                                popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                popupDialog.setContentView(R.layout.popupmes);
                                popupDialog.setCancelable(false);
                                popupDialog.show();

                                TextView msg = (TextView) popupDialog.findViewById(R.id.mes);
                                msg.setText("Welcome " + jObj.getString("name"));

                                final Timer t = new Timer();
                                t.schedule(new TimerTask() {
                                    @TargetApi(Build.VERSION_CODES.BASE)
                                    public void run() {

                                        Intent i = new Intent(getApplicationContext(), MainActivityMap.class);
                                        startActivity(i);
                                        popupDialog.dismiss();
                                        t.cancel();
                                    }
                                }, 1000);

                            }
                        } catch (JSONException e1) {
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    Log.e("Tab1_Malls", "Malls : " + responseString);
                }

            });
        } else {
            // Appends the result object's string form to the toast text.
            Toast.makeText(LoginActivitybarber.this, "Login Failed" + result, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onBackPressed() {

        // Back is passed to ExitActivity.exitApplication without calling super, so the default
        // back behaviour does not run from this screen.
        ExitActivity.exitApplication(getApplicationContext());
    }

    /**
     * enableAutoManage sends connection failures here; nothing is shown to the user.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Only signInButton uses this listener; every other clickable view has its own anonymous
     * listener.
     */
    @Override
    public void onClick(View v) {

        if (v == signInButton) {
            signIn();
        }
    }
}
