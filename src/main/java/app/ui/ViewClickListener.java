/*
 * One click listener shared by many screens. The id given with the target picks a branch, which
 * casts the target to that screen's type and calls into it. The branches close pickers, load
 * lyrics, cycle the repeat mode, hide the power-saver explanation, send chat text, switch the file
 * tab to music, open a home playlist, and close the add-to-playlist dialog. A target that does not
 * match its id fails with ClassCastException.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.genres.GenreCatalog;
import app.filebrowser.FileTabFragment;
import app.filebrowser.MediaFilter;
import app.home.HomeFragment;
import app.playlist3.PlaylistUtil;
import app.playback.PlayerBridge;
import app.playlist.dialog.AddToPlaylistDialog;
import app.settings.SettingsStore;
import kotlin.jvm.functions.Function0;
import chat.ChatFragment;
import chat.MeMessage;
import kotlin.Unit;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.components.CircularTimePicker;
import com.cydaria.components.LyricsActivity;
import com.cydaria.components.PlaybackSpeedPicker;
import com.cydaria.components.options.Options;
import com.cydaria.gui.mediabrowser.PlayerFragment;
import com.cydaria.gui.mediabrowser.PlayerLockService;

import io.freemusic.R;

public final class ViewClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;

    public ViewClickListener(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    // The id selects which screen's click handling runs.
    @Override
    public final void onClick(View view) {
        switch (id) {
            case 0: {
                // Closes the time picker and makes no other change.
                CircularTimePicker picker = (CircularTimePicker) this.target;
                picker.finish();
                return;
            }
            case 1: {
                // Loads the page at the activity's azLyricsUrl, then logs an analytics event that
                // carries the same URL.
                LyricsActivity activity = (LyricsActivity) this.target;
                activity.loadLyricsUrl(activity.azLyricsUrl);
                BaseApplication.analytics.logEvent("Lyrics second", new String[][]{{"azLyricsUrl", activity.azLyricsUrl}});
                return;
            }
            case 2: {
                PlaybackSpeedPicker picker = (PlaybackSpeedPicker) this.target;
                float playbackSpeed = Options.playbackSpeed;
                float selectedSpeed = picker.getInitialSpeed();
                // Sets the speed back to the picker's initial value only when
                // Options.playbackSpeed differs from it, then closes the picker. For example, with
                // an initial speed of 1.0 and a current speed of 1.5, the picker is set back to
                // 1.0.
                if (playbackSpeed != selectedSpeed) {
                    picker.setSpeed(selectedSpeed);
                }
                picker.finish();
                return;
            }
            case 3: {
                PlayerFragment fragment = (PlayerFragment) this.target;
                // Repeat cycles from 0 to 2, from 2 to 1, and from anything else to 0. The new
                // value is saved synchronously before the button and the toast are updated.
                int repeat = Options.repeat;
                if (repeat == 0) {
                    Context context = fragment.getContext();
                    Options.repeat = 2;
                    SettingsStore.save(context);
                    if (PlayerBridge.service != null) {
                        Options.repeat = 2;
                    }
                } else if (repeat == 2) {
                    Context context = fragment.getContext();
                    Options.repeat = 1;
                    SettingsStore.save(context);
                    if (PlayerBridge.service != null) {
                        Options.repeat = 1;
                    }
                } else {
                    Context context = fragment.getContext();
                    Options.repeat = 0;
                    SettingsStore.save(context);
                    if (PlayerBridge.service != null) {
                        Options.repeat = 0;
                    }
                }
                fragment.updateRepeatButton();
                FragmentActivity activity = fragment.getActivity();
                // Options.repeat is read again after the update, so the toast names the new mode:
                // 0 shows repeat off, 2 shows repeat current, and 1 shows repeat all.
                int newRepeat = Options.repeat;
                if (newRepeat == 0) {
                    ToastDialogs.showShortToast(activity, R.string.repeat_off);
                } else if (newRepeat == 2) {
                    ToastDialogs.showShortToast(activity, R.string.repeat_current);
                } else if (newRepeat == 1) {
                    ToastDialogs.showShortToast(activity, R.string.repeat_all);
                }
                return;
            }
            case 4: {
                PlayerLockService service = (PlayerLockService) this.target;
                // Clears the power-saver explanation flag, saves it in the background, and redraws
                // the service's views so the change shows at once.
                Options.powerSaverExplanation = false;
                SettingsStore.saveAsync(service.context);
                service.refreshViews();
                return;
            }
            case 5: {
                ChatFragment fragment = (ChatFragment) this.target;
                EditText input = fragment.getInputField();
                String text = input.getText().toString();
                // Empty input sends nothing. Otherwise the text goes out as a MeMessage built from
                // -1, the current time and the text, and the field is then cleared.
                if (text.length() > 0) {
                    fragment.sendUserMessage(new MeMessage(-1L, MapUtils.currentTimeMillis(), text));
                    fragment.getInputField().setText("");
                }
                return;
            }
            case 6: {
                FileTabFragment fragment = (FileTabFragment) this.target;
                // The filter is set before the reload so that the reloaded list uses the music
                // filter.
                fragment.setMediaKind(MediaFilter.MUSIC);
                fragment.reload();
                return;
            }
            case 7: {
                HomeFragment fragment = (HomeFragment) this.target;
                // The activity is cast to MainActivity, so this branch needs the home fragment to
                // be hosted there.
                MainActivity activity = (MainActivity) fragment.getActivity();
                // Opens the first catalogue entry, the regional new-music playlist (kept 11 hours).
                MainActivity.openLink(activity, PlaylistUtil.INSTANCE.getRegionPath(), GenreCatalog.podcastPlaylists[0].name, 39600000L);
                return;
            }
            default: {
                AddToPlaylistDialog dialog = (AddToPlaylistDialog) this.target;
                Function0<Unit> onClose = dialog.getOnNewPlaylist();
                // The new-playlist callback is optional. The dialog is dismissed whether or not it is set.
                if (onClose != null) {
                    onClose.invoke();
                }
                dialog.getDialog().dismiss();
                return;
            }
        }
    }
}
