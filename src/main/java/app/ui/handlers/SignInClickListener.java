/*
 * Handles clicks for two controls, chosen by mode. Mode 0 hides the overlay. Any other mode acts
 * as the sign-in button: if a successful sign-in is already stored, it asks before switching
 * accounts; otherwise it starts the sign-in flow.
 */
package app.ui.handlers;

import android.view.View;

import com.cydaria.MainActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

import app.actions.AccountSwitchAction;
import app.ui.ToastDialogs;
import io.freemusic.R;

public final class SignInClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public SignInClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity snapshot;
        switch (mode) {
            case 0: {
                snapshot = this.activity;
                snapshot.setOverlayVisible(false);
                break;
            }
            default: {
                snapshot = this.activity;
                GoogleSignInResult signInResult = snapshot.signInResult;
                // Already signed in: ask before switching accounts
                if (signInResult != null && signInResult.isSuccess()) {
                    GoogleApiClient googleApiClient = snapshot.googleApiClient;
                    if (googleApiClient != null) {
                        // Confirming runs AccountSwitchAction with mode 6. The dialog gets null
                        // for its other callback.
                        ToastDialogs.showConfirmDialog(snapshot, R.string.switch_account_question, new AccountSwitchAction(snapshot, googleApiClient, 6), null);
                    }
                } else {
                    snapshot.startGoogleSignIn();
                }
            }
        }
    }
}
