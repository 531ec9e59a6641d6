/*
 * Lets the signed-in user rate and review a shop. onCreate reads the reviewer's id from
 * SessionManager and the barber and shop ids from the launching Intent. It then wires the submit
 * button to post the star rating and review text to reviews_insert.php. When the response's
 * success field is "1", it shows a confirmation popup and, two seconds later, opens barberreview
 * for the same shop and closes itself.
 */
package com.evtevio.barberreviewshop;

import Model.ProductItem;
import Model.SessionManager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evtevio.barberreviewshop.imagepicker.model.Image;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class barberreviewrating extends Activity {
    TextView barbername,shopname,photo,submit,rate,share;
    RoundedImageView roundedImageView;
    ImageView back,banner;
    String email, uid, username, user_id, shop_id;
    private ArrayList<Image> images = new ArrayList<>();
    List<String> data = null;
    private ArrayList<Image> images1 = new ArrayList<>();
    List<String> data1 = null;
    private ArrayList<Image> images2 = new ArrayList<>();
    List<String> data2 = null;
    TextView title;
    LinearLayout lin2;
    FloatingActionButton fab,fab1;
    private static final int RC_CODE_PICKER_CODE = 1000;
    private static final int RC_CODE_PICKER_CODE1 = 1001;
    private static final int RC_CODE_PICKER_CODE2 = 1002;
    private List<String> listOfImagesPath;
    private List<String> listOfImagesPaththumb;
    private List<String> listOfImagesPaththumb1;
    private List<String> listOfImagesPaththumb2;
    private GoogleMap mMap;
    private HashMap<Marker, MyMarker> mMarkersHashMap;
    private ArrayList<MyMarker> mMyMarkersArray = new ArrayList<MyMarker>();
    ArrayList<ProductItem> mListItem1;
    GridView list;

    private String KEY_VENDERID = "user_id";
    String user_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);

        // user_id is the reviewer, taken from the session's "uid" entry; it is what the review
        // request sends as user_id, not the uid read from the Intent below.
        SessionManager user = new SessionManager(this);
        HashMap<String, String> uu = user.getUserDetails();
        user_id = uu.get("uid");
        username = uu.get("fname");
        email = uu.get("email");

        // uid and shop_id are only carried through: shop_id goes into the review request, and both
        // are handed back to barberreview after a successful submit. If the Intent lacks them they
        // are null, and string concatenation puts the text "null" into the URL.
        Intent i = getIntent();
        uid = i.getStringExtra("user_id");
        shop_id = i.getStringExtra("shop_id");

        user_type = uu.get("status");

        back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain finish returns to whatever activity lies beneath this one, unlike the
                // system back key, which onBackPressed sends to MainActivityMap.
                finish();
            }
        });

        // desc and ratingBar are fields declared below onCreate; they are assigned here before any
        // submit click can read them.
        desc = (EditText) findViewById(R.id.desc);

        ratingBar = (RatingBar) findViewById(R.id.ratingBar);

        // The rating is read from the bar only when submit is pressed, so this listener takes no
        // action.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {

            }
        });

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // show the rating value
                Toast.makeText(barberreviewrating.this,
                        String.valueOf(ratingBar.getRating()),
                        Toast.LENGTH_SHORT).show();

                // A new client is created on each press, so pressing submit twice sends two
                // separate reviews.
                AsyncHttpClient client = new AsyncHttpClient();

                Log.d("ADDREVIEW-->", RetroClient.API_URL + "reviews_insert.php?shop_id=" + shop_id + "&user_id=" + user_id + "&review_content=" + Uri.encode(desc.getText().toString().replaceAll("\n", " ")) + "&rating_value=" + String.valueOf(ratingBar.getRating()));
                // Every value travels in the query string of a POST with no body. Newlines in the
                // review become spaces before Uri.encode percent-encodes the text, so
                // "Great\ncut!" becomes "Great cut!" and then "Great%20cut!". The rating is a
                // float rendered as, for example, "4.0" or "3.5".
                client.post(RetroClient.API_URL + "reviews_insert.php?shop_id=" + shop_id + "&user_id=" + user_id + "&review_content=" + Uri.encode(desc.getText().toString().replaceAll("\n", " ")) + "&rating_value=" + String.valueOf(ratingBar.getRating()), new JsonHttpResponseHandler() {
                    // The library calls onStart before sending and onFinish after either success
                    // or failure, so the dialog created in onStart is always dismissed in
                    // onFinish.
                    ProgressDialog pd = null;

                    @Override
                    public void onStart() {

                        pd = new ProgressDialog(barberreviewrating.this);
                        pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        pd.setMessage("Loading ...");
                        // The dialog is non-cancelable, so the user cannot leave the spinner while
                        // the request is in flight.
                        pd.setCancelable(false);
                        pd.setIndeterminate(true);
                        pd.show();
                    }

                    @Override
                    public void onFinish() {

                        pd.dismiss();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                        // getString throws JSONException if "success" is missing; the empty catch
                        // absorbs it, and nothing is shown.
                        if (response != null) {
                            try {


                                if (response.getString("success").equals("0")) {
                                }

                                // Only "1" produces feedback; "0" or any other value leaves the
                                // screen unchanged with no message.
                                if (response.getString("success").equals("1")) {
                                    Log.e("Tabs_one_malls", "Malls : " + response);

                                    final Dialog dialog12 = new Dialog(barberreviewrating.this);
                                    dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog12.setContentView(R.layout.popupmes);
                                    // Non-cancelable so the popup stays up until the timer below
                                    // redirects.
                                    dialog12.setCancelable(false);
                                    dialog12.show();

                                    TextView msg = (TextView) dialog12.findViewById(R.id.mes);

                                    msg.setText("Rating & review submited successfully!!");
                                    // The Timer runs its task once, after 2000 ms, on the Timer's
                                    // own background thread. The task opens barberreview, finishes
                                    // this activity, closes the popup and cancels the timer so its
                                    // thread ends.
                                    final Timer t = new Timer();
                                    t.schedule(new TimerTask() {
                                        @TargetApi(Build.VERSION_CODES.BASE)
                                        public void run() {

                                            Intent i = new Intent(getApplicationContext(), barberreview.class);
                                            i.putExtra("user_id",uid);
                                            i.putExtra("shop_id",shop_id);
                                            startActivity(i);
                                            finish();
                                            dialog12.dismiss(); // when the task active then close the dialog
                                            t.cancel();
                                        }
                                    }, 2000);
                                                                        }

                            } catch (JSONException e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // A failed request is only logged; the progress dialog still closes
                        // through onFinish.
                        Log.e("Tab1_Malls", "Malls : " + responseString);
                    }
                });
            }
        });

    }

    EditText desc;

    private RatingBar ratingBar;
    private TextView txtRatingValue;
    private Button btnSubmit;

    @Override
    public void onBackPressed() {
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivityMap in the task is brought forward
        // and everything above it is cleared; finish closes this screen in either case.
        Intent i = new Intent(getApplicationContext(), MainActivityMap.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
