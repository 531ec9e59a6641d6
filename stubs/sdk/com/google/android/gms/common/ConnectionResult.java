/*
 * Stand-in for Google Play services (see README): only the members the app calls, written for this
 * project.
 */
package com.google.android.gms.common;

/** Why a GoogleApiClient failed to connect; the stand-in never fails. */
public final class ConnectionResult {
}
