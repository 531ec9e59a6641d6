/*
 * Shares one lazily created instance, and every start call launches the given picker with request
 * code 3000 and then returns the same subject.
 */
package com.evtevio.barberreviewshop.rximagepicker;

import android.content.Context;

import com.evtevio.barberreviewshop.imagepicker.features.ImagePicker;
import com.evtevio.barberreviewshop.imagepicker.model.Image;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Starts an image picker and hands back an Observable of the images it picks.
 */
public class RxImagePicker {

    private static final int RC_IMAGE_PICKER = 3000;
    private static RxImagePicker instance;
    /**
     * A PublishSubject replays nothing, so a subscriber sees only the lists emitted after it
     * subscribes.
     */
    private final PublishSubject<List<Image>> pickedImages = PublishSubject.create();

    public static RxImagePicker getInstance() {
        if (instance == null) {
            instance = new RxImagePicker();
        }
        return instance;
    }

    public Observable<List<Image>> start(Context context, ImagePicker imagePicker) {
        imagePicker.start(RC_IMAGE_PICKER);
        return pickedImages;
    }
}
