/*
 * Shows one barber shop's profile and lets the user edit its description, profile image and cover
 * image. Flow: onCreate reads the session and the "user_id" extra and wires click handlers, then
 * getPost loads the shop details. The details are the name, address, description, social links,
 * profile and cover images, and the gallery that AddToCartAdapter shows in the grid. Each of the
 * three picker launchers (start1, start2, start3) uses its own request code, origin list and path
 * list. onActivityResult matches that code, collects the picked paths through the matching
 * printImages and RetriveCapturedImagePathnew pair, and hands them to the matching upload method
 * before opening MainActivityMap. The session's "status" value decides which of these edits the UI
 * allows.
 */
package com.evtevio.barberreviewshop;

import Model.ProductItem;
import Model.SessionManager;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.evtevio.barberreviewshop.imagepicker.features.ImagePicker;
import com.evtevio.barberreviewshop.imagepicker.model.Image;
import com.evtevio.barberreviewshop.rximagepicker.RxImagePicker;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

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

/**
 * Activity with the profile screen; its state is spread over the fields below and filled in as
 * requests and picker results return.
 */
public class barberprofileclick extends Activity {
    TextView barbername,rate,photo,description,insta,fb,shopname;
    EditText desc;
    ImageView back,banner;
    LinearLayout lin2;
    /**
     * Marker list and map fields for a map view; none of the methods below read or write them.
     */
    private ArrayList<MyMarker> mMyMarkersArray = new ArrayList<MyMarker>();
    ArrayList<ProductItem> mListItem1;
    private GoogleMap mMap;
    private HashMap<Marker, MyMarker> mMarkersHashMap;
    /**
     * Request codes that route picker results in onActivityResult: 1000 for the start1 gallery
     * upload, 1001 for the start2 profile image, 1002 for the start3 cover image.
     */
    private static final int RC_CODE_PICKER_CODE = 1000;
    private static final int RC_CODE_PICKER_CODE1 = 1001;
    private static final int RC_CODE_PICKER_CODE2 = 1002;

    /**
     * Selection from the last start1 pick; passed back to the picker as its origin so earlier
     * choices come up preselected, then replaced by the new result.
     */
    private ArrayList<Image> images = new ArrayList<>();
    /**
     * Paths from the last printImages call; stays null until a non-null image list has been
     * printed, and RetriveCapturedImagePathnew needs it non-null.
     */
    List<String> data = null;
    private List<String> listOfImagesPath;
    private List<String> listOfImagesPaththumb;

    /**
     * Same origin-list and path-list roles as above, with the 1 suffix for the profile image flow
     * (start2) and the 2 suffix for the cover image flow (start3).
     */
    private ArrayList<Image> images1 = new ArrayList<>();
    List<String> data1 = null;
    private List<String> listOfImagesPaththumb1;
    private ArrayList<Image> images2 = new ArrayList<>();
    List<String> data2 = null;
    private List<String> listOfImagesPaththumb2;

    RoundedImageView roundedImageView;
    FloatingActionButton fab1,fab;

    GridView list;
    /**
     * uid is the shop owner's id from the launching intent. shop_id, download_link_fb and
     * download_link_insta stay null until getPost's response arrives.
     */
    String username,email,uid,shop_id,user_type,download_link_insta,download_link_fb;

    /**
     * Rx callbacks that hand a picked image list to printImages or printImages1, for use with a
     * picker Observable such as the one from getImagePickerObservable.
     */
    Action1<List<Image>> action = new Action1<List<Image>>() {
        @Override
        public void call(List<Image> images) {
            printImages(images);
        }
    };
    Action1<List<Image>> action1 = new Action1<List<Image>>() {
        @Override
        public void call(List<Image> images) {
            printImages1(images);
        }
    };

