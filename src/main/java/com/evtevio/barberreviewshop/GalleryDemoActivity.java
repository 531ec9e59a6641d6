/*
 * Fetches the shop's details for the user_id passed in the intent, then stacks one full-width
 * ImageView per gallery entry in the gallery layout, each filled by Picasso from its URL. A modal
 * progress dialog covers the screen from the request's start to its finish, and the back arrow
 * finishes the activity.
 */
package com.evtevio.barberreviewshop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The gallery of the shop whose owner's user_id it gets, its images one under another.
 */
public class GalleryDemoActivity extends Activity {
    ImageView back;
    LinearLayout gallery;
    String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_demo);

        uid = getIntent().getStringExtra("user_id");

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gallery = (LinearLayout) findViewById(R.id.gallery);

        getPost();
    }

    private void getPost() {
        AsyncHttpClient client = new AsyncHttpClient();
        Log.d("gallery-->", RetroClient.API_URL + "shop_detail.php?user_id=" + uid);
        // The user_id travels in the URL's query string even though the request is a POST with no
        // body parameters.
        client.post(RetroClient.API_URL + "shop_detail.php?user_id=" + uid, new JsonHttpResponseHandler() {
            // Created in onStart and dismissed in onFinish, which the handler calls after success
            // and after failure, so the dialog closes whichever way the request ends.
            ProgressDialog pd = null;

            @Override
            public void onStart() {
                pd = new ProgressDialog(GalleryDemoActivity.this);
                pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pd.setMessage("Loading ...");
                // Not cancelable, so the user cannot dismiss the loader before the request
                // finishes.
                pd.setCancelable(false);
                pd.show();
            }

            @Override
            public void onFinish() {
                pd.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Only a success value of "1" adds images. Any other value, or a missing
                    // success key (JSONException), leaves the gallery empty.
                    if (response != null && response.getString("success").equals("1")) {
                        JSONArray jarr = response.getJSONArray("gallery_data");
                        // Images are appended in array order, so the first entry is at the top. A
                        // JSONException part-way through keeps the images already added.
                        for (int i = 0; i < jarr.length(); i++) {
                            ImageView image = new ImageView(GalleryDemoActivity.this);
                            // With match_parent width and wrap_content height, adjustViewBounds
                            // lets each image's height follow its aspect ratio once Picasso loads
                            // it.
                            image.setAdjustViewBounds(true);
                            gallery.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            Picasso.with(GalleryDemoActivity.this).load(jarr.getJSONObject(i).getString("gallery_image")).into(image);
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failure only logs the body, and the screen stays empty.
                Log.e("Gallery", "Gallery : " + responseString);
            }
        });
    }
}
