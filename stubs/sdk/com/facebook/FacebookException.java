/*
 * Stand-in for the Facebook SDK (see README): only the members the app calls, written for this
 * project. Sign-in runs through an activity result whose extras (id, name, email, photo) are the
 * signed-in account.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