    /**
     * Reads the session and intent, looks up views, attaches every click handler, then calls
     * getPost as the last step so the screen fills from the server.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barber_profile);
        // getUserDetails supplies the "fname", "email" and "status" keys read here; user_type is
        // compared with equals in several handlers, so a missing "status" would throw there.
        SessionManager user = new SessionManager(this);
        HashMap<String, String> uu = user.getUserDetails();
        username = uu.get("fname");
        email = uu.get("email");
        // The profile being viewed comes from the intent extra, not from the session, so every
        // request below is keyed by the launching screen's id.
        uid=getIntent().getStringExtra("user_id");
        user_type=uu.get("status");
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(getApplicationContext(),MainActivityMap.class);
                startActivity(i);
            }
        });
        roundedImageView = (RoundedImageView) findViewById(R.id.roundedImageView);
        list=(GridView)findViewById(R.id.list);
        description=(TextView)findViewById(R.id.description);
        photo=(TextView)findViewById(R.id.photo);
        fab=(FloatingActionButton) findViewById(R.id.share);
        rate=(TextView)findViewById(R.id.rate);
        barbername=(TextView)findViewById(R.id.barbername);
        shopname=(TextView)findViewById(R.id.shopname);
        lin2 = (LinearLayout) findViewById(R.id.lin2);

        fab1 = (FloatingActionButton) findViewById(R.id.submit);

        banner = (ImageView) findViewById(R.id.banner);
        desc= (EditText) findViewById(R.id.desc);

        if(user_type.equals("0"))
        {
        }
        // Opens the review screen for this shop; shop_id is null if tapped before getPost has
        // parsed the response.
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(getApplicationContext(),barberreview.class);
                i.putExtra("user_id",uid);
                i.putExtra("shop_id",shop_id);
                startActivity(i);
            }
        });
        // Photo tab: highlights this tab, shows the gallery grid and hides the description field.
        // Both branches do the same except that editing stays disabled when status is "0".
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(user_type.equals("0"))
                {
                    photo.setBackgroundResource(R.color.colorAccent);
                    photo.setTextColor(getResources().getColor(R.color.white));
                    description.setTextColor(getResources().getColor(R.color.colorAccent));
                    description.setBackgroundResource(R.color.white);
                    desc.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);

                    desc.setEnabled(false);
                }
                else {

                    photo.setBackgroundResource(R.color.colorAccent);
                    photo.setTextColor(getResources().getColor(R.color.white));
                    description.setTextColor(getResources().getColor(R.color.colorAccent));
                    description.setBackgroundResource(R.color.white);
                    desc.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);

                    desc.setEnabled(true);
                }
            }
        });
        // Description tab: the mirror of the photo tab, showing the description field and hiding
        // the grid. Status "0" keeps the text read-only, and any other status allows editing.
        description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(user_type.equals("0"))
                {
                    description.setBackgroundResource(R.color.colorAccent);
                    description.setTextColor(getResources().getColor(R.color.white));
                    photo.setTextColor(getResources().getColor(R.color.colorAccent));
                    photo.setBackgroundResource(R.color.white);
                    desc.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                    desc.setEnabled(false);

                }
                else {

                    description.setBackgroundResource(R.color.colorAccent);
                    description.setTextColor(getResources().getColor(R.color.white));
                    photo.setTextColor(getResources().getColor(R.color.colorAccent));
                    photo.setBackgroundResource(R.color.white);
                    desc.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                    desc.setEnabled(true);

                }
            }
        });
        // The share button starts the multi-image gallery upload picker, whose result arrives
        // under RC_CODE_PICKER_CODE.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start1();
            }
        });

        // Submit button: an empty description only sets an error and moves focus to the field;
        // otherwise the text goes to the server.
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (desc.getText().toString().isEmpty()) {
                    desc.setError("Enter Product description");
                    desc.setFocusable(true);
                    desc.setFocusableInTouchMode(true);
                    desc.requestFocus();

                }

                else {
                    // The description travels as a query parameter, so Uri.encode escapes spaces,
                    // ampersands and other reserved characters in it; for example "Cuts & shaves"
                    // becomes "Cuts%20%26%20shaves".
                    String url = RetroClient.API_URL + "shop_descrition_edit.php?user_id=" + uid + "&description=" + Uri.encode(desc.getText().toString().replaceAll("/n", " "));
                    Log.d("desc", url);
                    AsyncHttpClient client = new AsyncHttpClient();
                    // The progress dialog is created in onStart and dismissed in onFinish, which
                    // runs after either success or failure, so the screen is blocked only while
                    // the request is in flight.
                    client.post(url, new JsonHttpResponseHandler() {
                        ProgressDialog pd = null;

                        @Override
                        public void onStart() {
                            pd = new ProgressDialog(barberprofileclick.this);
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
                                    if (response.getString("success").equals("0")) {

                                    }
                                    // On "success" equal to "1" the profile is reloaded with
                                    // getPost so the shown description matches the server, and a
                                    // confirmation popup appears.
                                    if (response.getString("success").equals("1")) {

                                        getPost();
                                        final Dialog dialog = new Dialog(barberprofileclick.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.popupmes);
                                        dialog.setCancelable(false);
                                        dialog.show();
                                        TextView mes = (TextView) dialog.findViewById(R.id.mes);
                                        mes.setText("shop description updated!!");
                                        // The popup cannot be cancelled by the user; this one-shot
                                        // Timer dismisses it after 3000 ms and then cancels itself
                                        // so its thread ends.
                                        final Timer t = new Timer();
                                        t.schedule(new TimerTask() {
                                            @TargetApi(Build.VERSION_CODES.BASE)
                                            @Override
                                            public void run() {
                                                dialog.dismiss();
                                                t.cancel();
                                            }
                                        }, 3000);
                                    }
                                } catch (JSONException e) {
                                }
                            }
                        }

                        // A failed request only writes the raw response to the log; the user sees
                        // nothing beyond the progress dialog closing.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
                            Log.e("Sarees Fragment", "sarees : " + responseString);
                        }
                    });
                }
            }


        });
        roundedImageView = (RoundedImageView) findViewById(R.id.roundedImageView);

        // Only status "1" can change the profile image (start2) or, on the banner below, the cover
        // image (start3); for other statuses the taps do nothing.
        roundedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(user_type.equals("1")) {
                    start2();
                }
            }
        });
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(user_type.equals("1")) {
                    start3();
                }
                }

        });
        insta=(TextView)findViewById(R.id.insta);
        fb=(TextView)findViewById(R.id.fb);
        // Opens the shop's Facebook link in whatever app handles ACTION_VIEW; nothing happens
        // until getPost has stored a link.
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (download_link_fb == null) {
                    return;
                }
                try {

                    if(!download_link_fb.startsWith("https://") && !download_link_fb.startsWith("http://")){
                        download_link_fb = "http://" + download_link_fb;
                    }
                    Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(download_link_fb));
                    startActivity(openUrlIntent);
                } catch(ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "No application can handle this request."
                            + " Please install a webbrowser",  Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
        // Same link handling as the Facebook button, using the Instagram link from getPost.
        insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (download_link_insta == null) {
                    return;
                }
                try {
                    if(!download_link_insta.startsWith("https://") && !download_link_insta.startsWith("http://")){
                        download_link_insta = "http://" + download_link_insta;
                    }
                    Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(download_link_insta));
                    startActivity(openUrlIntent);
                } catch(ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "No application can handle this request."
                            + " Please install a webbrowser",  Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
        // Loads shop details last, after all views are bound, because the response handler writes
        // into those views.
        getPost();

    }
    /**
     * Builds an Rx Observable that starts the picker from this activity and emits the chosen
     * images.
     */
    private Observable<List<Image>> getImagePickerObservable() {
        return RxImagePicker.getInstance().start(this, ImagePicker.create(this));
    }
    // ImagePicker

