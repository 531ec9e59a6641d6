/*
 * Stand-in for Google Play services (see README): only the members the app calls, written for this
 * project.
 */
package com.google.android.gms.common.api;

/** The type of a call's result; the app reads no member of it. */
public interface Result {
}
