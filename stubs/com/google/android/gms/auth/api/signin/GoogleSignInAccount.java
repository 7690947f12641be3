// Stand-in for Google sign-in (play-services-auth), which is not served or rebuilt here.
package com.google.android.gms.auth.api.signin;

/** A signed-in Google account. None is ever handed out here (nobody signs in). */
public class GoogleSignInAccount {
    private final String displayName;
    private final String email;

    GoogleSignInAccount(String displayName, String email) {
        this.displayName = displayName;
        this.email = email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }
}
