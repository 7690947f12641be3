/*
 * Keeps the app-open ad manager's showing flag in step with the full-screen ad's show and dismiss
 * callbacks.
 */
package app.ui.handlers;

import com.cydaria.AppOpenManager;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AppOpenAdCallback extends FullScreenContentCallback {

    public final AppOpenManager owner;

    public AppOpenAdCallback(AppOpenManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        AppOpenManager manager = owner;
        // On dismissal, the manager's ad reference is cleared together with the showing flag.
        manager.appOpenAd = null;
        manager.isAdShowing = false;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        owner.isAdShowing = true;
    }
}
