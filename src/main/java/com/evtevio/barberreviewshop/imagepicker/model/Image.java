package com.evtevio.barberreviewshop.imagepicker.model;

/**
 * One picked image, by its file path.
 */
public class Image {

    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
