// Stand-in for Google sign-in (play-services-auth), which is not served or rebuilt here.
package com.google.android.gms.auth;

/** A token request that the sign-in service refused. */
public class GoogleAuthException extends Exception {
}
