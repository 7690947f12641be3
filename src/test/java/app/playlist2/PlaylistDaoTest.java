package app.playlist2;

import static app.playlist2.Db.at;
import static app.playlist2.Db.column;
import static app.playlist2.Db.entries;
import static app.playlist2.Db.io;
import static app.playlist2.Db.order;
import static app.playlist2.Db.playlist;
import static app.playlist2.Db.sql;
import static app.playlist2.Db.track;
import static org.junit.Assert.assertEquals;

import app.database.AppDatabaseAccess;
import app.model2.HistoryEntry;
import app.model2.Playlist;
import app.types.PlaylistType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The playlist rows: the queue, favorites, user, search and online playlists. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistDaoTest {
    private static final AppDatabaseAccess ACCESS = AppDatabaseAccess.INSTANCE;
    private PlaylistDao dao;
    /**
     * Fresh track ids for every test, since open() empties the tables first.
     */
    private long a, b, c;

    @Before
    public void tracks() {
        Db.open();
        dao = Db.db().playlistDao();
        a = track("/m/a.mp3", "Alpha", "X", "", "");
        b = track("/m/b.mp3", "Beta", "X", "", "");
        c = track("/m/c.mp3", "Gamma", "X", "", "");
    }

    /** One queue row is made (a stale one of another name goes) and getQueuePlaylist finds it. */
    @Test
    public void queuePlaylistIsMadeOnceAndFound() throws Exception {
        // A queue row already exists under another name. After both calls exactly one queue row
        // may remain, and it must be the one getQueuePlaylist returns.
        playlist("old", "CURRENT_QUEUE");
        io((s, k) -> ACCESS.createQueuePlaylistIfNotExist(k));
        // The second call must find the row the first made rather than add another.
        io((s, k) -> ACCESS.createQueuePlaylistIfNotExist(k));
        List<String> queues = column("select id from playlist where type = 'CURRENT_QUEUE'");
        Playlist queue = io((s, k) -> dao.getQueuePlaylist(k));
        // Compared as strings because column() returns text.
        assertEquals(List.of(String.valueOf(queue.playlistId)), queues);
    }

    @Test
    public void newPlaylistIsFoundByNameAndType() throws Exception {
        long id = io((s, k) -> dao.insertPlaylist(Db.row(0, "Mix", "USER"), k));
        Playlist found = io((s, k) -> dao.getPlaylistByNameAndType("Mix", "USER", k));
        assertEquals(id, found.playlistId);
        // The row was stored with the string "USER", so the enum value must resolve to that same
        // stored type.
        assertEquals(true, io((s, k) -> PlaylistDaoKt.existsByNameAndType(dao, "Mix", PlaylistType.USER, k)));
    }

    /** Favorites is made on first use; a track in it counts as a favorite. */
    @Test
    public void favoritesAreMadeOnceAndHoldTheirTracks() throws Exception {
        Playlist favorites = io((s, k) -> dao.getOrCreateFavoritesPlaylist(k));
        Playlist again = io((s, k) -> dao.getOrCreateFavoritesPlaylist(k));
        assertEquals(favorites.playlistId, again.playlistId);
        entries(favorites.playlistId, a);
        assertEquals(true, io((s, k) -> ACCESS.isFavoriteTrack(a, k)));
        assertEquals(false, io((s, k) -> ACCESS.isFavoriteTrack(b, k)));
    }

    /** The playlists tab: user playlists with their entries, the queue left out. */
    @Test
    public void getAllListsUserPlaylistsWithTheirEntries() throws Exception {
        long mix = playlist("Mix", "USER");
        entries(mix, a, b);
        // This queue and its entry must not appear in the list.
        entries(playlist("CURRENT_QUEUE", "CURRENT_QUEUE"), c);
        List<HistoryEntry> all = io((s, k) -> dao.getAll(k));
        assertEquals(1, all.size());
        assertEquals("Mix", all.get(0).label);
        // The entry's timestamp carries the playlist's id.
        assertEquals(mix, all.get(0).getTimestamp());
        // Two positions, one for each of a and b.
        assertEquals(2, all.get(0).getPositions().length);
    }

    @Test
    public void updatePlaylistRewritesTheRow() throws Exception {
        long id = playlist("Old", "ONLINE");
        io((s, k) -> dao.updatePlaylist(Db.row(id, "New", "ONLINE"), k));
        Playlist row = io((s, k) -> dao.getPlaylistById(id));
        assertEquals("New", row.name);
    }

    /** A search is found by its keyword; its entries past the saved track count are dropped. */
    @Test
    public void keywordFindsTheSearchAndDropsUnsavedEntries() throws Exception {
        long id = playlist("rock", "PLAYLIST_TYPE_SEARCH");
        entries(id, a, b, c);
        // Three entries with a saved count of 2: after the keyword lookup only positions 0 and 1
        // remain, and c at 2 is gone.
        io((s, k) -> dao.updateTrackCount(id, 2, k));
        // The cast unboxes the result so the long overload of assertEquals is picked.
        assertEquals(id, (long) io((s, k) -> ACCESS.findPlaylistIdForKeyword("rock", k)));
        assertEquals(at(a, b), order(id));
    }

    @Test
    public void renamedSearchIsFoundByItsNewName() throws Exception {
        long id = playlist("rock", "PLAYLIST_TYPE_SEARCH");
        io((s, k) -> dao.updateName("jazz", id, k));
        assertEquals(id, (long) io((s, k) -> dao.findIdByName("jazz", k)));
    }

    @Test
    public void searchPageIsStoredAndReadBack() throws Exception {
        long id = playlist("rock", "PLAYLIST_TYPE_SEARCH");
        io((s, k) -> dao.updatePage(id, 3, k));
        assertEquals(3, (int) io((s, k) -> dao.getPage(id, k)));
    }

    /** The retention check reads back the time the playlist was last stored. */
    @Test
    public void modifiedDateIsTheTimestamp() throws Exception {
        long id = playlist("x", "ONLINE");
        io((s, k) -> dao.updateModifiedDate(id, 1234L, k));
        assertEquals(1234L, (long) io((s, k) -> dao.getTimestamp(id, k)));
    }

    /** A "pl" search query stands for the channel of the playlist it describes. */
    @Test
    public void plQueryGivesTheChannel() throws Exception {
        // Only these three columns are given; the rest take the table's defaults.
        sql("insert into playlist (name, description, channel_id) values ('x', 'pl1', 'UC1')");
        assertEquals("UC1", io((s, k) -> dao.getChannelIdByDescription("pl1", k)));
    }

    /** An imported YouTube playlist is known by its YouTube id. */
    @Test
    public void importedPlaylistIsFoundByItsYouTubeId() throws Exception {
        long id = sql("insert into playlist (name, f_additional_info) values ('x', 'PL1')");
        assertEquals(id, (long) io((s, k) -> dao.getIdByAdditionalInfo("PL1", k)));
    }

    @Test
    public void continuationIsTheStoredUserFilter() throws Exception {
        long id = sql("insert into playlist (name, user_filter) values ('x', 'next')");
        assertEquals("next", io((s, k) -> dao.getPlaylistContinuation(id, k)));
    }

    /** Deleted files take their entries with them; the positions left are made contiguous again. */
    @Test
    public void positionsAreRebuiltAfterFilesGo() throws Exception {
        long p = playlist("P", "USER");
        entries(p, a, b, c);
        // Only the track row goes. Afterwards b's entry must be gone and c must move from 2 to 1.
        sql("delete from track where id = ?", b);
        io((s, k) -> ACCESS.reconstructPositions(k));
        assertEquals(at(a, c), order(p));
    }
}
