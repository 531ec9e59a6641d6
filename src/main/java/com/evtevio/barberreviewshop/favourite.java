/*
 * Shows the signed-in user's favourite shops and lets them remove entries. onCreate calls getPost,
 * which posts the user id to favourite_list.php behind a progress dialog. It turns each element of
 * the response's data array into a ProductItem and binds the list through AddToCartAdapter. A
 * row's remove icon posts that row's favourite id to favourite_delete.php; on success it reloads
 * the list through getPost1 and shows a two-second message. Tapping a row opens barberprofileclick
 * for the shop owner's user id.
 */
package com.evtevio.barberreviewshop;

import Model.ProductItem;
import Model.SessionManager;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class favourite extends Activity {
    String email, uid, username;
    private GoogleMap mMap;
    private HashMap<Marker, MyMarker> mMarkersHashMap;
    private ArrayList<MyMarker> mMyMarkersArray = new ArrayList<MyMarker>();
    ListView list;
    ImageView back;
    ArrayList<ProductItem> mListItem1;
    String user_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_favourite);

        SessionManager user = new SessionManager(this);
        HashMap<String, String> uu = user.getUserDetails();
        // uid is the signed-in user's id, and both list requests send it as user_id.
        uid = uu.get("uid");
        username = uu.get("fname");
        email = uu.get("email");

        user_type = uu.get("status");

        back = (ImageView) findViewById(R.id.back);
        // This starts MainActivityMap without finishing or clearing, so this screen stays on the
        // back stack beneath it, unlike the system back key handled in onBackPressed.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), MainActivityMap.class);
                startActivity(i);
            }
        });


        list = (ListView) findViewById(R.id.list);


        // The blocking load runs once per onCreate; reloads after a delete go through getPost1
        // instead.
        getPost();
    }

    /**
     * Fetches the favourites for uid and replaces the list's adapter with one built from the
     * response, showing a non-cancelable spinner between onStart and onFinish.
     */
    private  void getPost() {

        AsyncHttpClient client = new AsyncHttpClient();
        Log.d("ADD TO CART-->", RetroClient.API_URL + "favourite_list.php?user_id=" + uid);
        client.post(RetroClient.API_URL + "favourite_list.php?user_id=" + uid, new JsonHttpResponseHandler() {
            ProgressDialog pd = null;

            @Override
            public void onStart() {

                pd = new ProgressDialog(favourite.this);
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

                // getString throws JSONException when "success" is absent; the empty catch then
                // leaves the current list as it is.
                if (response != null) {
                    try {

                        if (response.getString("success").equals("0")) {
                        }

                        if (response.getString("success").equals("1")) {
                            Log.e("Tabs_one_malls", "Malls : " + response);
                            // Each successful load builds a new list and a new adapter rather than
                            // changing the old ones, so an adapter already handed out keeps its
                            // own list.
                            mListItem1 = new ArrayList<ProductItem>();

                            // Fields map as follows: favourite_id becomes pid (later used for
                            // delete), shop_name becomes the name, shop_address becomes the
                            // description, user_id becomes userid (later used to open the
                            // profile), and shop_image becomes the image URL. A missing key in any
                            // element throws, which abandons the whole list. For example, a data
                            // array of three objects yields three rows.
                            JSONArray jarr1 = response.getJSONArray("data");
                            for (int i = 0; i < jarr1.length(); i++) {
                                JSONObject jObj = jarr1.getJSONObject(i);
                                ProductItem p = new ProductItem();
                                p.setPid(jObj.getString("favourite_id"));
                                p.setPname(jObj.getString("shop_name"));
                                p.setPdes(jObj.getString("shop_address"));
                                p.setUserid(jObj.getString("user_id"));
                                p.setPimage(jObj.getString("shop_image"));
                                mListItem1.add(p);
                            }


                            AddToCartAdapter adapter = new AddToCartAdapter(favourite.this, mListItem1);
                            list.setAdapter(adapter);
                        }
                    } catch (JSONException e) {
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failure is only logged; the spinner is still closed by onFinish.
                Log.e("Tab1_Malls", "Malls : " + responseString);
            }
        });


    }

    // Reloads the favourites list without showing a progress dialog
    private  void getPost1() {

        // This makes the same request and does the same parsing as getPost. It is called from a
        // row's delete callback so the list shows the removal once the server confirms it.
        AsyncHttpClient client = new AsyncHttpClient();
        Log.d("ADD TO CART-->", RetroClient.API_URL + "favourite_list.php?user_id=" + uid);
        client.post(RetroClient.API_URL + "favourite_list.php?user_id=" + uid, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {


            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                if (response != null) {
                    try {

                        if (response.getString("success").equals("0")) {
                        }

                        if (response.getString("success").equals("1")) {
                            Log.e("Tabs_one_malls", "Malls : " + response);
                            // When the reload succeeds, the ListView swaps to a fresh adapter, and
                            // the rows being displayed are rebuilt from the server's current data.
                            mListItem1 = new ArrayList<ProductItem>();

                            JSONArray jarr1 = response.getJSONArray("data");
                            for (int i = 0; i < jarr1.length(); i++) {
                                JSONObject jObj = jarr1.getJSONObject(i);
                                ProductItem p = new ProductItem();
                                p.setPid(jObj.getString("favourite_id"));
                                p.setPname(jObj.getString("shop_name"));
                                p.setPdes(jObj.getString("shop_address"));
                                p.setUserid(jObj.getString("user_id"));
                                p.setPimage(jObj.getString("shop_image"));
                                mListItem1.add(p);
                            }


                            AddToCartAdapter adapter = new AddToCartAdapter(favourite.this, mListItem1);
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
     * The adapter holds the list it is given by reference; getCount is its size. getItem and
     * getItemId both return the position, so callers receive an index rather than a ProductItem.
     */
    public class AddToCartAdapter extends BaseAdapter {
        Context ctx;
        ArrayList<ProductItem> mToppingListItem;

        private LayoutInflater inflater = null;

        public AddToCartAdapter(Context ctx, ArrayList<ProductItem> lToppingListItem) {
            this.ctx = ctx;
            this.mToppingListItem = lToppingListItem;
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return mToppingListItem.size();
        }

        public Object getItem(int position) {
            return position;
        }


        public long getItemId(int position) {
            return position;
        }


        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Every call inflates a fresh row and a fresh Holder; convertView is not reused, so
            // the Holder only groups this row's views.
            final Holder holder = new Holder();

            View rowView = inflater.inflate(R.layout.list_row, null);


            holder.pname = (TextView) rowView.findViewById(R.id.name);
            holder.address = (TextView) rowView.findViewById(R.id.address);
            holder.favrite = (ImageView) rowView.findViewById(R.id.favrite);
            holder.favrite1 = (ImageView) rowView.findViewById(R.id.favrite1);

            holder.ivProductImage = (ImageView) rowView.findViewById(R.id.contactimage);

            holder.pname.setText(mToppingListItem.get(position).getPname());
            holder.address.setText(mToppingListItem.get(position).getPdes());
            holder.like = (TextView) rowView.findViewById(R.id.like);

            // The remove icon is always visible and the heart always shows the filled favourite
            // drawable, since every row here comes from the favourites list.
            holder.favrite1.setVisibility(View.VISIBLE);
            holder.favrite.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_favorite));
            // Picasso loads the shop_image URL asynchronously and fit() scales it to the
            // ImageView's measured size.
            Picasso.with(ctx).load(mToppingListItem.get(position).getPimage()).fit().into(holder.ivProductImage);

            holder.favrite1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AsyncHttpClient client = new AsyncHttpClient();

                    Log.d("ADD TO favorite-->", RetroClient.API_URL + "favourite_delete.php?favourite_id=" + mToppingListItem.get(position).getPid());
                    // position is captured as final, so the click deletes the row it was bound to.
                    // For example, a row whose favourite_id is "17" posts
                    // favourite_delete.php?favourite_id=17.
                    client.post(RetroClient.API_URL + "favourite_delete.php?favourite_id=" + mToppingListItem.get(position).getPid(), new JsonHttpResponseHandler() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                            if (response != null) {
                                try {

                                    if (response.getString("success").equals("0")) {
                                    }

                                    if (response.getString("success").equals("1")) {
                                        Log.e("Tabs_one_malls", "Malls : " + response);


                                        // getPost1 only starts an asynchronous reload. The popup
                                        // text below still reads mToppingListItem, which is this
                                        // adapter's own list and is left untouched because the
                                        // reload builds a new ArrayList.
                                        getPost1();
                                        final Dialog dialog12 = new Dialog(favourite.this);
                                        dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog12.setContentView(R.layout.popupmes);
                                        dialog12.setCancelable(false);
                                        dialog12.show();

                                        TextView msg = (TextView) dialog12.findViewById(R.id.mes);

                                        msg.setText(mToppingListItem.get(position).getPname() + "\n Delete from favourite.");

                                        // The Timer closes the popup after 2000 ms from its own
                                        // background thread, then cancels itself so the thread
                                        // ends.
                                        final Timer t = new Timer();
                                        t.schedule(new TimerTask() {
                                            @TargetApi(Build.VERSION_CODES.BASE)
                                            public void run() {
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
                            Log.e("Tab1_Malls", "Malls : " + responseString);
                        }
                    });

                }
            });
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // user_type is the session's "status" entry. "0" and "1" both open the same
                    // profile using the shop owner's user id; any other status does nothing, and a
                    // null status throws NullPointerException here.
                    if(user_type.equals("0")) {
                        Intent i = new Intent(getApplicationContext(), barberprofileclick.class);
                        i.putExtra("user_id",mToppingListItem.get(position).getUserid());
                        startActivity(i);
                    }
                    if(user_type.equals("1")) {
                        Intent i = new Intent(getApplicationContext(), barberprofileclick.class);
                        i.putExtra("user_id",mToppingListItem.get(position).getUserid());
                        startActivity(i);
                    }
                }
            });
            return rowView;
        }

        public class Holder {
            TextView pname, address, size, like;
            ImageView ivProductImage,favrite,favrite1;
            ImageView btnPlus;
            ImageView btnMinus;
            LinearLayout edit;

        }
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP brings an existing MainActivityMap forward and drops the activities above it;
        // finish closes this screen in either case.
        Intent i = new Intent(getApplicationContext(), MainActivityMap.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
