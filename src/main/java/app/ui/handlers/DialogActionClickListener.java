/*
 * Dispatches a click to one of six handlers picked by the integer action, casting the target to
 * the type that handler needs. Action 0 closes the smart-player prompt, 1 starts a paywall
 * purchase, 2 applies the sleep-timer picker, 3 sets playback speed to 1.2, 4 opens a new-playlist
 * name dialog, and any other value performs back navigation on an AppCompatActivity. A target of
 * the wrong type throws a ClassCastException on click.
 */
package app.ui.handlers;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.cydaria.BaseApplication;
import com.cydaria.DialogTurnOnSmartPlayer;
import com.cydaria.PaywallActivity;
import com.cydaria.components.CircularTimePicker;
import com.cydaria.components.PlaybackSpeedPicker;
import com.cydaria.components.options.Options;
import com.cydaria.gui.components.seekark.SeekArc;
import com.cydaria.playback.PlayerService;

import app.constants.UiUtil;
import com.afollestad.materialdialogs.MaterialDialog;
import app.playback.PlayerBridge;
import app.playback.SleepTimerTask;
import app.playlist.PlaylistTabFragment;
import app.settings.SettingsStore;
import app.ui.ToastDialogs;

import io.freemusic.R;

import java.util.Arrays;
import java.util.Timer;

public final class DialogActionClickListener implements View.OnClickListener {

    // Selects which handler runs for the target
    public final int action;

    /**
     * Receiver of the action; the chosen case casts it to its own expected type.
     */
    public final Object target;

    public DialogActionClickListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                DialogTurnOnSmartPlayer dialogTurnOnSmartPlayer = (DialogTurnOnSmartPlayer) this.target;
                dialogTurnOnSmartPlayer.finish();
                return;
            case 1:
                PaywallActivity paywallActivity = (PaywallActivity) this.target;
                PaywallActivity.Companion paywallCompanion = PaywallActivity.Companion;
                paywallActivity.purchase();
                return;
            case 2:
                CircularTimePicker circularTimePicker = (CircularTimePicker) this.target;
                int i2 = CircularTimePicker.UNSET;
                SeekArc seekArc = circularTimePicker.seekArc;
                // With no arc the sleep time falls back to 60 minutes; the value is saved to
                // settings before the timer is restarted, so it is kept even when no service is
                // running.
                Options.sleepTime = seekArc != null ? seekArc.getProgress() : 60;
                SettingsStore.saveProperties(circularTimePicker.activity);
                PlayerService service = PlayerBridge.service;
                if (service != null) {
                    // The current timer is cancelled before a new one is scheduled, so the earlier
                    // selection does not also fire.
                    service.cancelSleepTimer();
                }
                int sleepTime = Options.sleepTime;
                PlayerService service2 = PlayerBridge.service;
                // When no service is bound, the time is still saved and announced, but no timer is
                // scheduled.
                if (service2 != null) {
                    // Restart the sleep timer; sleepTime is in minutes
                    PlayerService.sleepTimerStart = System.currentTimeMillis();
                    // For example, 45 minutes gives 2,700,000 ms; the start time, duration, timer
                    // and task all live in static fields on PlayerService.
                    PlayerService.sleepTimerDuration = sleepTime * 60000;
                    (PlayerService.sleepTimer = new Timer("SleepTimer", true))
                            .schedule(PlayerService.sleepTimerTask = new SleepTimerTask(service2), PlayerService.sleepTimerDuration);
                }
                ToastDialogs toastDialogs = ToastDialogs.instance;
                String string = circularTimePicker.getString(R.string.sleep_timer_comment);
                // The toast text fills the chosen minutes into the string resource's format.
                String format = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(Options.sleepTime)}, 1));
                ToastDialogs.postMessage(format, circularTimePicker.activity);
                circularTimePicker.finish();
                return;
            case 3:
                PlaybackSpeedPicker playbackSpeedPicker = (PlaybackSpeedPicker) this.target;
                int i3 = PlaybackSpeedPicker.UNSET;
                playbackSpeedPicker.setSpeed(1.2f);
                SeekArc seekArc2 = playbackSpeedPicker.seekArc;
                if (seekArc2 != null) {
                    // Syncs the arc to the stored speed in hundredths, so 1.2 shows as 120.
                    seekArc2.setProgress((int) (Options.playbackSpeed * 100));
                    return;
                }
                return;
            case 4:
                PlaylistTabFragment playlistTabFragment = (PlaylistTabFragment) this.target;
                int i4 = PlaylistTabFragment.MENU_GROUP_ID;
                FragmentActivity activity = playlistTabFragment.getActivity();
                // A detached fragment has no activity, so the click does nothing.
                if (activity != null) {
                    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
                    dialogBuilder.title(R.string.new_playlist);
                    // Input type 49 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_EMAIL_SUBJECT.
                    dialogBuilder.inputType(49);
                    dialogBuilder.positiveText(R.string.ok);
                    // The entered name goes to DialogButtonClickListener action 4, together with
                    // the activity and the fragment.
                    dialogBuilder.input(null, null, new app.dispatch.DialogButtonClickListener(activity, playlistTabFragment, 4));
                    ToastDialogs toastDialogs2 = ToastDialogs.instance;
                    MaterialDialog dialog2 = dialogBuilder.build();
                    BaseApplication.AnalyticsLogger attachlistener = BaseApplication.analytics;
                    // The dialog is shown through the main activity rather than the fragment's own
                    // activity.
                    ToastDialogs.showDialogSafely(BaseApplication.mainActivity, dialog2);
                    return;
                }
                return;
            default:
                AppCompatActivity appCompatActivity = (AppCompatActivity) this.target;
                UiUtil uiUtil = UiUtil.INSTANCE;
                appCompatActivity.onBackPressed();
                return;
        }
    }
}
