/*
 * Stand-in for Google Play services (see README): only the members the app calls, written for this
 * project.
 */
package com.google.android.gms.common.api;

/** Names an API that a GoogleApiClient is built with; O is the type of its options. */
public final class Api<O> {
}
