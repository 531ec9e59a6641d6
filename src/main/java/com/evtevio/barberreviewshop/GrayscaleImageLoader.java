package com.evtevio.barberreviewshop;

/**
 * The image loader the picker takes when its image-loader option is on. The device's chooser draws
 * its own previews, so the picker keeps it but has no use for it.
 */
public class GrayscaleImageLoader {
}
