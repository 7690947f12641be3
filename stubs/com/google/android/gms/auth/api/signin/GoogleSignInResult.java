// Stand-in for Google sign-in (play-services-auth), which is not served or rebuilt here.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Result;

/** The outcome of a sign-in attempt. Nobody is ever signed in here: no result is a success. */
public class GoogleSignInResult implements Result {

    public boolean isSuccess() {
        return false;
    }

    /** The signed-in account; null, as no sign-in succeeds. */
    public GoogleSignInAccount getSignInAccount() {
        return null;
    }
}