    public void start1() {
        // Configures and launches the gallery upload picker. Its options come from switches in the
        // layout, so those switch views must exist or the findViewById casts fail.
        ImagePicker picker = null;
        boolean returnAfterCapture = ((Switch) findViewById(R.id.ef_switch_return_after_capture)).isChecked();
        // start1 reads single mode from ef_switch_single, while start2 and start3 read
        // ef_switch_single1.
        boolean isSingleMode = ((Switch) findViewById(R.id.ef_switch_single)).isChecked();
        boolean useCustomImageLoader = ((Switch) findViewById(R.id.ef_switch_imageloader)).isChecked();
        boolean folderMode = ((Switch) findViewById(R.id.ef_switch_folder_mode)).isChecked();
        picker = ImagePicker.create(this)
                .returnAfterFirst(returnAfterCapture) // Set this if you want to return only after capture
                .folderMode(folderMode) // Folder mode
                .folderTitle("Folder") // Folder selection title
                .imageTitle("Tap to select"); // Image selection title
        // The grayscale loader only changes how thumbnails are drawn in the picker, not the files
        // returned.
        if (useCustomImageLoader) {
            picker.imageLoader(new GrayscaleImageLoader());
        }
        if (isSingleMode) {
            picker.single();
        }
        else {

            picker.multi();
        }

        // At most 10 images; camera captures are stored under a "Camera" directory in external
        // storage. The images list is passed as origin so the previous selection is preselected.
        picker.limit(10) // max images can be selected
                .showCamera(true) // show camera or not
                .imageDirectory("Camera") // directory name for captured image
                .imageFullDirectory(Environment.getExternalStorageDirectory().getPath()) // can be full path
                .origin(images) // original selected images, used in multi mode
                .start(RC_CODE_PICKER_CODE); // start image picker activity with request code
    }
    /**
     * Launches the profile image picker; same settings as start1 except the single-mode switch,
     * the images1 origin and request code 1001.
     */
    public void start2() {
        ImagePicker picker = null;
        boolean returnAfterCapture = ((Switch) findViewById(R.id.ef_switch_return_after_capture)).isChecked();
        boolean isSingleMode = ((Switch) findViewById(R.id.ef_switch_single1)).isChecked();
        boolean useCustomImageLoader = ((Switch) findViewById(R.id.ef_switch_imageloader)).isChecked();
        boolean folderMode = ((Switch) findViewById(R.id.ef_switch_folder_mode)).isChecked();
        picker = ImagePicker.create(this)
                .returnAfterFirst(returnAfterCapture) // Set this if you want to return only after capture
                .folderMode(folderMode) // Folder mode
                .folderTitle("Folder") // Folder selection title
                .imageTitle("Tap to select"); // Image selection title
        if (useCustomImageLoader) {
            picker.imageLoader(new GrayscaleImageLoader());
        }
        if (isSingleMode) {
            picker.single();
        }
        else {

            picker.multi();
        }

        picker.limit(10) // max images can be selected
                .showCamera(true) // show camera or not
                .imageDirectory("Camera") // directory name for captured image
                .imageFullDirectory(Environment.getExternalStorageDirectory().getPath()) // can be full path
                .origin(images1) // original selected images, used in multi mode
                .start(RC_CODE_PICKER_CODE1); // start image picker activity with request code
    }
    /**
     * Launches the cover image picker; same settings as start2 but with the images2 origin and
     * request code 1002.
     */
    public void start3() {
        ImagePicker picker = null;
        boolean returnAfterCapture = ((Switch) findViewById(R.id.ef_switch_return_after_capture)).isChecked();
        boolean isSingleMode = ((Switch) findViewById(R.id.ef_switch_single1)).isChecked();
        boolean useCustomImageLoader = ((Switch) findViewById(R.id.ef_switch_imageloader)).isChecked();
        boolean folderMode = ((Switch) findViewById(R.id.ef_switch_folder_mode)).isChecked();
        picker = ImagePicker.create(this)
                .returnAfterFirst(returnAfterCapture) // Set this if you want to return only after capture
                .folderMode(folderMode) // Folder mode
                .folderTitle("Folder") // Folder selection title
                .imageTitle("Tap to select"); // Image selection title
        if (useCustomImageLoader) {
            picker.imageLoader(new GrayscaleImageLoader());
        }
        if (isSingleMode) {
            picker.single();
        }
        else {

            picker.multi();
        }

        picker.limit(10) // max images can be selected
                .showCamera(true) // show camera or not
                .imageDirectory("Camera") // directory name for captured image
                .imageFullDirectory(Environment.getExternalStorageDirectory().getPath()) // can be full path
                .origin(images2) // original selected images, used in multi mode
                .start(RC_CODE_PICKER_CODE2); // start image picker activity with request code
    }
    /**
     * Routes picker results by request code. Each branch runs only for RESULT_OK with non-null
     * data, so a cancelled picker changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Gallery branch: every picked path is uploaded with its own request, then the user is
        // sent to MainActivityMap.
        if(requestCode == RC_CODE_PICKER_CODE && resultCode == RESULT_OK && data != null) {
            // printImages must run before RetriveCapturedImagePathnew, because the latter copies
            // the data list that printImages fills.
            images = (ArrayList<Image>) ImagePicker.getImages(data);

            printImages(images);
            //Retrive the String File URI:
            listOfImagesPaththumb = null;
            listOfImagesPaththumb = RetriveCapturedImagePathnew();

            // One uploadImage call per path; all requests are enqueued at once, with nothing
            // ordering them or waiting on them.
            for(int i=0;i<listOfImagesPaththumb.size();i++)
            {
                Log.d("listOfImagesPath", listOfImagesPaththumb.get(i));
                uploadImage(uid,  listOfImagesPaththumb.get(i));
            }


            // we need a bitmap object to load the image from the path.
            if (listOfImagesPaththumb != null) {
                // Decode options: no dithering, purgeable and shareable input, and a 32 * 1024 =
                // 32768-byte temporary decode buffer.
                BitmapFactory.Options bfOptions=new BitmapFactory.Options();
                bfOptions.inDither=false;
                bfOptions.inPurgeable=true;
               bfOptions.inInputShareable=true;
                bfOptions.inTempStorage=new byte[32 * 1024];

                // Only the first picked file is opened and decoded; the stream is closed in
                // finally whether decoding succeeds or not. The decoded bitmap is not kept in this
                // branch.
                FileInputStream fs=null;
                try {
                fs = new FileInputStream(new File(listOfImagesPaththumb.get(0)));
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(fs!=null) {
                try {
                BitmapFactory.decodeFileDescriptor(fs.getFD(), null, bfOptions);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally{
                if(fs!=null) {
                    try {
                        fs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
          }
         }
            // Reads index 0, so this branch expects at least one picked image.
            Log.d("listOfImagesPath", listOfImagesPaththumb.get(0));


            // The toast and the navigation happen right after the uploads are enqueued, without
            // waiting for any server reply.
            Toast.makeText(getApplicationContext(),"Image Upload successfully!", Toast.LENGTH_LONG).show();
            Intent i=new Intent(getApplicationContext(),MainActivityMap.class);
            startActivity(i);
        }


        // Profile image branch: only the first picked path is used; it is decoded and shown at
        // once in roundedImageView, then uploaded with uploadImage1.
        if(requestCode == RC_CODE_PICKER_CODE1 && resultCode == RESULT_OK && data != null) {
            images1 = (ArrayList<Image>) ImagePicker.getImages(data);

            printImages1(images1);
            //Retrive the String File URI:
            listOfImagesPaththumb1 = null;
            listOfImagesPaththumb1 = RetriveCapturedImagePathnew1();

            for(int i=0;i<listOfImagesPaththumb1.size();i++)
            {
                Log.d("listOfImagesPath", listOfImagesPaththumb1.get(i));
            }
            // we need a bitmap object to load the image from the path.
            Bitmap bmthumb;
            if (listOfImagesPaththumb1 != null) {
                // Same decode options as the gallery branch.
                BitmapFactory.Options bfOptions=new BitmapFactory.Options();
                bfOptions.inDither=false;
                bfOptions.inPurgeable=true;
                bfOptions.inInputShareable=true;
                bfOptions.inTempStorage=new byte[32 * 1024];

                FileInputStream fs=null;
                try {
                    fs = new FileInputStream(new File(listOfImagesPaththumb1.get(0)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if(fs!=null) {
                    try {
                        // Here the decoded bitmap is kept and shown as a local preview, so the new
                        // image appears before the upload finishes.
                        bmthumb=BitmapFactory.decodeFileDescriptor(fs.getFD(), null, bfOptions);
                         roundedImageView.setImageBitmap(bmthumb);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally{
                        if(fs!=null) {
                            try {
                                fs.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // Index 0 is read here too, so an empty result list would throw before the upload.
            Log.d("listOfImagesPath", listOfImagesPaththumb1.get(0));
            //upload to folder
            uploadImage1(uid,  listOfImagesPaththumb1.get(0));

            // Opens the map screen once uploadImage1 has been enqueued.
            Intent i=new Intent(getApplicationContext(),MainActivityMap.class);
            startActivity(i);
        }
        // Cover image branch: the first picked path is decoded and discarded, then uploaded with
        // uploadImage2; the cover on screen changes only when getPost next loads it.
        if(requestCode == RC_CODE_PICKER_CODE2 && resultCode == RESULT_OK && data != null) {
            images2 = (ArrayList<Image>) ImagePicker.getImages(data);

            printImages2(images2);
            //Retrive the String File URI:
            listOfImagesPaththumb2 = null;
            listOfImagesPaththumb2 = RetriveCapturedImagePathnew2();

            for(int i=0;i<listOfImagesPaththumb2.size();i++)
            {
                Log.d("listOfImagesPath", listOfImagesPaththumb2.get(i));
            }
            // we need a bitmap object to load the image from the path.
            if (listOfImagesPaththumb2 != null) {
                BitmapFactory.Options bfOptions=new BitmapFactory.Options();
                bfOptions.inDither=false;
                bfOptions.inPurgeable=true;
                bfOptions.inInputShareable=true;
                bfOptions.inTempStorage=new byte[32 * 1024];

                FileInputStream fs=null;
                try {
                    fs = new FileInputStream(new File(listOfImagesPaththumb2.get(0)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if(fs!=null) {
                    try {
                        BitmapFactory.decodeFileDescriptor(fs.getFD(), null, bfOptions);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally{
                        if(fs!=null) {
                            try {
                                fs.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // The first path is the one sent to the cover upload.
            Log.d("listOfImagesPath2", listOfImagesPaththumb2.get(0));
            //upload to folder
            uploadImage2(uid,  listOfImagesPaththumb2.get(0));

            // As in the other branches, navigation does not wait for the upload reply.
            Intent i=new Intent(getApplicationContext(),MainActivityMap.class);
            startActivity(i);
        }
    }

    /**
     * Turns picked images into their file paths in data and logs them one per line. A null list
     * leaves data as it was, including null before any pick.
     */
    private void printImages(List<Image> images) {

        if(images == null) {

        }
        else {

            // A fresh list each call, so data holds only the latest pick, never an accumulation of
            // earlier ones.
            data = new ArrayList<String>();

            StringBuilder stringBuffer = new StringBuilder();

            int l = images.size();
            for(int i=0; i<l; i++) {

                stringBuffer.append(images.get(i).getPath()).append("\n");
                data.add(images.get(i).getPath());
            }

            Log.d("Images", stringBuffer.toString());
        }
    }

