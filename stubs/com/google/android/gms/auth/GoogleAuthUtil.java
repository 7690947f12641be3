// Stand-in for Google sign-in (play-services-auth), which is not served or rebuilt here.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.io.IOException;

/** OAuth access tokens for a signed-in account. */
public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    /** A token for {@code account} and {@code scope} ("oauth2:" and the scope); a local one here. */
    public static String getToken(Context context, Account account, String scope)
            throws IOException, GoogleAuthException {
        // Returns a string made from the hash of account name and scope, without contacting any
        // service and never throwing. The library's getToken instead fetches a token through
        // Google Play services and can throw IOException or GoogleAuthException.
        return "local-" + Integer.toHexString((account.name + scope).hashCode());
    }
}
