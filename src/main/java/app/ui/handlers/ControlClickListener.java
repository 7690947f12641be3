/*
 * One click listener class serves seven controls, picked by the mode code given to the
 * constructor, and casts the single target object to the type that mode expects. Modes 0 to 5
 * cover the paywall purchase button, a RecyclerView item click, the sleep timer off button, a
 * playback speed preset, the shuffle toggle and the file tab's show-all button. Any other mode
 * runs the playlist tab's import button. A target whose type does not match the mode ends in a
 * ClassCastException on click.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.PaywallActivity;
import com.cydaria.components.CircularTimePicker;
import com.cydaria.components.PlaybackSpeedPicker;
import com.cydaria.components.options.Options;
import com.cydaria.gui.components.seekark.SeekArc;
import com.cydaria.gui.mediabrowser.PlayerFragment;
import com.cydaria.playback.PlayerService;

import app.filebrowser.FileTabFragment;
import app.filebrowser.MediaFilter;
import app.playback.PlayerBridge;
import app.playlist.PlaylistTabFragment;
import app.settings.SettingsStore;
import app.ui.ToastDialogs;

import io.freemusic.R;

import kotlin.jvm.internal.Intrinsics;

/** View.OnClickListener impls for paywall, list items, pickers, player and tab controls,
 *  selected by mode. */
public final class ControlClickListener implements View.OnClickListener {

    /**
     * Any value outside 0 to 5 selects the playlist import branch.
     */
    public final int mode;
    public final Object target;

    public ControlClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            // PaywallActivity button
            case 0 -> {
                PaywallActivity paywallActivity = (PaywallActivity) target;
                PaywallActivity.Companion paywallCompanion = PaywallActivity.Companion;
                Intrinsics.checkNotNullParameter(paywallActivity, "this$0");
                paywallActivity.purchase();
            }
            // RecyclerView item click
            case 1 -> {
                RecyclerItemClickSupport recyclerItemClickSupport = (RecyclerItemClickSupport) target;
                Intrinsics.checkNotNullParameter(recyclerItemClickSupport, "this$0");
                // With no item listener registered, the click is ignored.
                if (recyclerItemClickSupport.listener != null) {
                    // The clicked view v must be a direct child of the RecyclerView, since
                    // getChildViewHolder looks up the holder of that child and throws otherwise.
                    RecyclerView.ViewHolder childViewHolder =
                            recyclerItemClickSupport.recyclerView.getChildViewHolder(v);
                    RecyclerItemClickSupport.ItemClickListener itemClickListener =
                            recyclerItemClickSupport.listener;
                    Intrinsics.checkNotNull(itemClickListener);
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is
                    // being removed or the layout is pending. That value is passed on unchanged.
                    itemClickListener.onItemClick(childViewHolder.getAdapterPosition());
                }
            }
            // CircularTimePicker timer off button
            case 2 -> {
                CircularTimePicker circularTimePicker = (CircularTimePicker) target;
                int i = CircularTimePicker.UNSET;
                Intrinsics.checkNotNullParameter(circularTimePicker, "this$0");
                PlayerService service = PlayerBridge.service;
                // Timers are reset only when the player service exists, but the confirmation
                // message and closing the picker happen either way.
                if (service != null) {
                    service.resetTimers();
                }
                ToastDialogs toastDialogs = ToastDialogs.instance;
                ToastDialogs.showPostedMessage(R.string.sleep_timer_off, circularTimePicker.activity);
                circularTimePicker.finish();
            }
            // PlaybackSpeedPicker preset button
            case 3 -> {
                PlaybackSpeedPicker playbackSpeedPicker = (PlaybackSpeedPicker) target;
                int i = PlaybackSpeedPicker.UNSET;
                Intrinsics.checkNotNullParameter(playbackSpeedPicker, "this$0");
                // The preset always sets 1.4. The arc is then refreshed from Options.playbackSpeed
                // times 100, truncated to int, so a stored speed of 0.5 would show as 50.
                playbackSpeedPicker.setSpeed(1.4f);
                SeekArc seekArc = playbackSpeedPicker.seekArc;
                // With no arc, only the speed changes.
                if (seekArc != null) {
                    seekArc.setProgress((int) (Options.playbackSpeed * 100));
                }
            }
            // PlayerFragment shuffle toggle
            case 4 -> {
                PlayerFragment playerFragment = (PlayerFragment) target;
                int defaultIndex = PlayerFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(playerFragment, "this$0");
                Context context = playerFragment.getActivity();
                // The application context is null when the fragment is detached, and
                // saveProperties is still called with that null.
                Context applicationContext = context != null ? context.getApplicationContext() : null;
                Options options = Options.INSTANCE;
                // Flips the shared shuffle option and saves it, before the toast and the button
                // update read it back.
                Options.shuffle = !Options.shuffle;
                SettingsStore.saveProperties(applicationContext);
                boolean z = Options.shuffle;
                PlayerService service = PlayerBridge.service;
                if (service != null) {
                    Options.shuffle = z;
                }
                FragmentActivity activity = playerFragment.getActivity();
                ToastDialogs toastDialogs = ToastDialogs.instance;
                // Throws if the fragment is no longer attached to an activity.
                Intrinsics.checkNotNull(activity);
                ToastDialogs.showShortToast(activity, Options.shuffle ? R.string.shuffle_on : R.string.shuffle_off);
                playerFragment.updateShuffleButton();
            }
            // FileTabFragment: show all media
            case 5 -> {
                FileTabFragment fileTabFragment = (FileTabFragment) target;
                Intrinsics.checkNotNullParameter(fileTabFragment, "this$0");
                // The filter is set before reload so the reloaded list uses the all-media filter.
                fileTabFragment.setMediaKind(MediaFilter.ALL);
                fileTabFragment.reload();
            }
            // PlaylistTabFragment button
            default -> {
                PlaylistTabFragment playlistTabFragment = (PlaylistTabFragment) target;
                int i = PlaylistTabFragment.MENU_GROUP_ID;
                Intrinsics.checkNotNullParameter(playlistTabFragment, "this$0");
                BaseApplication.AnalyticsLogger analyticsLogger = BaseApplication.analytics;
                MainActivity mainActivity = BaseApplication.mainActivity;
                // Relies on the application's stored main activity being set; throws otherwise.
                Intrinsics.checkNotNull(mainActivity);
                mainActivity.startImport();
                // The reload runs as soon as startImport returns.
                playlistTabFragment.reloadPlaylist();
            }
        }
    }
}
