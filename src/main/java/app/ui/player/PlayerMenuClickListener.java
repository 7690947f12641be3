/*
 * Handles a choice in the player's menu by its position. 0 opens a new-playlist name dialog and 1
 * starts the add-to-playlist flow on a background executor. 2 and 3 open the time picker and
 * playback speed picker screens. 4 collapses the sliding panel and searches the current track, and
 * 5 shows the bookmarks dialog. Every position, including unknown ones, ends by dismissing the
 * menu dialog.
 */
package app.ui.player;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.components.CircularTimePicker;
import com.cydaria.components.PlaybackSpeedPicker;
import com.cydaria.gui.mediabrowser.PlayerFragment;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.constants.AppDispatchers;
import app.dispatch.DialogButtonClickListener;
import app.ui.ToastDialogs;

import io.freemusic.R;

import com.afollestad.materialdialogs.MaterialDialog;
import android.text.InputType;

public final class PlayerMenuClickListener implements DialogInterface.OnClickListener {
    public final PlayerFragment fragment;
    public final MainActivity activity;

    public PlayerMenuClickListener(final PlayerFragment fragment, final MainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final PlayerFragment fragment = this.fragment;
        final MainActivity activity = this.activity;
        // Stays null unless position 0 finds a host activity, which is how the code below knows
        // whether there is a dialog to show.
        MaterialDialog.Builder dialogBuilder = null;
        final int default_INDEX = PlayerFragment.DEFAULT_INDEX;
        switch (which) {
            default: {
                break;
            }
            case 0: {
                final FragmentActivity activity2 = fragment.getActivity();
                if (activity2 != null) {
                    final MaterialDialog.Builder dialogBuilder2 = dialogBuilder = new MaterialDialog.Builder(activity2);
                    dialogBuilder2.title(R.string.new_playlist);
                    dialogBuilder2.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT);
                    dialogBuilder2.positiveText(R.string.ok);
                    // The input has no hint and no prefill. The entered text goes to
                    // DialogButtonClickListener, built with the fragment, its activity and the
                    // argument 1.
                    dialogBuilder2.input((CharSequence) null, null, new DialogButtonClickListener(fragment, activity2, 1));
                }
                if (dialogBuilder != null) {
                    final MaterialDialog dialog = dialogBuilder.build();
                    final ToastDialogs instance = ToastDialogs.instance;
                    final BaseApplication.AnalyticsLogger companion = BaseApplication.analytics;
                    // Shown through ToastDialogs against the application's main activity
                    // reference, not the fragment's activity used to build it.
                    ToastDialogs.showDialogSafely(BaseApplication.mainActivity, dialog);
                    break;
                }
                break;
            }
            case 1: {
                final AppDispatchers instance2 = AppDispatchers.instance;
                // PlayerFragmentTask mode 1 reads the current track id off the main thread, then
                // posts the playlist dialog back to it.
                AppDispatchers.executor.execute(new PlayerFragmentTask(fragment, 1));
                break;
            }
            case 2: {
                final Context context = fragment.getActivity();
                final Intent intent = new Intent(context, CircularTimePicker.class);
                // A fragment with no activity makes checkNotNull throw here rather than skip,
                // since the intent above is already built.
                kotlin.jvm.internal.Intrinsics.checkNotNull(context);
                context.startActivity(intent);
                break;
            }
            case 3: {
                final Context context2 = fragment.getActivity();
                final Intent intent2 = new Intent(context2, PlaybackSpeedPicker.class);
                kotlin.jvm.internal.Intrinsics.checkNotNull(context2);
                context2.startActivity(intent2);
                break;
            }
            case 4: {
                kotlin.jvm.internal.Intrinsics.checkNotNull(activity);
                // Both the given activity and its sliding panel must be non-null, or checkNotNull
                // throws.
                final SlidingUpPanelLayout slidingPanel = activity.slidingPanel;
                kotlin.jvm.internal.Intrinsics.checkNotNull(slidingPanel);
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                final FragmentActivity currentActivity = fragment.getActivity();
                // The search runs only when the fragment's current activity is a MainActivity,
                // which need not be the activity this listener was given.
                if (currentActivity instanceof MainActivity) {
                    ((MainActivity)currentActivity).searchCurrentTrack();
                    break;
                }
                break;
            }
            case 5: {
                app.bookmark.BookmarksDialog.INSTANCE.show(fragment.requireActivity());
                break;
            }
        }
        // Reached after every branch, so the menu closes whatever position was chosen.
        dialogInterface.dismiss();
    }
}
