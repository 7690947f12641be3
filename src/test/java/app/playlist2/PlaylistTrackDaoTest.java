/*
 * Checks PlaylistTrackDao's edits to playlist_track on a database that setup empties and fills
 * with four tracks and the user playlist Mix. Rows are written straight in with Db.entries and
 * read back with Db.order as id@position strings, then compared with Db.at. Each assertion
 * therefore checks both the order and that positions run 0 to n-1 with no gaps. Suspend DAO calls
 * run through Db.io on the IO dispatcher.
 */
package app.playlist2;

import static app.playlist2.Db.at;
import static app.playlist2.Db.entries;
import static app.playlist2.Db.io;
import static app.playlist2.Db.order;
import static app.playlist2.Db.playlist;
import static app.playlist2.Db.track;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.gui.queue.QueuePlaylistHelper;
import app.model2.Playlist;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The playlist and queue entries (playlist_track): positions run 0 to n-1 in play order. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTrackDaoTest {
    private PlaylistTrackDao dao;
    /**
     * p is Mix; a, b, c and d are tracks titled Alpha, Beta, Gamma and Delta.
     */
    private long p, a, b, c, d;

    @Before
    public void tracksAndPlaylist() {
        Db.open();
        dao = Db.db().playlistTrackDao();
        a = track("/m/a.mp3", "Alpha", "X", "", "");
        b = track("/m/b.mp3", "Beta", "X", "", "");
        c = track("/m/c.mp3", "Gamma", "X", "", "");
        d = track("/m/d.mp3", "Delta", "X", "", "");
        p = playlist("Mix", "USER");
    }

    @Test
    public void appendTrackAddsAtTheEnd() throws Exception {
        entries(p, a, b);
        io((s, k) -> dao.appendTrack(p, c, k));
        assertEquals(at(a, b, c), order(p));
    }

    @Test
    public void insertTrackAtPlaysNext() throws Exception {
        entries(p, a, b, c);
        // d takes position 1 and b and c shift to 2 and 3.
        io((s, k) -> dao.insertTrackAt(1, p, d, k));
        assertEquals(at(a, d, b, c), order(p));
    }

    @Test
    public void removeTrackAtClosesTheGap() throws Exception {
        entries(p, a, b, c);
        // removeTrackAt is not a suspend call, so the lambda returns Unit itself to fit io's
        // signature.
        io((s, k) -> { dao.removeTrackAt(p, 1); return Unit.INSTANCE; });
        assertEquals(at(a, c), order(p));
    }

    @Test
    public void moveTrackMovesTheEntry() throws Exception {
        entries(p, a, b, c, d);
        // a leaves position 0, b and c move up, and a lands at 2: b, c, a, d.
        io((s, k) -> dao.moveTrack(p, 0, 2, k));
        assertEquals(at(b, c, a, d), order(p));
    }

    @Test
    public void removeItemsDropsTheTracksAndRenumbers() throws Exception {
        entries(p, a, b, c);
        io((s, k) -> dao.removeItems(p, List.of(a), k));
        assertEquals(at(b, c), order(p));
    }

    @Test
    public void insertTracksFillsFromZeroSkippingUnsetIds() throws Exception {
        // The 0L entry is skipped and no gap is left: b at 0, a at 1.
        io((s, k) -> dao.insertTracks(List.of(b, 0L, a), p, k));
        assertEquals(at(b, a), order(p));
    }

    @Test
    public void insertTracksByIdsFillsInOrder() throws Exception {
        io((s, k) -> dao.insertTracksByIds(new long[]{c, a}, p, k));
        assertEquals(at(c, a), order(p));
    }

    @Test
    public void deleteTracksSuspendPutsTheIdsFirst() throws Exception {
        entries(p, d);
        // The given ids take positions 0 and 1 in array order, and the existing d moves to 2.
        io((s, k) -> dao.deleteTracksSuspend(new long[]{c, a}, p, k));
        assertEquals(at(c, a, d), order(p));
    }

    @Test
    public void clearPlaylistEmptiesOnlyThatPlaylist() throws Exception {
        long q = playlist("Other", "USER");
        entries(p, a, b);
        entries(q, c);
        // Only p's rows go; q's single entry keeps position 0.
        io((s, k) -> dao.clearPlaylist(p, k));
        assertEquals(List.of(), order(p));
        assertEquals(at(c), order(q));
    }

    @Test
    public void getMediaIdsListsThePlaylistsTracks() throws Exception {
        entries(p, b, a);
        assertEquals(List.of(b, a), io((s, k) -> dao.getMediaIds(p, k)));
    }

    @Test
    public void countTracksCountsTheEntries() throws Exception {
        entries(p, a, b, c);
        // countTracks is not a suspend call; io just runs it off the main thread.
        assertEquals(3L, (long) io((s, k) -> dao.countTracks(p)));
    }

    /** A track not in the queue has no index: playTracksAt then starts from the first entry. */
    @Test
    public void indexOfTrackIsItsPositionOrNothing() throws Exception {
        // playTracksAt writes to this CURRENT_QUEUE row.
        long queue = playlist("CURRENT_QUEUE", "CURRENT_QUEUE");
        entries(p, a, b);
        assertEquals(1, (int) io((s, k) -> dao.indexOfTrack(p, b, k)));
        assertNull(io((s, k) -> dao.indexOfTrack(p, c, k)));
        // c is not in the list, so the queue holds a and b from the first entry.
        io((s, k) -> QueuePlaylistHelper.INSTANCE.playTracksAt(List.of(a, b), c, k));
        assertEquals(at(a, b), order(queue));
    }

    /** Sorting a playlist stores the new order and says where the entry at the given index went. */
    @Test
    public void countByFilterRenumbersInTheGivenOrder() throws Exception {
        entries(p, a, b, c);
        Playlist playlist = io((s, k) -> Db.db().playlistDao().getPlaylistById(p));
        // By title descending, Gamma, Beta, Alpha gives c, b, a. The entry at index 0 was a, which
        // ends at position 2, and 2 is the result.
        assertEquals(2, (int) io((s, k) -> dao.countByFilter(playlist, "track.title DESC", 0, k)));
        assertEquals(at(c, b, a), order(p));
    }
}
