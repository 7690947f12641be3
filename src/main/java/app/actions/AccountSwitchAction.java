package app.actions;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cydaria.MainActivity;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The "switch account?" confirmation: signs the current account out of the client, clears the
 * drawer's account header, then starts a fresh sign-in so another account can be picked.
 * kind is the merged callback's case number; the account switch is the only one used (6).
 */
public final class AccountSwitchAction implements MaterialDialog.SingleButtonCallback {
    public final MainActivity activity;
    public final GoogleApiClient client;
    public final int kind;

    public AccountSwitchAction(MainActivity activity, GoogleApiClient client, int kind) {
        this.activity = activity;
        this.client = client;
        this.kind = kind;
    }

    /**
     * Neither dialog nor which is read, and kind plays no part here.
     */
    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // A new sign-in starts only after the sign-out result arrives, so it never overlaps the
        // old session.
        Auth.GoogleSignInApi.signOut(client).setResultCallback(status -> {
            // Passing null clears the drawer's account header before the picker appears.
            activity.handleSignInResult(null);
            activity.startGoogleSignIn();
        });
    }
}
