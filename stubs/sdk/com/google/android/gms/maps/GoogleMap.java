/*
 * Stand-in for Google Play services (see README): only the members the app calls, written for this
 * project.
 */
package com.google.android.gms.maps;

/** A map; the app keeps it only as the type of unused fields. */
public final class GoogleMap {
}
