/*
 * Shows and edits the signed-in user's profile. onCreate reads the user id and login details from
 * SessionManager, wires the buttons, and calls getpost, which fetches user_detail.php and fills
 * the fields and photo. The update button unlocks the name and mobile fields. Submit validates
 * them, posts them to update_profile.php, stores the returned record in the session and reloads it
 * through getpost. The photo button opens the image picker through start1, and onActivityResult
 * shows the first picked image and sends it with uploadImage as a multipart Retrofit request. The
 * uid read in onCreate is used by all three requests, so it must be set before any of them runs.
 */
package com.evtevio.barberreviewshop;

import Model.SessionManager;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.evtevio.barberreviewshop.imagepicker.features.ImagePicker;
import com.evtevio.barberreviewshop.imagepicker.model.Image;
import com.evtevio.barberreviewshop.rximagepicker.RxImagePicker;
import com.google.android.gms.common.api.Result;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;

public class EditProfileuser extends AppCompatActivity {
	TextView name,changepwd;
	EditText address,cityname,country,zipcode,state,lastname,editTextemail,firstnameuser,editTextmob;
	RoundedImageView photo;
	ImageView back,save,editpic;
	private List<String> listOfImagesPath;
	private List<String> listOfImagesPaththumb;
	String fid;
	String checkid;
	String lastid;
	ProgressDialog loading;
	String uid;
	String uname;
	String email;
	String mobno;
	TextView update,submit;
	WebView web;
	private String UPLOAD_URL1 = RetroClient.API_URL + "vendor_edit.php";
	private String KEY_THUMB = "logo";
	/**
	 * Form-part name under which uploadImage sends the user id.
	 */
	private String KEY_VENDERID = "user_id";
	ProgressBar progressBar;
	String strBase64,thumimage;
	SpotsDialog progressDialog1;
	private int SELECT_FILE = 2;
	@SuppressLint("JavascriptInterface") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_profile);
		strBase64="0";
		thumimage="0";
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		back = (ImageView)findViewById(R.id.back);
		/*Check If device is online or offline*/
		if(!AppStatus.getInstance(EditProfileuser.this).isOnline()){
			nointernet.errorpopup(EditProfileuser.this);
		}
		SessionManager user = new SessionManager(EditProfileuser.this);
		HashMap<String, String> uu = user.getUserDetails();
		// uid becomes the user_id parameter of every request this screen sends.
		uid = uu.get("uid");
		uname = uu.get("fname");
		email = uu.get("email");
		mobno = uu.get("phone");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		editTextemail=(EditText)findViewById(R.id.editTextemail);
		editTextmob=(EditText)findViewById(R.id.editTextmob);
		firstnameuser=(EditText)findViewById(R.id.firstnameuser);
		changepwd=(TextView) findViewById(R.id.changepwd);
		editpic=(ImageView) findViewById(R.id.editpic);
		photo=(RoundedImageView) findViewById(R.id.photo);
		SessionManager user1 = new SessionManager(EditProfileuser.this);
		HashMap<String, String> cityname = user1.getCityName();
		// fid is read from the session's "cityname" entry and is used later by getpost as the
		// photo source when the server has no user image.
		fid = cityname.get("cityname");
		SessionManager sclogincheck = new SessionManager(EditProfileuser.this);
		HashMap<String, String> logincheck = sclogincheck.getlogincheck();
		// checkid decides in getpost how fid is turned into a picture; only the values "2" and "3"
		// load anything.
		checkid = logincheck.get("logincheck");
		update=(TextView)findViewById(R.id.update);
		submit=(TextView)findViewById(R.id.submit);
		// Switches the screen into edit mode: update is hidden, submit is shown, and only the name
		// and mobile fields are enabled, so email stays read-only.
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				update.setVisibility(View.GONE);
				submit.setVisibility(View.VISIBLE);
				editTextmob.setEnabled(true);
				firstnameuser.setEnabled(true);

			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// Checks run in order: empty name, then empty mobile, then a mobile length other
				// than exactly 10. The first failing check sets an error, focuses the field and
				// sends nothing. For example, "98765" has length 5 and stops at the third check.
				if (firstnameuser.getText().length()==0) {
					firstnameuser.setError("Enter First name");
					firstnameuser.setFocusable(true);
					firstnameuser.setFocusableInTouchMode(true);
					firstnameuser.requestFocus();

				}else if(editTextmob.getText().length()==0) {
					editTextmob.setError("Enter phone number");
					editTextmob.setFocusable(true);
					editTextmob.setFocusableInTouchMode(true);
					editTextmob.requestFocus();
				}else if(editTextmob.getText().length()!=10) {
					editTextmob.setError("Please enter valid 10 digit phone number");
					editTextmob.setFocusable(true);
					editTextmob.setFocusableInTouchMode(true);
					editTextmob.requestFocus();
				}else{
					// The form returns to read-only mode before the request is sent.
					submit.setVisibility(View.GONE);
					update.setVisibility(View.VISIBLE);
					editTextmob.setEnabled(false);
					firstnameuser.setEnabled(false);
					// The values travel in the query string of a POST, each passed through
					// encodeQueryValue so spaces and symbols in the name survive.
					String updateUrl = RetroClient.API_URL + "update_profile.php?user_id="+encodeQueryValue(uid)+"&mobile_no="+encodeQueryValue(editTextmob.getText().toString())+"&first_name="+encodeQueryValue(firstnameuser.getText().toString());
					Log.d("productlist-->", updateUrl);
					// A new dialog is built for each submit; onStart shows it and onFinish
					// dismisses it.
					progressDialog1 = new SpotsDialog(EditProfileuser.this,R.style.Custom);
					AsyncHttpClient client = new AsyncHttpClient();
					client.post(updateUrl, new JsonHttpResponseHandler() {
						@Override
						public void onStart() {
							// Called when request is started
							progressDialog1.show();
						}
						@Override
						public void onFinish() {
							progressDialog1.dismiss();
						}
						@Override
						public void onSuccess(int statusCode, Header[] headers,
											  JSONObject response) {
							if(response != null) {
								try {

									if (response.getString("success").equals("0")) {
										Log.e("Tabs_one_malls", "Malls : " + response);

									}
									if (response.getString("success").equals("1")) {
										Log.e("Tabs_one_malls", "Malls : " + response);
										// The first element of the "data" array is taken as the
										// user record; the blank strings fill session slots this
										// response does not supply.
										JSONArray object = response.getJSONArray("data");
										JSONObject jObj = object.getJSONObject(0);
										SessionManager user = new SessionManager(EditProfileuser.this);
										user.storeUserDetail(
												jObj.getString("user_id"),
												jObj.getString("name"),
												jObj.getString("email"),
												jObj.getString("mobile_no"),
												"",
												"",
												"",
												jObj.getString("user_type"),
												"");
										Toast.makeText(getApplicationContext(),"Profile update successfully..",Toast.LENGTH_LONG).show();
										// Reloads the form from user_detail.php so the fields show
										// what the server now holds.
										getpost();
									}
								}catch (JSONException e) {
								}
							}
						}
						@Override
						public void onFailure(int statusCode, Header[] headers,
											  String responseString, Throwable throwable) {
							Log.e("Sarees Fragment", "sarees : " + responseString);

						}});


				}
			}
		});
		// Initial load of the profile into the form and photo.
		getpost();
		editpic.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				start1();
			}
		});
		changepwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(getApplicationContext(), ChangePassword.class);
				startActivity(i);
			}
		});
	}
	private static final int RC_CODE_PICKER = 2000;
	/**
	 * Request code passed to the picker in start1 and matched in onActivityResult.
	 */
	private static final int RC_CODE_PICKER_CODE = 1000;
	/**
	 * Last picked images, passed to the picker as origin on the next launch.
	 */
	private ArrayList<Image> images = new ArrayList<>();
	/**
	 * Paths of the last picked images; null until printImages has run with a non-null list.
	 */
	List<String> data = null;

	Action1<List<Image>> action = new Action1<List<Image>>() {

		@Override public void call(List<Image> images) {
			printImages(images);

		}
	};

	private Observable<List<Image>> getImagePickerObservable() {
		return RxImagePicker.getInstance().start(EditProfileuser.this, ImagePicker.create(EditProfileuser.this));
	}
	public void start1() {
		// Each picker option is read at call time from a Switch in the current layout, so those
		// views must exist in edit_profile.
		boolean returnAfterCapture = ((Switch) findViewById(R.id.ef_switch_return_after_capture)).isChecked();
		boolean isSingleMode = ((Switch) findViewById(R.id.ef_switch_single1)).isChecked();
		boolean useCustomImageLoader = ((Switch) findViewById(R.id.ef_switch_imageloader)).isChecked();
		boolean folderMode = ((Switch) findViewById(R.id.ef_switch_folder_mode)).isChecked();

		ImagePicker imagePicker = ImagePicker.create(EditProfileuser.this)
				.returnAfterFirst(returnAfterCapture) // set whether pick action or camera action should return immediate result or not
				.folderMode (folderMode) // folder mode
				.folderTitle("Folder") // folder selection title
				.imageTitle("Tap to select") // image selection title
				;

		if (useCustomImageLoader) {
			imagePicker.imageLoader(new GrayscaleImageLoader()); // provide custom image loader
		}

		if (isSingleMode) {
			imagePicker.single(); // single mode
		} else {
			imagePicker.multi(); // multi mode
		}

		imagePicker.limit(10) // max images can be selected
				.showCamera(true) // show camera or not
				.imageDirectory("Camera")   // directory name for captured image
				.imageFullDirectory(Environment.getExternalStorageDirectory().getPath()) // can be full path
				.origin(images) // original selected images, used in multi mode
				.start(RC_CODE_PICKER_CODE); // start image picker activity with request code
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful picker result with data is handled; other results are ignored.
		if (requestCode == RC_CODE_PICKER_CODE && resultCode == RESULT_OK && data != null) {
			images = (ArrayList<Image>) ImagePicker.getImages(data);

			printImages(images);
			listOfImagesPaththumb=null;
			// Rebuilt from data, which printImages filled from the same images a line earlier.
			listOfImagesPaththumb = RetriveCapturedImagePathnew();
			for (int i = 0; i < listOfImagesPaththumb.size(); i++) {
				Log.d("listOfImagesPath", listOfImagesPaththumb.get(i));
			}
			if (listOfImagesPaththumb != null) {
				FileInputStream fs = null;
				BitmapFactory.Options bfOptions = new BitmapFactory.Options();
				bfOptions.inDither = false;
				bfOptions.inPurgeable = true;
				bfOptions.inInputShareable = true;
				// The decoder gets a 32 KB scratch buffer (32 * 1024 bytes).
				bfOptions.inTempStorage = new byte[32 * 1024];

				try {
					// Only the first picked path is shown and uploaded, even when multi mode
					// returns several.
					fs = new FileInputStream(new File(listOfImagesPaththumb.get(0)));

					if (fs != null) {
						Bitmap  bm = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, bfOptions);
						photo.setImageBitmap(bm);

					}

				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// The finally block closes the stream whether or not decoding throws.
					if (fs != null) {
						try {
							fs.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			uploadImage(uid, listOfImagesPaththumb.get(0));
		}

	}
	/**
	 * Logs the picked paths and replaces data with a fresh list of them; a null list leaves data
	 * unchanged.
	 */
	private void printImages(List<Image> images) {
		if (images == null) return;
		data = new ArrayList<String>();
		StringBuilder stringBuffer = new StringBuilder();
		for (int i = 0, l = images.size(); i < l; i++) {
			stringBuffer.append(images.get(i).getPath()).append("\n");
			data.add(images.get(i).getPath());
		}
		Log.d("Images", stringBuffer.toString());
	}

	/**
	 * Returns a copy of data, so data must be non-null before this is called.
	 */
	private List<String> RetriveCapturedImagePathnew(){
		List<String> tFileList = new ArrayList<String>();
		for (int i = 0; i < data.size(); i++) {
			tFileList.add(data.get(i));
			Log.d("datavalue", data.get(i));
		}return tFileList;
	}

	/**
	 * Sends the image as a multipart request: the file goes in the "uploaded_file" part and the
	 * user id as a text part keyed by KEY_VENDERID. enqueue runs it asynchronously, so this method
	 * returns before the server answers.
	 */
	private void uploadImage(final String user_id, String imagePath) {
		ApiServiceEditprofileuser service = RetroClient.getApiServiceeditprofileuser();

		// File creating from selected URL
		final File file = new File(imagePath);

		// RequestBody for the file part
		RequestBody requestFile = RequestBody.create(
				MediaType.parse("multipart/form-data"), file);

		// Commas in the file name become hyphens, so "a,b.jpg" is sent as "a-b.jpg".
		MultipartBody.Part body = MultipartBody.Part.createFormData("uploaded_file", file.getName().replaceAll(",","-"), requestFile);

		HashMap<String, RequestBody> params = new HashMap<String, RequestBody>();
		params.put(KEY_VENDERID, toRequestBody(user_id));


		Call<Result> resultCall = service.uploadImage(body,params);


		// Finally, execute the request
		resultCall.enqueue(new Callback<Result>() {
			@Override
			public void onResponse(Call<Result> call, Response<Result> response) {


			}

			@Override
			public void onFailure(Call<Result> call, Throwable t) {

			}
		});



		Toast.makeText(getApplicationContext(),"Image Update successfully!",Toast.LENGTH_LONG).show();

	}
	public static RequestBody toRequestBody(String value) {
		// Wraps a plain string as a text/plain part for multipart params.
		return RequestBody.create(MediaType.parse("text/plain"), value);
	}

	/**
	 * String.valueOf turns a null value into the text "null". URLEncoder writes spaces as '+',
	 * which the replace turns into %20, so "Ann Lee" becomes "Ann%20Lee". A literal '+' is already
	 * encoded as %2B, so the replace does not touch it.
	 */
	private static String encodeQueryValue(String value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	/**
	 * Fetches the user record for uid. When success is "1", it fills email, mobile and name from
	 * data[0], picks the photo, and then disables all three fields.
	 */
	public void  getpost(){
		Log.d("productlist-->", RetroClient.API_URL + "user_detail.php?user_id="+encodeQueryValue(uid));
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(RetroClient.API_URL + "user_detail.php?user_id="+encodeQueryValue(uid), new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				// Called when request is started

			}
			@Override
			public void onFinish() {
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				if(response != null) {
					try {
						if (response.getString("success").equals("1")) {
							Log.e("Tabs_one_malls", "Malls : " + response);JSONArray object = response.getJSONArray("data");
							JSONObject jObj = object.getJSONObject(0);
							editTextemail.setText(jObj.getString("email"));
							editTextmob.setText(jObj.getString("mobile_no"));
							firstnameuser.setText(jObj.getString("name"));
							// When user_image is "0", the photo comes from fid. With checkid "2",
							// fid is used as an id in the Graph picture URL; with "3", fid is
							// loaded directly as a URL. Any other checkid leaves the photo
							// unchanged.
							if(jObj.getString("user_image").equals("0")) {
								if(checkid.equals("2")){
									Picasso.with(getApplicationContext()).load("https://graph.facebook.com/"+fid+"/picture?type=large").into(photo);
								}
								if(checkid.equals("3")){
									Picasso.with(getApplicationContext()).load(fid).into(photo);
								}

							}else{
								// fit() scales the server image to the view's measured size.
								Picasso.with(EditProfileuser.this).load(jObj.getString("user_image")).fit().into(photo);
							}
							editTextemail.setEnabled(false);
							editTextmob.setEnabled(false);
							firstnameuser.setEnabled(false);
						}
					}catch(JSONException e){
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				Log.e("Sarees Fragment", "sarees : " + responseString);
			}});
	}
}