    /**
     * Returns a new list with the same paths as data, logging each; data must be non-null, which
     * printImages guarantees when it ran on a non-null list.
     */
    private List<String> RetriveCapturedImagePathnew() {
        List<String> tFileList = new ArrayList<String>();

        for(int i =0;i<data.size();i++) {

            tFileList.add(data.get(i));
            Log.d("datavalue",data.get(i) );

        }
        return tFileList;
    }

    /**
     * Same as printImages, filling data1 for the profile image flow.
     */
    private void printImages1(List<Image> images1) {

        if(images1 == null) {

        }
        else {

            data1 = new ArrayList<String>();

            StringBuilder stringBuffer = new StringBuilder();

            int l = images1.size();
            for(int i=0; i<l; i++) {

                stringBuffer.append(images1.get(i).getPath()).append("\n");
                data1.add(images1.get(i).getPath());
            }

            Log.d("Images", stringBuffer.toString());

        }
    }

    /**
     * Copies data1 into a new list; requires printImages1 to have run on a non-null list.
     */
    private List<String> RetriveCapturedImagePathnew1() {
        List<String> tFileList1 = new ArrayList<String>();

        for(int i =0;i<data1.size();i++) {

            tFileList1.add(data1.get(i));
            Log.d("datavalue",data1.get(i) );

        }
        return tFileList1;
    }

