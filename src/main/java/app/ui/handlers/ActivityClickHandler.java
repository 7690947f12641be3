/*
 * Routes a view click to one of seven behaviours chosen by an integer action, casting the stored
 * target to the type that action expects. Actions 0 to 5 act on the power-saver explainer, the
 * paywall, settings, lyrics, the rate dialog and the add-to-playlist dialog, and any other value
 * toggles a sliding-up panel. The creator must pair each action with a target of the matching
 * type, or the first click throws a ClassCastException.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.view.View;

import com.cydaria.BaseApplication;
import com.cydaria.DialogPowerSaverExplainerActivity;
import com.cydaria.MainActivity;
import com.cydaria.PaywallActivity;
import com.cydaria.SettingsActivity;
import com.cydaria.components.LyricsActivity;
import com.cydaria.components.options.Options;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;


import app.playback.PlayerBridge;
import app.ui.RateDialogFragment;
import app.playlist.dialog.AddToPlaylistFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityClickHandler implements View.OnClickListener {

    // Selects which handler runs for the target
    public final int action;

    /**
     * Receiver of the action; its runtime type must match what the chosen case casts it to.
     */
    public final Object target;

    public ActivityClickHandler(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                DialogPowerSaverExplainerActivity dialogPowerSaverExplainerActivity = (DialogPowerSaverExplainerActivity) this.target;
                // With picture-in-picture enabled, the main activity enters PiP mode if it still
                // exists, instead of playback being stopped; either way the explainer then closes.
                if (Options.pip) {
                    BaseApplication.AnalyticsLogger attachlistener2 = BaseApplication.analytics;
                    MainActivity mainActivity = BaseApplication.mainActivity;
                    if (mainActivity != null) {
                        mainActivity.enterPipMode();
                    }
                } else {
                    PlayerBridge.INSTANCE.stopPlayback();
                }
                dialogPowerSaverExplainerActivity.finish();
                return;
            case 1:
                PaywallActivity paywallActivity = (PaywallActivity) this.target;
                PaywallActivity.Companion paywallCompanion = PaywallActivity.Companion;
                // openMain runs before finish, so the paywall is still a live activity when it
                // starts the main screen.
                paywallActivity.openMain();
                paywallActivity.finish();
                return;
            case 2:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                int i2 = SettingsActivity.DEFAULT_STATE;
                settingsActivity.showOverlayPermissionPrompt();
                return;
            case 3:
                LyricsActivity lyricsActivity = (LyricsActivity) this.target;
                int i3 = LyricsActivity.defaultFlags;
                // The same stored query is both loaded and logged as the event parameter, so the
                // analytics entry records exactly what was shown.
                lyricsActivity.loadLyricsUrl(lyricsActivity.googleLyricsQuery);
                BaseApplication.analytics.logEvent("Lyrics translation", new String[][]{{"googleLyricsQuery", lyricsActivity.googleLyricsQuery}});
                return;
            case 4:
                RateDialogFragment rateDialogFragment = (RateDialogFragment) this.target;
                int i4 = RateDialogFragment.DEFAULT_VALUE;
                rateDialogFragment.rateApp();
                return;
            case 5:
                AddToPlaylistFragment.Factory factory = AddToPlaylistFragment.Factory;
                AddToPlaylistFragment addToPlaylistFragment = (AddToPlaylistFragment) this.target;
                // The new-playlist callback is optional; when it is set, it runs before the dialog
                // is dismissed.
                Function0<Unit> callback = addToPlaylistFragment.getOnNewPlaylist();
                if (callback != null) {
                    callback.invoke();
                }
                Dialog dialog = addToPlaylistFragment.getDialog();
                // checkNotNull throws if the fragment has no dialog, so this case only works while
                // the fragment is shown as a dialog.
                Intrinsics.checkNotNull(dialog);
                dialog.dismiss();
                return;
            default:
                SlidingUpPanelLayout slidingUpPanelLayoutCustom = (SlidingUpPanelLayout) this.target;
                // Taps are ignored while the panel is disabled or its touch is off.
                if (slidingUpPanelLayoutCustom.isEnabled() && slidingUpPanelLayoutCustom.isTouchEnabled()) {
                    // Expanded or anchored collapses; otherwise opens to anchored, or expanded when fully slid
                    SlidingUpPanelLayout.PanelState currentState = slidingUpPanelLayoutCustom.getPanelState();
                    // EXPANDED is both the value compared against and the fallback result; for
                    // example, a collapsed panel with anchor point 0.6 becomes ANCHORED, while
                    // with anchor point 1.0 it ends EXPANDED.
                    SlidingUpPanelLayout.PanelState newState = SlidingUpPanelLayout.PanelState.EXPANDED;
                    if (currentState != newState) {
                        SlidingUpPanelLayout.PanelState anchored = SlidingUpPanelLayout.PanelState.ANCHORED;
                        if (currentState != anchored) {
                            // With the anchor point at 1.0 or more (no anchor below the top)
                            // the panel is expanded instead of anchored.
                            if (slidingUpPanelLayoutCustom.getAnchorPoint() < 1.0f) {
                                newState = anchored;
                            }
                        } else {
                            newState = SlidingUpPanelLayout.PanelState.COLLAPSED;
                        }
                    } else {
                        newState = SlidingUpPanelLayout.PanelState.COLLAPSED;
                    }
                    slidingUpPanelLayoutCustom.setPanelState(newState);
                }
                return;
        }
    }
}
