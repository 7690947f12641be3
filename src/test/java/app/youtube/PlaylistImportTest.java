/*
 * Drives the drawer's import item end to end under Robolectric. The first tap starts a sign-in
 * activity whose result the test feeds back by hand. A second tap, with the content server
 * failing, must end in the loading-error toast. A third tap opens a list picker; after rows are
 * clicked and confirmed, the test expects the Seasons playlist stored with two tracks, checked
 * through SQL in stored(), and shown in the Playlists tab. Tapping the account header and
 * confirming then signs out.
 */
package app.youtube;

import static app.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.view.Menu;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;

import app.StartScreen;
import app.Steps;
import app.database.AppDatabaseAccess;
import app.ui.handlers.AppHolder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cydaria.MainActivity;
import com.google.android.material.navigation.NavigationView;

import io.freemusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.playlist.PlaylistTabFragment;
import standin.content.ContentServer;

/**
 * The drawer's YouTube import: sign in, the account's playlists from the Data API stand-in, the picked one
 * stored with its videos and shown in the Playlists tab; a failed request and signing out.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistImportTest {

    @Test
    public void signInListsTheAccountsPlaylistsAndThePickedOneIsStoredWithItsTracks() throws Exception {
        // The library starts empty, so the single row expected in the Playlists tab below can only
        // come from this import.
        Steps.emptyLibrary();
        MainActivity activity = (MainActivity) StartScreen.start();
        // The client and the header view are set up asynchronously after start; tapping the import
        // item earlier would find no client to sign in with.
        until(() -> activity.googleApiClient != null && activity.accountEmailView != null);
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        drawer.performIdentifierAction(R.id.drawerImport, 0);
        // Robolectric does not run the started activity, so its result is delivered by hand:
        // RESULT_OK, reusing the request intent as the result data.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);
        // The token is set asynchronously after the result arrives, and the later import taps rely
        // on it.
        until(() -> activity.importToken != null);
        assertEquals("user@localhost", activity.accountEmailView.getText().toString());

        // With the server failing, this tap must end in the error toast instead of the picker; the
        // finally clears the flag even if the wait fails, so later steps and tests get a working
        // server.
        ContentServer.setFailing(true);
        try {
            drawer.performIdentifierAction(R.id.drawerImport, 0);
            until(() -> activity.getString(R.string.error_loading_playlists).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            ContentServer.setFailing(false);
        }

        drawer.performIdentifierAction(R.id.drawerImport, 0);
        // Both the type and isShowing are polled, since the latest dialog may still be an earlier
        // one or not shown yet.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> offered = new ArrayList<>();
        // Labels are read from the list's adapter items through String.valueOf, so the comparison
        // does not depend on drawn rows.
        for (int i = 0; i < picker.getListView().getCount(); i++) offered.add(String.valueOf(picker.getListView().getItemAtPosition(i)));
        // The localized liked-videos entry comes first, then the account's playlists in the order
        // asserted.
        assertEquals(List.of(activity.getString(R.string.liked_videos), "First Light", "Open Roads", "Seasons"), offered);
        // Rows 0, 1 and 2 are clicked, using the same number as position and id; getChildAt needs
        // those rows already laid out in the dialog's list.
        for (int i = 0; i < 3; i++) picker.getListView().performItemClick(picker.getListView().getChildAt(i), i, i);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Storing happens after the confirm returns, so the test polls for two rows before
        // comparing their order.
        until(() -> stored("Seasons").size() == 2);
        // stored() orders by position, so this also checks that the tracks keep the order in which
        // they were served.
        assertEquals(List.of("Mira Stone / Summer Rain - Seasons", "Mira Stone / City Lights - Seasons"), stored("Seasons"));
        // Slot 5 of the tab-index table gives the pager position of the Playlists tab, which the
        // import is expected to switch to.
        int index = AppHolder.getInstance().getTabIndices()[5];
        until(() -> activity.viewPager.getCurrentItem() == index);
        PlaylistTabFragment tab = (PlaylistTabFragment) ((FragmentPagerAdapter) activity.viewPager.getAdapter()).getItem(index);
        // Both the adapter count and the name shown in the first bound row are polled until they
        // match.
        until(() -> tab.getTrackAdapter() != null && tab.getTrackAdapter().getItemCount() == 1
                && "Seasons".equals(((TextView) Steps.row(tab.getRecyclerView(), 0).findViewById(R.id.pl_name)).getText().toString()));

        // Signed in, the account's header asks to switch: yes signs out and offers the sign-in again.
        activity.accountEmailView.performClick();
        // The switch confirmation is a MaterialDialog, not a platform AlertDialog, hence the
        // different cast and button lookup.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        until(() -> activity.getString(R.string.sign_in).equals(activity.accountEmailView.getText().toString()));
        // Signing out must drop the import token too, so a later import tap starts the sign-in
        // again.
        assertNull(activity.importToken);
    }

    /** The stored playlist's tracks as "artist / title", in its order. */
    private static List<String> stored(String playlist) {
        List<String> tracks = new ArrayList<>();
        // Joins playlists to their link rows and the tracks by media_id, filters by playlist name
        // and orders by link position; an unknown name gives an empty list, and try-with-resources
        // closes the cursor.
        try (Cursor c = AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getReadableDatabase().query(
                "select t.artist, t.title from playlist p join playlist_track pt on pt.playlist_id = p.id"
                        + " join track t on t.id = pt.media_id where p.name = ? order by pt.position", new Object[]{playlist})) {
            while (c.moveToNext()) tracks.add(c.getString(0) + " / " + c.getString(1));
        }
        return tracks;
    }
}
