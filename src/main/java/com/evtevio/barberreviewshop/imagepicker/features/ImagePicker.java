/*
 * Wraps the system chooser in a fluent builder. create stores the application context statically,
 * the setters record a single flag and a chooser title, and start launches ACTION_GET_CONTENT with
 * the caller's request code. The caller's onActivityResult then passes the result Intent to the
 * static getImages. getImages collects URIs from ClipData or from the single data URI, turns each
 * into a file path, and drops any it cannot resolve. It depends on create having run earlier in
 * the process, because mediaStorePath queries through the stored context.
 */
package com.evtevio.barberreviewshop.imagepicker.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.evtevio.barberreviewshop.GrayscaleImageLoader;
import com.evtevio.barberreviewshop.imagepicker.model.Image;

import java.util.ArrayList;

/**
 * Builds a request for the device's image chooser (ACTION_GET_CONTENT, image/*) and reads the
 * picked files back from its result. Options that the device's chooser has no use for (camera,
 * folders, limits, directories, image loader) only return the builder.
 */
public class ImagePicker {

    /**
     * Static so that the static getImages can reach a ContentResolver; each create call overwrites
     * it.
     */
    private static Context resolverContext;
    private final Activity activity;
    /**
     * False until single() runs, so a picker left unconfigured asks for multiple selection.
     */
    private boolean single;
    /**
     * Null unless imageTitle is called, in which case the chooser shows its default title.
     */
    private String imageTitle;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        resolverContext = activity.getApplicationContext();
        return new ImagePicker(activity);
    }

    public ImagePicker returnAfterFirst(boolean returnAfterFirst) {
        return this;
    }

    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker folderTitle(String folderTitle) {
        return this;
    }

    public ImagePicker imageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
        return this;
    }

    public ImagePicker imageLoader(GrayscaleImageLoader imageLoader) {
        return this;
    }

    public ImagePicker single() {
        single = true;
        return this;
    }

    public ImagePicker multi() {
        single = false;
        return this;
    }

    public ImagePicker limit(int limit) {
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker imageDirectory(String directory) {
        return this;
    }

    public ImagePicker imageFullDirectory(String path) {
        return this;
    }

    public ImagePicker origin(ArrayList<Image> images) {
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The multiple flag is only a request. A chooser that returns one image still works,
        // because getImages also reads getData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !single);
        activity.startActivityForResult(Intent.createChooser(intent, imageTitle), requestCode);
    }

    /** The picked files' paths, from file URIs or MediaStore's DATA column. */
    public static ArrayList<Image> getImages(Intent data) {
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        // ClipData is checked first because multi-select results arrive there. With neither
        // ClipData nor data, the list comes back empty.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<Image> images = new ArrayList<>();
        for (Uri uri : uris) {
            // file URIs already carry the path, and every other scheme goes through MediaStore. A
            // null path drops that image, so the list can be shorter than the selection.
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : mediaStorePath(uri);
            if (path != null) {
                images.add(new Image(path));
            }
        }
        return images;
    }

    private static String mediaStorePath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // Needs create() to have set resolverContext beforehand; otherwise this line throws
        // NullPointerException.
        Cursor cursor = resolverContext.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor gives null. getColumnIndexOrThrow throws IllegalArgumentException
            // when the result has no DATA column.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : null;
        } finally {
            // In finally, so the cursor is closed on a return and on a throw alike.
            cursor.close();
        }
    }
}
