// Stand-in for Google sign-in (play-services-auth), which is not served or rebuilt here.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Result;

/** The outcome of a sign-in attempt: a success when it holds an account. */
public class GoogleSignInResult implements Result {
    private final GoogleSignInAccount account;

    public GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    /** The signed-in account; null when the sign-in failed. */
    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
