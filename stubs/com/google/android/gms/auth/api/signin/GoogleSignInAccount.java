// Stand-in for Google sign-in (play-services-auth), which is not served or rebuilt here.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

/** A signed-in Google account: here only the plain local one that a sign-in the user starts gives. */
public class GoogleSignInAccount {
    private final String displayName;
    private final String email;

    public GoogleSignInAccount(String displayName, String email) {
        this.displayName = displayName;
        this.email = email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    /** The device account behind it, named by its email. */
    public Account getAccount() {
        // A null email makes Account throw here, where the SDK returns null.
        return new Account(email, "com.google");
    }
}
