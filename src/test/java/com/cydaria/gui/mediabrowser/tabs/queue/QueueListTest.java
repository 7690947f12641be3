/*
 * Starts the program on three songs, plays them as a queue and opens the player's queue list. It
 * then checks the rows and the marker on the playing row, tapping a row, dragging one, the row
 * menu, saving the queue as a playlist and scrolling to the playing entry. Actions go through the
 * list's row views and, for the drag, the touch helper's callback. Results are polled in the
 * service's current track and index, in the row titles and markers, and in the database. The
 * library is emptied after each test.
 */
package com.cydaria.gui.mediabrowser.tabs.queue;

import static app.Steps.emptyLibrary;
import static app.Steps.ids;
import static app.Steps.queueIs;
import static app.Steps.run;
import static app.Steps.tapPopupItem;
import static app.Steps.threeSongs;
import static app.Steps.trackIdsWhenSynced;
import static app.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.StartScreen;
import app.Steps;
import app.gui.queue.QueuePlaylistHelper;
import app.playback.PlayerBridge;

import com.cydaria.MainActivity;
import com.cydaria.gui.mediabrowser.PlayerFragment;
import com.cydaria.playback.PacedAudioTrack;

import io.freemusic.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The play queue list behind the player panel's queue button, from the program's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class QueueListTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;
    private PlayerFragment player;
    private RecyclerView list;
    private long alpha, beta, gamma;

    @Before
    public void playTheLibraryAndOpenTheQueue() throws Exception {
        threeSongs(folder.getRoot());
        activity = (MainActivity) StartScreen.start();
        // Waits for the three songs' ids, in the order Alpha, Beta, Gamma.
        List<Long> ids = trackIdsWhenSynced(3);
        alpha = ids.get(0);
        beta = ids.get(1);
        gamma = ids.get(2);
        // The service must be initialized before playTracks runs. The queue button is pressed only
        // once the engine plays.
        until(() -> PlayerBridge.service != null && PlayerBridge.service.isInitialized);
        run((scope, c) -> QueuePlaylistHelper.INSTANCE.playTracks(ids, c));
        until(() -> PlayerBridge.service.isPlayingNow());
        player = activity.playerFragment;
        player.queueButton.performClick();
        // The queue fragment's list, read after the button press has opened it.
        list = player.queueListFragment.recyclerView;
    }

    @After
    public void emptyTheLibrary() {
        emptyLibrary();
    }

    @Test
    public void showsTheQueueWithThePlayingRowMarkedATapPlaysARowAndADragChangesWhatPlaysNext() throws Exception {
        // The queue button leaves the player's flipper on child 1.
        assertEquals(1, player.viewFlipper.getDisplayedChild());
        until(() -> titles().equals(List.of("Alpha", "Beta", "Gamma")) && marked().equals(List.of(0)));

        // Tapping row 2 plays Gamma and moves the marker from row 0 to row 2.
        row(2).performClick();
        until(() -> PlayerBridge.service.currentTrackId == gamma && marked().equals(List.of(2)));

        // drag(0, 2) calls onMove for positions 1 and 2, turning Alpha, Beta, Gamma into Beta,
        // Gamma, Alpha. Gamma is still playing and now sits at index 1, so the next button must
        // play Alpha.
        drag(0, 2);
        queueIs(List.of(beta, gamma, alpha));
        until(() -> titles().equals(List.of("Beta", "Gamma", "Alpha")) && PlayerBridge.service.currentIndex == 1);
        activity.findViewById(R.id.next_button).performClick();
        until(() -> PlayerBridge.service.currentTrackId == alpha);
    }

    @Test
    public void theRowMenuPlaysNextAddsAndRemovesAndThePlayerMenuSavesTheQueue() throws Exception {
        until(() -> titles().size() == 3);
        // Play next on row 1, while Alpha plays at index 0, puts a second Beta right after Alpha.
        rowMenu(1, "Play next");
        queueIs(List.of(alpha, beta, beta, gamma));
        until(() -> titles().equals(List.of("Alpha", "Beta", "Beta", "Gamma")));
        // Add to queue on row 3 appends a second Gamma at the end.
        rowMenu(3, "Add to queue");
        queueIs(List.of(alpha, beta, beta, gamma, gamma));
        until(() -> titles().equals(List.of("Alpha", "Beta", "Beta", "Gamma", "Gamma")));
        // Removing row 0, the playing Alpha, leaves four entries.
        rowMenu(0, "Remove from queue");
        queueIs(List.of(beta, beta, gamma, gamma));
        // Removing the playing entry moves on to the next one (it stopped and emptied the player).
        until(() -> PlayerBridge.service.currentTrackId == beta && PlayerBridge.service.isPlayingNow());

        // The player's more menu opens and its first item is clicked with no row view. That item
        // leads to the name dialog read next.
        activity.findViewById(R.id.more_bar).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        MaterialDialog name = (MaterialDialog) ShadowDialog.getLatestDialog();
        name.getInputEditText().setText("Saved");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        // The save counts as done once its toast appears. The saved rows must keep queue order,
        // duplicates included.
        until(() -> "Saved playlist was created".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(beta, beta, gamma, gamma), ids("select media_id from playlist_track pt join playlist p"
                + " on p.id = pt.playlist_id where p.name = 'Saved' and p.type = 'USER' order by pt.position"));
    }

    @Test
    public void openingTheQueueScrollsToThePlayingEntry() throws Exception {
        player.queueButton.performClick();
        // Forty copies of Alpha then Gamma make 41 entries, with Gamma at index 40, far below the
        // first rows a screen shows.
        List<Long> many = new ArrayList<>(Collections.nCopies(40, alpha));
        many.add(gamma);
        run((scope, c) -> QueuePlaylistHelper.INSTANCE.playTracks(many, c));
        // Index 40 is played directly, so Gamma is the playing entry before the queue is opened
        // again.
        run((scope, c) -> PlayerBridge.INSTANCE.playFromIndex(40, false, c));
        until(() -> PlayerBridge.service.currentTrackId == gamma && list.getAdapter().getItemCount() == 41);
        player.queueButton.performClick();
        // Passes when the layout manager's last visible row is 40, the playing entry.
        until(() -> row(0) != null && ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() == 40);
    }

    private void rowMenu(int position, String title) {
        // Opens the row's popup through its more button, then taps the item with the given title.
        row(position).findViewById(R.id.more).performClick();
        tapPopupItem(activity, title);
    }

    private View row(int position) {
        return Steps.row(list, position);
    }

    /** Drags row {@code from} down to {@code to} through the list's touch helper, as a finger does. */
    private void drag(int from, int to) throws Exception {
        ItemTouchHelper helper = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) helper = (ItemTouchHelper) list.getItemDecorationAt(i);
        }
        // The callback sits in a private field of ItemTouchHelper, so it is read by reflection
        // through the field's name.
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) f.get(helper);
        RecyclerView.ViewHolder held = list.getChildViewHolder(row(from));
        // Non-zero movement flags show the held row can be dragged at all.
        assertTrue(callback.getMovementFlags(list, held) != 0);
        // Each onMove moves the held row one position, as a finger passes over each row in turn.
        // clearView then ends the drag, as lifting the finger does.
        for (int p = from + 1; p <= to; p++) {
            callback.onMove(list, held, list.findViewHolderForAdapterPosition(p));
        }
        callback.clearView(list, held);
    }

    private List<String> titles() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Binds each row through Steps.row and reads its name view, so the list reflects what
            // the rows show, not the service's queue.
            out.add(((TextView) row(i).findViewById(R.id.name)).getText().toString());
        }
        return out;
    }

    private List<Integer> marked() {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Collects the rows whose equalizer view is visible. Only the playing row is expected
            // there.
            if (row(i).findViewById(R.id.equalizer_view).getVisibility() == View.VISIBLE) out.add(i);
        }
        return out;
    }
}
