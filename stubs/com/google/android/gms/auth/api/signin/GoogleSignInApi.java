// Stand-in for Google sign-in (play-services-auth), which is not served or rebuilt here.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/** Sign-in through a GoogleApiClient. Only the sign-in the user starts signs in (a local account). */
public interface GoogleSignInApi {

    /** The sign-in screen's intent. */
    Intent getSignInIntent(GoogleApiClient client);

    /** Signs in without a screen: the result is never a success. */
    PendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client);

    /** The result the sign-in screen sent back: the plain local account. */
    GoogleSignInResult getSignInResultFromIntent(Intent data);

    /** Signs the client's account out. */
    PendingResult<Status> signOut(GoogleApiClient client);
}
