/*
 * Shows one barber shop's profile and its customer reviews, identified by the user_id and shop_id
 * extras of the launching Intent. onCreate wires two tab-like labels that switch between the
 * review grid and the description text, then starts two independent POST requests. getPost loads
 * the shop's name, rating, description, avatar and cover, and getPost2 loads the review list into
 * the grid through AddToCartAdapter. A custom cover is downloaded on a background thread by
 * LoadBackground and applied to lin2 when done. Back navigation, from the back icon or the system
 * key, leads to MainActivityMap.
 */
package com.evtevio.barberreviewshop;

import Model.ProductItem;
import Model.SessionManager;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evtevio.barberreviewshop.imagepicker.model.Image;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class barberreview extends Activity {


    String uid;
    String shop_id;
    ImageView back,banner;
    TextView barbername, photo,shopname,title,rate,review,desc,editdesc;
    GridView list;
    LinearLayout lin2;
    ArrayList<ProductItem> mListItem1;
    String user_type, username, email;
    FloatingActionButton fab, fab1;
    private final static int RC_CODE_PICKER_CODE = 1000;
    private final static int RC_CODE_PICKER_CODE1 = 1001;
    private final static int RC_CODE_PICKER_CODE2 = 1002;
    private List<String> listOfImagesPath;
    private List<String> listOfImagesPaththumb;
    private List<String> listOfImagesPaththumb1;
    private List<String> listOfImagesPaththumb2;
    private GoogleMap mMap;
    private HashMap<Marker, MyMarker> mMarkersHashMap;
    private ArrayList<MyMarker> mMyMarkersArray = new ArrayList<MyMarker>();
    private ArrayList<Image> images = new ArrayList<>();
    List<String> data = null;
    private ArrayList<Image> images1 = new ArrayList<>();
    List<String> data1 = null;
    private ArrayList<Image> images2 = new ArrayList<>();
    List<String> data2 = null;
    private String KEY_VENDERID = "user_id";

    RatingBar ratingBar1;
    RoundedImageView roundedImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barber_review);

        SessionManager user = new SessionManager(barberreview.this);

        HashMap<String, String> uu = user.getUserDetails();

        username = uu.get("fname");
        email = uu.get("email");

        Intent i = getIntent();

        // uid keys the shop detail request and shop_id keys the review list request; both are also
        // forwarded to the rating screen.
        uid = i.getStringExtra("user_id");
        shop_id = i.getStringExtra("shop_id");

        user_type=uu.get("status");

        back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts MainActivityMap on top of this screen without finishing it, unlike
                // onBackPressed.
                Intent i = new Intent(getApplicationContext(), MainActivityMap.class);
                startActivity(i);

            }
        });


        shopname = (TextView) findViewById(R.id.name);
        title = (TextView) findViewById(R.id.shopname);
        rate = (TextView) findViewById(R.id.rate);
        lin2 = (LinearLayout) findViewById(R.id.rel1);

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rating screen for the same shop, passing both ids on.
                Intent i = new Intent(getApplicationContext(), barberreviewrating.class);
                i.putExtra("user_id", uid);
                i.putExtra("shop_id", shop_id);
                startActivity(i);
            }
        });


        list = (GridView) findViewById(R.id.list);

        review=(TextView)findViewById(R.id.review);
        desc=(TextView)findViewById(R.id.desc);
        editdesc=(TextView)findViewById(R.id.editdesc);
        ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);


        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The two labels act as tabs: the selected one gets the accent background and
                // white text, the other the reverse, and only its content view stays visible.
                review.setBackgroundResource(R.color.colorAccent);
                review.setTextColor(getResources().getColor(R.color.white));

                desc.setTextColor(getResources().getColor(R.color.colorAccent));
                desc.setBackgroundResource(R.color.white);

                // Review tab shows the review grid and hides the description.
                list.setVisibility(View.VISIBLE);
                editdesc.setVisibility(View.GONE);

            }
        });
        desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                desc.setBackgroundResource(R.color.colorAccent);
                desc.setTextColor(getResources().getColor(R.color.white));

                review.setTextColor(getResources().getColor(R.color.colorAccent));
                review.setBackgroundResource(R.color.white);

                // Description tab hides the grid and shows the description text that getPost
                // fills.
                list.setVisibility(View.GONE);
                editdesc.setVisibility(View.VISIBLE);

            }
        });


        roundedImageView=(RoundedImageView)findViewById(R.id.roundedImageView);


 // Both requests start together and may finish in either order; each shows and dismisses its own
 // progress dialog.
 getPost();
        getPost2();
    }


    /**
     * Fetches all reviews for shop_id; on success "1" it builds a fresh list and a new adapter, so
     * a repeated call replaces the rows instead of appending to them.
     */
    private void getPost2() {

        AsyncHttpClient client = new AsyncHttpClient();

        Log.d("ADD TO CART-->", RetroClient.API_URL + "review_listing.php?" + "shop_id=" + shop_id);

        client.post(RetroClient.API_URL + "review_listing.php?" + "shop_id=" + shop_id, new JsonHttpResponseHandler() {

            ProgressDialog pd = null;

            @Override
            public void onStart() {
                pd = new ProgressDialog(barberreview.this);
                pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pd.setMessage("Loading ...");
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
                if (response != null) {

                    try {

                        if (response.getString("success").equals("0")) {
                        }

                        if (response.getString("success").equals("1")) {

                            Log.e("Tabs_one_malls", "Malls : " + response);

                            mListItem1 = new ArrayList<ProductItem>();
                            JSONArray jarr23 = response.getJSONArray("data");

                            // Each element of data becomes one row: user_name as the name,
                            // review_content as the text and rating_value as the star count.
                            for (int i = 0; i < jarr23.length(); i++) {
                                JSONObject jObj23 = jarr23.getJSONObject(i);

                                ProductItem p = new ProductItem();

                                p.setPname(jObj23.getString("user_name"));

                                p.setPdes(jObj23.getString("review_content"));
                                p.setAvrret(jObj23.getString("rating_value"));
                                mListItem1.add(p);

                            }


                            // A new adapter is set rather than notifying an old one, because
                            // mListItem1 was rebuilt above.
                            AddToCartAdapter adapter = new AddToCartAdapter(barberreview.this, mListItem1);
                            list.setAdapter(adapter);
                        }
                    } catch (JSONException e) {

                    }
                }

            }


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                Log.e("Tab1_Malls", "Malls : " + responseString);

            }


        });

    }

    /**
     * Fetches the shop profile for uid and fills the header views; only the first element of data
     * is read.
     */
    private void getPost() {

        AsyncHttpClient client = new AsyncHttpClient();

        Log.d("ADD TO CART-->", RetroClient.API_URL + "shop_detail.php?" + "user_id=" + uid);

        client.post(RetroClient.API_URL + "shop_detail.php?" + "user_id=" + uid, new JsonHttpResponseHandler() {

            ProgressDialog pd = null;

            @Override
            public void onStart() {
                pd = new ProgressDialog(barberreview.this);
                pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pd.setMessage("Loading ...");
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
                if (response != null) {

                    try {

                        if (response.getString("success").equals("0")) {
                        }

                        if (response.getString("success").equals("1")) {

                            Log.e("Tabs_one_malls", "Malls : " + response);

                            mListItem1 = new ArrayList<ProductItem>();

                            JSONObject jObj = response.getJSONArray("data").getJSONObject(0);
                            shopname.setText(jObj.getString("shop_name"));
                            title.setText(jObj.getString("shop_name"));

                            // total_review has to be a numeric string, e.g. "4.5" shows four and a
                            // half stars, since it is parsed straight into the rating bar.
                            ratingBar1.setRating(Float.parseFloat(jObj.getString("total_review")));
                            editdesc.setText(jObj.getString("description"));

                            // Picasso loads the shop image asynchronously, and fit() scales it to
                            // the view's measured size.
                            Picasso.with(barberreview.this).load(jObj.getString("shop_image")).fit().into(roundedImageView);

                            // cover_image equal to "0" means no custom cover, so the bundled
                            // banner is used; any other value is taken as an image URL and
                            // downloaded off the main thread.
                            if (jObj.getString("cover_image").equals("0")) {
                                lin2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bannershop));
                            } else {
                                new LoadBackground(jObj.getString("cover_image"), "Barber shop").execute();
                            }

                        }
                    } catch (JSONException e) {

                    }
                }

            }


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                Log.e("Tab1_Malls", "Malls : " + responseString);

            }


        });

    }

    @Override
    public void onBackPressed() {

        // CLEAR_TOP brings an existing MainActivityMap forward and removes activities above it in
        // the task, and finish closes this screen as well.
        Intent i = new Intent(getApplicationContext(), MainActivityMap.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    /**
     * Downloads the image at the URL given to the constructor in doInBackground and sets it as
     * lin2's background in onPostExecute; the arguments passed to execute are not read.
     */
    private class LoadBackground extends AsyncTask<String, Void, Drawable> {

        private String imageUrl, imageName;

        public LoadBackground(String url, String file_name) {
            this.imageUrl = url;
            this.imageName = file_name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Drawable doInBackground(String... urls) {
            Drawable drawable = null;

            try {
                // The cast expects URL.getContent to yield a stream for this address; imageName is
                // passed to Drawable.createFromStream as the source name.
                InputStream is = (InputStream) this.fetch(this.imageUrl);
                drawable = Drawable.createFromStream(is, this.imageName);
                is.close();
            } catch (MalformedURLException e) {
                // On a bad URL or an I/O error the method returns null.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return drawable;
        }

        private Object fetch(String address) throws MalformedURLException, IOException {
            URL url = new URL(address);
            return url.getContent();
        }

        @Override
        protected void onPostExecute(Drawable result) {
            super.onPostExecute(result);
            // Runs on the main thread; a null result removes lin2's background rather than keeping
            // the default banner.
            lin2.setBackgroundDrawable(result);
        }
    }


    //======================adapter=========================
    public class AddToCartAdapter extends BaseAdapter {
        Context ctx;
        ArrayList<ProductItem> mToppingListItem;
        private LayoutInflater inflater = null;

        /**
         * Keeps the given review list by reference; the inflater is looked up once here and used
         * for every row.
         */
        public AddToCartAdapter(Context ctx,
                                ArrayList<ProductItem> mToppingListItem) {
            this.ctx = ctx;
            this.mToppingListItem = mToppingListItem;

            inflater = (LayoutInflater) ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Groups the views of one row for a single getView call; only pname, review and ratingBar1
         * are filled.
         */
        public class Holder {
            TextView pname, review, address, qty;
            CircleImageView ivProductImage, btnPlus, btnMinus;
            ImageView favrite;
            LinearLayout edit;
            RatingBar ratingBar1;
        }

        @Override
        public int getCount() {
            // One row per review in the list passed to the constructor.
            return mToppingListItem.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the ProductItem at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
        @Override
        public View getView(final int position, View convertView, ViewGroup paren) {
            // Each call inflates a new row and ignores convertView, so a row view is built for
            // every position shown.
            Holder holder = new Holder();
            View rowView = inflater.inflate(R.layout.list_row_rating, null);

            holder.pname = (TextView) rowView.findViewById(R.id.name);
            holder.review = (TextView) rowView.findViewById(R.id.review);

            holder.ratingBar1 = (RatingBar) rowView.findViewById(R.id.ratingBar1);
            holder.pname.setText(mToppingListItem.get(position).getPname());
            holder.review.setText(mToppingListItem.get(position).getPdes());

            // getAvrret holds rating_value from the review JSON; for example "3" draws three
            // stars.
            holder.ratingBar1.setRating(Float.parseFloat(mToppingListItem.get(position).getAvrret()));

            return rowView;
        }

    }
}
