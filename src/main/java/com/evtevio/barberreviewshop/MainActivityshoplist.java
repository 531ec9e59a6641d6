/*
 * Shows a list of shops near the device's current position, fetched from a remote PHP endpoint,
 * and lets the user toggle a shop as a favourite or open its profile. onCreate reads the session
 * (user id, name, email, status), checks connectivity and location, and for a status of "1" first
 * asks shop_check.php whether the user has a shop, sending them to registration when success is
 * "0"; getPost is then called in every case. getPost and getPost1 send the shared latitude,
 * longitude and uid fields to shop_detail_range.php, rebuild mListItem1 and install a fresh
 * AddToCartAdapter. getPost1 does the same without a progress dialog and runs after a favourite
 * toggle succeeds, while runtime permission helpers and a Facebook disconnect method sit
 * alongside.
 */
package com.evtevio.barberreviewshop;

import Model.GPSTracker;
import Model.ProductItem;
import Model.SessionManager;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityshoplist extends AppCompatActivity {

	HashMap<String, List<String>> listDataChild;
	List<String> listDataHeader;
	ImageView back,carticon,loginicon,categoryiocn,homeicon,usericon;
	LinearLayout login,cat,footer,profile;
	RelativeLayout relcount;
	TextView txtcat, txthome, txtlogin, txtuser,loginout,totalcart,wishlist;
	String[] headers;
	NavigationView navigationView;
	private DrawerLayout drawer;
	private ActionBarDrawerToggle actionBarDrawerToggle;
	/**
	 * Filled from the session in onCreate: uid, username, email and user_type from the user
	 * details, checkid from the login check; uid is appended to every request URL below.
	 */
	String uid,username,email,logincheck,status,userid,checkid,user_type;
	int langth;
	private ExpandableListView drawerList;
	/**
	 * Replaced by a new list on each successful range response rather than appended to.
	 */
	ArrayList<ProductItem> mListItem1;
	LinearLayout llhome;
	ListView list;
	View header;
	View headerfooter;
	Toolbar toolbar;
	ImageView refresh;
	String[] menu11 = {"Home", "Sign In"};
	String[] menu12 = {"Home", "Sign Out"};
	int count=0;
	int countnoti=0;
	EditText serach;
	ImageView search;
	String title="Barber review shop";
	public static final String PACKAGE = "com.evtevio.barberreviewshop";
	String check="0";

	/**
	 * Passed by requestPermission and matched by the switch in onRequestPermissionsResult, so both
	 * must use this value.
	 */
	private static final int PERMISSION_REQUEST_CODE = 200;

	/**
	 * Boxed values refreshed before each range request; when location is unavailable they keep the
	 * previous value, or stay null on the first run, and are concatenated into the URL as they
	 * are, so null becomes the text "null".
	 */
	Double latitude;
	Double longitude;
	String device_id;

	private GoogleMap mMap;
	private HashMap<Marker, MyMarker> mMarkersHashMap;
	private ArrayList<MyMarker> mMyMarkersArray = new ArrayList<>();

	private static final int MENU_ITEM_ID_ONE = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_shoplist);
		// Keeps the keyboard hidden on open; the search field below is used as a button, not for
		// typing.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


		// The session keys read here are "uid", "fname", "email" and "status", with "status"
		// stored as user_type and compared with "0" and "1" later.
		SessionManager user = new SessionManager(MainActivityshoplist.this);

		HashMap<String, String> uu = user.getUserDetails();

		uid = uu.get("uid");
		username = uu.get("fname");
		email = uu.get("email");
		user_type=uu.get("status");

		back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(), MainActivityMap.class);
				startActivity(i);

			}
		});


		SessionManager sclogincheck = new SessionManager(MainActivityshoplist.this);
		HashMap<String, String> user1 = sclogincheck.getlogincheck();

		checkid = user1.get("logincheck");

		// Only shows a popup when offline; execution continues and the requests below are still
		// issued.
		if (!AppStatus.getInstance(this).isOnline()) {

			nointernet.errorpopup(MainActivityshoplist.this);
		}


		// Location is read once here and read again inside getPost and getPost1 before each
		// request.
		GPSTracker gps = new GPSTracker(MainActivityshoplist.this);

		// check if GPS enabled
		if (gps.canGetLocation()) {

			latitude = gps.getLatitude();
			longitude = gps.getLongitude();


		} else {
			// can't get location
			// GPS or Network is not enabled
			// Ask user to enable GPS/network in settings
			gps.showSettingsAlert();
		}

		SessionManager scdeviceid = new SessionManager(MainActivityshoplist.this);
		HashMap<String, String> user12 = scdeviceid.getDeviceId();

		device_id = user12.get("deviceid");

		list = (ListView) findViewById(R.id.list);
		serach=(EditText)findViewById(R.id.serach);
		// Tapping the search field opens MainActivityMap instead of filtering this list.
		serach.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(), MainActivityMap.class);
				startActivity(i);

			}
		});


		// Only a user whose status is "1" is checked for a registered shop before the list is
		// loaded.
		if(user_type.equals("1")) {

			AsyncHttpClient client = new AsyncHttpClient();
			Log.d("ADD TO CART-->", RetroClient.API_URL + "shop_check.php?user_id=" + uid);
			client.post(RetroClient.API_URL + "shop_check.php?user_id=" + uid, new JsonHttpResponseHandler() {

				// Created in onStart and dismissed in onFinish, which the handler runs once the
				// request completes.
				ProgressDialog pd = null;

				@Override
				public void onStart() {
					// called before request is started
					pd = new ProgressDialog(MainActivityshoplist.this);
					pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
					pd.setMessage("Loading ...");
					pd.setCancelable(false);
					pd.setIndeterminate(true);
					pd.show();

				}

				@Override
				public void onFinish() {
					// called when response completed
					pd.dismiss();

				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					// called when response HTTP status is "200 OK"
					if (response != null) {
						try {


							// success is compared as a string; a value other than "0" or "1" takes
							// neither branch.
							if (response.getString("success").equals("0")) {


								Intent i = new Intent(getApplicationContext(), shopRegisteration.class);
								startActivity(i);
							}
							if (response.getString("success").equals("1")) {
								Log.e("Tabs_one_malls", "Malls : " + response);

								getPost();

							}


						} catch (JSONException e) {

						}
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					// called when the request fails
					Log.e("Tab1_Malls", "Malls : " + responseString);
				}
			});

		}
		// Runs for every user type, independent of the shop check above.
		getPost();
	}

	/**
	 * Refreshes the location, posts it with uid to shop_detail_range.php and, when success is "1",
	 * maps each "data" element to a ProductItem and replaces the list's adapter, with a blocking
	 * progress dialog shown while the request runs.
	 */
	private void getPost() {

		GPSTracker gps = new GPSTracker(MainActivityshoplist.this);

		// check if GPS enabled
		if (gps.canGetLocation()) {

			latitude = gps.getLatitude();
			longitude = gps.getLongitude();


		} else {
			// can't get location
			// GPS or Network is not enabled
			// Ask user to enable GPS/network in settings
			gps.showSettingsAlert();
		}


		AsyncHttpClient client = new AsyncHttpClient();
		// The query string is built by plain concatenation with no encoding; for example latitude
		// 12.5, longitude 77.25 and uid "42" give
		// "shop_detail_range.php?latitude=12.5&longitude=77.25&user_id=42".
		Log.d("ADD TO CART-->",RetroClient.API_URL + "shop_detail_range.php?latitude="+latitude+"&longitude="+longitude+"&user_id="+uid);
		client.post(RetroClient.API_URL + "shop_detail_range.php?latitude="+latitude+"&longitude="+longitude+"&user_id="+uid, new JsonHttpResponseHandler() {

			ProgressDialog pd = null;

			@Override
			public void onStart() {
				// called before request is started
				pd = new ProgressDialog(MainActivityshoplist.this);
				pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
				pd.setMessage("Loading ...");
				pd.setCancelable(false);
				pd.setIndeterminate(true);
				pd.show();

			}

			@Override
			public void onFinish() {
				// called when response completed
				pd.dismiss();

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// called when response HTTP status is "200 OK"
				if (response != null) {
					try {


						if (response.getString("success").equals("0")) {

						}
						if (response.getString("success").equals("1")) {
							Log.e("Tabs_one_malls", "Malls : " + response);


							// Any missing key in an element throws JSONException, which is caught
							// below with nothing done, so the previous adapter stays in place and
							// the partial list is dropped.
							mListItem1 = new ArrayList<ProductItem>();
							JSONArray jarr1 = response.getJSONArray("data");
							for (int i = 0; i < jarr1.length(); i++) {
								JSONObject jObj = jarr1.getJSONObject(i);
								ProductItem p = new ProductItem();

								p.setPid(jObj.getString("shop_id"));
								p.setUserid(jObj.getString("user_id"));
								p.setPname(jObj.getString("shop_name"));
								p.setPdes(jObj.getString("shop_address"));
								p.setPimage(jObj.getString("shop_image"));
								p.setFavourite(jObj.getString("favourite"));
								// total_review becomes the rating text and star count, and no_fav,
								// stored through setCetid, becomes the like count shown by the
								// adapter.
								p.setAvrret(jObj.getString("total_review"));
								p.setCetid(jObj.getString("no_fav"));
								p.setReview(jObj.getString("no_of_reviews"));
								p.setDesc(jObj.getString("description"));

								mListItem1.add(p);
							}

							// A new adapter is installed on every response rather than notifying
							// the existing one.
							AddToCartAdapter adapter = new AddToCartAdapter(MainActivityshoplist.this, mListItem1);

							list.setAdapter(adapter);
						}


					} catch (JSONException e) {

					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// called when the request fails
				Log.e("Tab1_Malls", "Malls : " + responseString);
			}
		});

	}

	/**
	 * Same range request and list rebuild as getPost but with empty onStart and onFinish, so no
	 * dialog blocks the screen; used to refresh quietly after a favourite is toggled.
	 */
	private void getPost1() {

		GPSTracker gps = new GPSTracker(MainActivityshoplist.this);

		// check if GPS enabled
		if (gps.canGetLocation()) {

			latitude = gps.getLatitude();
			longitude = gps.getLongitude();


		} else {
			// can't get location
			// GPS or Network is not enabled
			// Ask user to enable GPS/network in settings
			gps.showSettingsAlert();
		}


		AsyncHttpClient client = new AsyncHttpClient();
		Log.d("ADD TO CART-->",RetroClient.API_URL + "shop_detail_range.php?latitude="+latitude+"&longitude="+longitude+"&user_id="+uid);
		client.post(RetroClient.API_URL + "shop_detail_range.php?latitude="+latitude+"&longitude="+longitude+"&user_id="+uid, new JsonHttpResponseHandler() {



			@Override
			public void onStart() {
				// called before request is started

			}

			@Override
			public void onFinish() {
				// called when response completed


			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// called when response HTTP status is "200 OK"
				if (response != null) {
					try {


						if (response.getString("success").equals("0")) {

						}
						if (response.getString("success").equals("1")) {
							Log.e("Tabs_one_malls", "Malls : " + response);


							mListItem1 = new ArrayList<ProductItem>();
							JSONArray jarr1 = response.getJSONArray("data");
							for (int i = 0; i < jarr1.length(); i++) {
								JSONObject jObj = jarr1.getJSONObject(i);
								ProductItem p = new ProductItem();

								p.setPid(jObj.getString("shop_id"));
								p.setUserid(jObj.getString("user_id"));
								p.setPname(jObj.getString("shop_name"));
								p.setPdes(jObj.getString("shop_address"));
								p.setCetid(jObj.getString("no_fav"));
								p.setPimage(jObj.getString("shop_image"));
								p.setFavourite(jObj.getString("favourite"));
								p.setAvrret(jObj.getString("total_review"));
								p.setReview(jObj.getString("no_of_reviews"));
								p.setDesc(jObj.getString("description"));

								mListItem1.add(p);
							}

							AddToCartAdapter adapter = new AddToCartAdapter(MainActivityshoplist.this, mListItem1);


							list.setAdapter(adapter);
						}


					} catch (JSONException e) {

					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// called when the request fails
				Log.e("Tab1_Malls", "Malls : " + responseString);
			}
		});

	}

	/**
	 * Renders mToppingListItem rows and handles the per-row favourite tap and row tap; it keeps
	 * its own reference to the list it was built with.
	 */
	public class AddToCartAdapter extends BaseAdapter {

		Context ctx;
		ArrayList<ProductItem> mToppingListItem;
		private LayoutInflater inflater = null;
		/**
		 * Holds the row's views, but a new Holder is made on every getView call and never stored
		 * on the row.
		 */
		public class Holder {
			TextView pname,address,like,review,desc,star,size;
			ImageView  favrite;
			ImageView ivProductImage,btnPlus,btnMinus;
			LinearLayout edit;
			RatingBar ratingBar1;
		}

		public AddToCartAdapter(Context ctx, ArrayList<ProductItem> mToppingListItem) {
			this.ctx = ctx;
			this.mToppingListItem = mToppingListItem;

			inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}
		@Override
		public int getCount() {

			return mToppingListItem.size();
		}

		@Override
		public Object getItem(int position) {

			// Returns the position itself, not the ProductItem.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final Holder holder = new Holder();
			View rowView;

			rowView = inflater.inflate(R.layout.list_row_new, null);
			holder.pname =(TextView) rowView.findViewById(R.id.name);
			holder.address =(TextView) rowView.findViewById(R.id.address);
			holder.like =(TextView) rowView.findViewById(R.id.like);
			holder.review =(TextView) rowView.findViewById(R.id.review);
			holder.desc =(TextView) rowView.findViewById(R.id.desc);
			holder.star =(TextView) rowView.findViewById(R.id.star);
			holder.favrite=(ImageView)rowView.findViewById(R.id.favrite);
			holder.ratingBar1=(RatingBar)rowView.findViewById(R.id.ratingBar1);
			holder.ivProductImage = (ImageView) rowView.findViewById(R.id.contactimage);


			holder.pname.setText(mToppingListItem.get(position).getPname());

			// Singular only for exactly "1": "1" gives "1 Like ", while "0" or "12" give "0 Likes
			// " and "12 Likes ".
			if(mToppingListItem.get(position).getCetid().equals("1")) {
				holder.like.setText(mToppingListItem.get(position).getCetid() + " Like ");
			}else {
				holder.like.setText(mToppingListItem.get(position).getCetid() + " Likes ");
			}
			holder.review.setText(mToppingListItem.get(position).getReview() + " Reviews ");
			holder.desc.setText(mToppingListItem.get(position).getDesc());
			holder.star.setText(mToppingListItem.get(position).getAvrret());
			holder.address.setText(mToppingListItem.get(position).getPdes());

			// total_review must be numeric text; "3.5" sets 3.5 stars, and non-numeric text makes
			// parseFloat throw NumberFormatException.
			holder.ratingBar1.setRating(Float.parseFloat(mToppingListItem.get(position).getAvrret()));

			// "1" shows the filled heart and "0" the blank one; any other value leaves the
			// layout's default image.
			if(mToppingListItem.get(position).getFavourite().equals("1")){
				holder.favrite.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_favorite));
			}
			if(mToppingListItem.get(position).getFavourite().equals("0")){
				holder.favrite.setImageDrawable(getResources().getDrawable(R.drawable.heart_blank_black));
			}

			// Shows the logo placeholder until the image loads; fit() scales the image to the
			// view's measured size.
			Picasso.with(ctx).load(mToppingListItem.get(position).getPimage())
					.placeholder(R.drawable.logobb)
					.fit().into(holder.ivProductImage);

			// Posts the user and the shop id to favourite.php; position is captured as final so
			// the click acts on the row it was bound to.
			holder.favrite.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AsyncHttpClient client = new AsyncHttpClient();
					Log.d("ADD TO favorite-->",RetroClient.API_URL + "favourite.php?user_id="+uid+"&shop_id="+mToppingListItem.get(position).getPid());
					client.post(RetroClient.API_URL + "favourite.php?user_id="+uid+"&shop_id="+mToppingListItem.get(position).getPid(), new JsonHttpResponseHandler() {



						@Override
						public void onStart() {
							// called before request is started

						}

						@Override
						public void onFinish() {
							// called when response completed


						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							// called when response HTTP status is "200 OK"
							if (response != null) {
								try {


									if (response.getString("success").equals("0")) {

									}
									if (response.getString("success").equals("1")) {
										Log.e("Tabs_one_malls", "Malls : " + response);
										// getPost1 is asynchronous and replaces mListItem1 with a
										// new list, while this adapter still reads its own older
										// list, so the favourite checks below see the value from
										// before the tap.
										getPost1();
										// The message is chosen from that earlier value: "0"
										// reports the shop as added to favourites and "1" as
										// removed.
										if(mToppingListItem.get(position).getFavourite().equals("0")) {
											final Dialog dialog12 = new Dialog(MainActivityshoplist.this);
											dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
											dialog12.setContentView(R.layout.popupmes);
											dialog12.setCancelable(false);
											dialog12.show();
											TextView msg = (TextView) dialog12.findViewById(R.id.mes);
											msg.setText((mToppingListItem.get(position).getPname())+"\n"+" Added into favourite.");
											// The Timer runs its task after 2000 ms on its own
											// thread, dismisses the popup, and cancels itself so
											// its thread ends.
											final Timer t = new Timer();
											t.schedule(new TimerTask() {
												@TargetApi(Build.VERSION_CODES.BASE)
												public void run() {

													dialog12.dismiss();
													t.cancel();
												}
											}, 2000);
										}if(mToppingListItem.get(position).getFavourite().equals("1")) {
											final Dialog dialog12 = new Dialog(MainActivityshoplist.this);
											dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
											dialog12.setContentView(R.layout.popupmes);
											dialog12.setCancelable(false);
											dialog12.show();
											TextView msg = (TextView) dialog12.findViewById(R.id.mes);
											msg.setText((mToppingListItem.get(position).getPname())+"\n"+" Remove from favourite.");
											final Timer t = new Timer();
											t.schedule(new TimerTask() {
												@TargetApi(Build.VERSION_CODES.BASE)
												public void run() {

													dialog12.dismiss();
													t.cancel();
												}
											}, 2000);
										}
									}


								} catch (JSONException e) {

								}
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							// called when the request fails
							Log.e("Tab1_Malls", "Malls : " + responseString);
						}
					});

				}
			});



			// Opens barberprofileclick with the shop owner's user_id; statuses "0" and "1" act the
			// same, and any other status does nothing on tap.
			rowView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if(user_type.equals("0")){
						Intent i=new Intent(getApplicationContext(),barberprofileclick.class);
						i.putExtra("user_id",mToppingListItem.get(position).getUserid());
						startActivity(i);

					}
					if(user_type.equals("1")){
						Intent i=new Intent(getApplicationContext(),barberprofileclick.class);
						i.putExtra("user_id",mToppingListItem.get(position).getUserid());
						startActivity(i);
					}

				}
			});




			return rowView;
		}
	}

	/**
	 * True only when CALL_PHONE has been granted.
	 */
	private boolean checkPermission() {
		int result = ContextCompat.checkSelfPermission(MainActivityshoplist.this, android.Manifest.permission.CALL_PHONE);
		if (result == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The answer arrives in onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
	 */
	private void requestPermission() {
		ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST_CODE);

	}

	// code to post/handler request for permission
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only grantResults[0] is examined. When it is denied on API 23 or later and the system
		// advises a rationale for ACCESS_FINE_LOCATION, an OK/Cancel dialog is shown whose OK asks
		// for CALL_PHONE again. An empty result array or a granted result falls through to the
		// break.
		switch (requestCode) {
			case PERMISSION_REQUEST_CODE:

				if (grantResults.length > 0) {
					boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

					if (!locationAccepted) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							if (shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
								showMessageOKCancel("You need to allow access to both the permissions",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
													requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE},
															PERMISSION_REQUEST_CODE);
												}
											}
										});
								return;
							}
						}
					}
				}


				break;
		}
	}

	/**
	 * Cancel has no listener and only closes the dialog.
	 */
	private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(MainActivityshoplist.this)
				.setMessage(message)
				.setPositiveButton("OK", okListener)
				.setNegativeButton("Cancel", null)
				.create()
				.show();
	}

	/**
	 * Revokes the app's Facebook permissions with a Graph DELETE on /me/permissions/ and logs out
	 * locally in the callback, so the local logout happens only after that request completes; with
	 * no current token it returns at once.
	 */
	public void disconnectFromFacebook() {

		if (AccessToken.getCurrentAccessToken() == null) {
			return; // already logged out
		}

		new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest
				.Callback() {
			@Override
			public void onCompleted(GraphResponse graphResponse) {

				LoginManager.getInstance().logOut();

			}
		}).executeAsync();
	}

}