    /**
     * Same as printImages, filling data2 for the cover image flow.
     */
    private void printImages2(List<Image> images2) {

        if(images2 == null) {

        }
        else {

            data2 = new ArrayList<String>();

            StringBuilder stringBuffer = new StringBuilder();

            int l = images2.size();
            for(int i=0; i<l; i++) {

                stringBuffer.append(images2.get(i).getPath()).append("\n");
                data2.add(images2.get(i).getPath());
            }
            Log.d("Images", stringBuffer.toString());
        }
    }

    /**
     * Copies data2 into a new list; requires printImages2 to have run on a non-null list.
     */
    private List<String> RetriveCapturedImagePathnew2() {
        List<String> tFileList2 = new ArrayList<String>();
        for(int i =0;i<data2.size();i++) {

            tFileList2.add(data2.get(i));
            Log.d("datavalue",data2.get(i) );

        }
        return tFileList2;
    }
    /**
     * Form field name for the user id part in all three upload requests.
     */
    private String KEY_VENDERID = "user_id";
    /**
     * Sends one gallery image as a multipart request through the service from
     * RetroClient.getApiService, with the file part and a user_id text part.
     */
    private void uploadImage(String user_id,  String imagePath) {

        // create retro instance
        ApiService service = RetroClient.getApiService();

        File file = new File(imagePath);

        // The whole file becomes the request body; it is read when the request is sent, so the
        // path must still exist then.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("uploaded_file", file.getName().replaceAll(",", "-").replaceAll(" ", "%20"), requestFile);

        // add another part within the multipart request
        HashMap<String, RequestBody> params = new HashMap<>();
        // The params map adds a user_id part alongside the file part.
        params.put(KEY_VENDERID, toRequestBody(user_id));
        Call<Result> resultCall = service.uploadImage(body, params);
        // Both callbacks are empty, so the outcome of the upload is neither reported nor retried.
        resultCall.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
            }
            @Override
            public void onFailure(Call<Result> call, Throwable t) {
            }
        });

    }

    /**
     * Same multipart upload as uploadImage, but through the edit-profile service, for the profile
     * image.
     */
    private void uploadImage1(String user_id,  String imagePath) {

        // create retro instance
        ApiServiceEditprofile service = RetroClient.getApiServiceeditprofile();

        File file = new File(imagePath);

        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("uploaded_file", file.getName().replaceAll(",", "-").replaceAll(" ", "%20"), requestFile);

        // add another part within the multipart request
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put(KEY_VENDERID, toRequestBody(user_id));
        Call<Result> resultCall = service.uploadImage(body, params);
        resultCall.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
            }
            @Override
            public void onFailure(Call<Result> call, Throwable t) {
            }
        });
        // This toast appears as soon as the call is enqueued, whatever the server later answers.
        Toast.makeText(getApplicationContext(),"Image Update successfully!", Toast.LENGTH_LONG).show();
    }
    /**
     * Same multipart upload through the cover-photo service. The file name part turns commas into
     * "-" and spaces into "%20", so "my cover,1.jpg" is sent as "my%20cover-1.jpg".
     */
    private void uploadImage2(String user_id,  String imagePath) {

        // create retro instance
        ApiServiceEditcoverphoto service = RetroClient.getApiServiceeditprofilecovorphoto();

        File file = new File(imagePath);
        Log.d("IMage2",uid+" "+imagePath);

        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("uploaded_file", file.getName().replaceAll(",", "-").replaceAll(" ", "%20"), requestFile);

        // add another part within the multipart request
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put(KEY_VENDERID, toRequestBody(user_id));
        Call<Result> resultCall = service.uploadImage(body, params);
        resultCall.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
            }
            @Override
            public void onFailure(Call<Result> call, Throwable t) {
            }
        });
        // Shown right after enqueueing, like the toast in uploadImage1.
        Toast.makeText(getApplicationContext(),"Image Update successfully!", Toast.LENGTH_LONG).show();
    }



    /**
     * Wraps a string as a text/plain body so it can go in the multipart params map.
     */
    public static RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
    /**
     * Loads the shop for uid and fills the header, description, social links, profile image, cover
     * and gallery grid. It is called from onCreate and again after a description update.
     */
    private void getPost() {

        String url = RetroClient.API_URL + "shop_detail.php?user_id="+uid;
        AsyncHttpClient client = new AsyncHttpClient();
        Log.d("ADD TO CART-->", url);
        client.post(url, new JsonHttpResponseHandler() {
            // The dialog is created in onStart and dismissed in onFinish, so it stays up until the
            // request ends, successful or not.
            ProgressDialog pd = null;

            @Override
            public void onStart() {
                pd = new ProgressDialog(barberprofileclick.this);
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
                try {
                    if (response != null) {
                        if (response.getString("success").equals("0")) {

                        }

                        // Only "success" equal to "1" fills the screen; any other value leaves the
                        // views as they are.
                        if (response.getString("success").equals("1")) {

                            Log.e("Tabs_one_malls", "Malls : " + response);
                            // A new list for each load, so a reload replaces the gallery rather
                            // than appending to it.
                            mListItem1= new ArrayList<ProductItem>();
                            // The shop record is the first element of the "data" array. Any
                            // missing key throws JSONException, which is caught below and stops
                            // parsing there, while values set before it keep their new values.
                            JSONObject jObj = response.getJSONArray("data").getJSONObject(0);

                            ProductItem item;
                            barbername.setText("Shop Name : "+jObj.getString("shop_name"));
                            shopname.setText("Address : "+jObj.getString("shop_address"));
                            desc.setText(jObj.getString("description"));
                            // shop_id and the two links are stored for the review and social
                            // buttons, which need a completed load.
                            shop_id=jObj.getString("shop_id");
                            download_link_fb=jObj.getString("fb");
                            download_link_insta=jObj.getString("insta");

                            // Picasso loads the profile image asynchronously and fits it to the
                            // view's size.
                            Picasso.with(barberprofileclick.this).load(jObj.getString("shop_image")).fit().into(roundedImageView);
                            // A cover_image of "0" means no cover, so the bundled bannershop
                            // drawable is used; any other value is treated as a URL and fetched by
                            // LoadBackground off the main thread.
                            if(jObj.getString("cover_image").equals("0")){

                                lin2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bannershop));
                            }  else {


                                // Start background task to download and showing cover photo
                                new LoadBackground(jObj.getString("cover_image"),"Barber shop").execute();


                            }

                            //list of gallary list
                            if(! response.getString("gallery_data").equals("0"))
                            {

                                // gallery_data is either the string "0" for no images or an array
                                // whose entries each give one gallery_image URL.
                                JSONArray jarr23 = response.getJSONArray("gallery_data");
                                for (int i = 0; i <jarr23.length(); i++) {
                                    JSONObject jObj23 = jarr23.getJSONObject(i);
                                    item = new ProductItem();
                                    item.setPimage(jObj23.getString("gallery_image"));

                                    mListItem1.add(item);
                                }
                            }

                            // A new adapter is set even when the gallery is empty, so an earlier
                            // grid is cleared.
                            AddToCartAdapter adapter=new AddToCartAdapter(barberprofileclick.this,mListItem1);
                            list.setAdapter(adapter);
                        }
                    }
                } catch (JSONException e) {
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
                Log.e("Tab1_Malls", "Malls : " + responseString);
            }
        });
    }

    /**
     * Grid adapter over gallery items; each cell shows one image and opens the full gallery for
     * this shop.
     */
    public class AddToCartAdapter extends BaseAdapter {
        ArrayList<ProductItem> mToppingListItem;

        private LayoutInflater inflater = null;

        Context ctx;

        /**
         * Keeps the list reference it is given; the list is shared with the caller.
         */
        public AddToCartAdapter(Context context, ArrayList<ProductItem> leads) {
            this.ctx = context;

            this.mToppingListItem = leads;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return mToppingListItem.size();
        }

        /**
         * Returns the position itself rather than the item; callers that need the item read the
         * list.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Each call inflates a new cell and does not reuse convertView. Picasso loads the image,
         * fitted and then stretched with FIT_XY to fill the cell.
         */
        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder dh;

            dh = new Holder();

            View rowView = inflater.inflate(R.layout.list_image_profile, null);
            dh.ivProductImage = (ImageView) rowView.findViewById(R.id.contactimage);
            Picasso.with(ctx).
                    load(mToppingListItem.get(position).getPimage()).
                    fit().
                    into(dh.ivProductImage);
            dh.ivProductImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // Every cell opens the same screen with the shop owner's id, whichever image was
            // tapped.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                        Intent i=new Intent(getApplicationContext(),GalleryDemoActivity.class);
                        i.putExtra("user_id",uid);
                        startActivity(i);
                }
            });

            return rowView;
        }

        /**
         * Holds the cell's views; getView fills ivProductImage only.
         */
        public class Holder {
            TextView address,like,pname,size;
            ImageView ivProductImage,btnMinus,btnPlus,favrite,favrite1;
            LinearLayout edit;
        }

    }
    // background image
    private class LoadBackground extends AsyncTask<String, Void, Drawable> {
        String applicationName ;
        /**
         * Takes the cover URL and a source name in the constructor; the execute arguments are not
         * read.
         */
        public LoadBackground(String Icon_url, String applicationName) {
            this.icon_url=Icon_url;
            this.applicationName=applicationName;
        }

        private String icon_url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Fetches the cover off the main thread. Any I/O or URL error is printed and yields null.
         */
        @Override
        protected Drawable doInBackground(String... args) {
            Drawable d = null;
            try {
                // Opens the URL and casts its content to an InputStream; the stream is closed once
                // the Drawable is built.
                InputStream is = (InputStream) this.fetch(icon_url);
                d = Drawable.createFromStream(is, applicationName);
                is.close();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return d;
        }

        /**
         * Opens a connection with java.net.URL; a bad address throws MalformedURLException, which
         * doInBackground catches.
         */
        private Object fetch(String address) throws MalformedURLException,
                IOException {

            URL url = new URL(address);
            return url.getContent();

        }

        /**
         * Runs on the main thread and sets the result as lin2's background; a null result from a
         * failed fetch clears the background.
         */
        @Override
        protected void onPostExecute(Drawable result) {
            super.onPostExecute(result);
            lin2.setBackgroundDrawable(result);

        }

    }
    /**
     * Back always goes to MainActivityMap. FLAG_ACTIVITY_CLEAR_TOP removes activities above an
     * existing copy of it, and finish closes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent i=new Intent(getApplicationContext(),MainActivityMap.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

}
