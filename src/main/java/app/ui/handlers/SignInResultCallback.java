/*
 * Receives the outcome of a sign-in request, stores it on the activity and then passes it to the
 * activity's handler.
 */
package app.ui.handlers;

import com.cydaria.MainActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

public final class SignInResultCallback implements ResultCallback {
    public final MainActivity activity;

    public SignInResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Result result) {
        GoogleSignInResult signInResult = (GoogleSignInResult) result;
        // The result is stored before it is handled, so the handler and later clicks on the
        // sign-in button see it. Any result that is not a GoogleSignInResult fails at the cast
        // above.
        this.activity.signInResult = signInResult;
        this.activity.handleSignInResult(signInResult);
    }
}
