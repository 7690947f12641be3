package app.playlist2;

import static app.playlist2.Db.column;
import static app.playlist2.Db.io;
import static app.playlist2.Db.sql;
import static org.junit.Assert.assertEquals;

import app.bookmark.BookmarkModel;
import app.model2.Bookmark;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** History bookmarks: where each track was left in each playlist, and where to resume. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkDaoTest {
    private BookmarkDao dao;

    @Before
    public void open() {
        Db.open();
        dao = Db.db().bookmarkDao();
    }

    /** Saving again for the same track and playlist moves the one bookmark on. */
    @Test
    public void historyBookmarkIsKeptOncePerTrackAndPlaylist() throws Exception {
        io((s, k) -> BookmarkModel.INSTANCE.saveHistoryBookmark(7, 3, 1000, k));
        // Same track 7 and playlist 3: the second save moves the one bookmark to 2500 rather than
        // adding a row.
        io((s, k) -> BookmarkModel.INSTANCE.saveHistoryBookmark(7, 3, 2500, k));
        assertEquals(List.of("7 3 2500 history"), column("select media_id || ' ' || playlist_id || ' ' || position || ' ' || type from bookmark"));
    }

    /** The player resumes the newest history bookmark's playlist at that playlist's newest bookmark. */
    @Test
    public void resumeFindsTheNewestHistoryBookmark() throws Exception {
        String insert = "insert into bookmark (media_id, playlist_id, position, date, type) values (?, ?, 100, ?, ?)";
        // Playlist 3's newest history bookmark is dated 20, later than playlist 5's at 5.
        sql(insert, 1, 3, 10, "history");
        sql(insert, 2, 3, 20, "history");
        sql(insert, 4, 5, 5, "history");
        // The newest date of all, 30, belongs to a standard bookmark, so it must not pick playlist
        // 5.
        sql(insert, 6, 5, 30, "standard");
        assertEquals(3L, (long) io((s, k) -> dao.findLastHistoryPlaylistId(k)));
        Bookmark latest = (Bookmark) io((s, k) -> dao.findLatestBookmarkForPlaylist(3, k));
        // Track 2's bookmark, dated 20, is newer than track 1's, dated 10.
        assertEquals(2L, latest.mediaId);
    }
}
