/*
 * Checks trackDao()'s queries and writes against three tracks. a and b are local /m/ files on
 * album One, with genres Rock and Jazz and different artists. y has a path with no folder, tags
 * pop and download_status 1, which is why the file and local-track queries below leave it out.
 * Where a query's row order is not fixed, tests compare values sorted as strings through sorted()
 * and titles().
 */
package app.playlist2;

import static app.playlist2.Db.column;
import static app.playlist2.Db.entries;
import static app.playlist2.Db.io;
import static app.playlist2.Db.playlist;
import static app.playlist2.Db.sql;
import static app.playlist2.Db.track;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import androidx.sqlite.db.SimpleSQLiteQuery;

import app.model.TrackItem;
import app.model2.AlbumSummary;
import app.model2.ArtistSummary;
import app.model2.Playlist;
import app.model2.PlaylistInfo;
import app.model2.PlaylistTrack;
import app.model2.TrackArtInfo;
import app.youtube.playlist.YouTubeTrack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/** The track table as the tabs, home lists, player and online imports read and write it. */
@RunWith(RobolectricTestRunner.class)
public class TrackDaoTest {
    /**
     * Typed as MusicRepository, obtained from trackDao().
     */
    private MusicRepository dao;
    private long a, b, y;

    @Before
    public void library() {
        Db.open();
        dao = Db.db().trackDao();
        // track() fills the lower-case columns, which the lookups by "band a", "one", "rock" and
        // "jazz" below match.
        a = track("/m/a.mp3", "Alpha", "Band A", "One", "Rock");
        b = track("/m/b.mp3", "Beta", "Band B", "One", "Jazz");
        y = track("dQw4w9WgXcQ", "Yt", "Band Y", "", "");
        // getEntriesByTag depends on these two columns, so they are set directly.
        sql("update track set tags = 'pop', download_status = 1 where id = ?", y);
    }

    /** The values of the rows, sorted. */
    private static <T> List<String> sorted(List<T> rows, Function<T, Object> value) {
        // Maps each row to a string and sorts, so equality does not depend on row order; ids
        // become decimal strings.
        return rows.stream().map(r -> String.valueOf(value.apply(r))).sorted().collect(Collectors.toList());
    }

    private static List<String> titles(List<YouTubeTrack> rows) {
        return sorted(rows, t -> t.title);
    }

    /** The genres tab: one entry per genre with its tracks' ids. */
    @Test
    public void getAlbumsGroupsTracksByGenre() throws Exception {
        List<PlaylistInfo> genres = io((s, k) -> dao.getAlbums(k));
        // Rock groups a alone, since b is Jazz.
        PlaylistInfo rock = genres.stream().filter(g -> "Rock".equals(g.getTitle())).findFirst().get();
        assertArrayEquals(new long[]{a}, rock.getOffsets());
    }

    /** The albums tab: one entry per album with its tracks' ids. */
    @Test
    public void getArtistsGroupsTracksByAlbum() throws Exception {
        List<AlbumSummary> albums = io((s, k) -> dao.getArtists(k));
        AlbumSummary one = albums.stream().filter(g -> "One".equals(g.title)).findFirst().get();
        // Sorted in place because the order of an album's ids is not fixed.
        Arrays.sort(one.offsets);
        assertArrayEquals(new long[]{a, b}, one.offsets);
    }

    /** The artists tab: the local files' tracks. */
    @Test
    public void getGenresListsTheLocalTracks() throws Exception {
        List<ArtistSummary> rows = io((s, k) -> dao.getGenres(k));
        // trackIds is a comma-separated list; split and sorted, it must give exactly a and b,
        // without y.
        List<String> ids = rows.stream().flatMap(r -> List.of(r.trackIds.split(",")).stream()).sorted().collect(Collectors.toList());
        assertEquals(sorted(List.of(a, b), id -> id), ids);
    }

    /** The artists tab's online mode: the YouTube and SoundCloud tracks, one row per artist. */
    @Test
    public void getFavoritesListsTheOnlineTracks() throws Exception {
        // cloud has its own artist, so each row's trackIds is a single id: y in one row, cloud in
        // the other.
        long cloud = track("soundcloud://x", "Cloud", "Band C", "", "");
        List<ArtistSummary> rows = io((s, k) -> dao.getFavorites(k));
        assertEquals(sorted(List.of(y, cloud), id -> id), sorted(rows, r -> r.trackIds));
    }

    @Test
    public void getIdsByNameFindsTheArtistsTracks() throws Exception {
        // The lower-case key matches Band A's artist_lower.
        assertEquals(List.of(a), io((s, k) -> dao.getIdsByName("band a", k)));
    }

    @Test
    public void getNamesByKeyGivesTheAlbumsPaths() throws Exception {
        List<String> paths = io((s, k) -> dao.getNamesByKey("one", k));
        assertEquals(List.of("/m/a.mp3", "/m/b.mp3"), sorted(paths, p -> p));
    }

    @Test
    public void getPathsByKeyGivesTheGenresPaths() throws Exception {
        // Only a is Rock.
        assertEquals(List.of("/m/a.mp3"), io((s, k) -> dao.getPathsByKey("rock", k)));
    }

    /** The folders tab: every track stored under a file path. */
    @Test
    public void getAllTracksListsTheFiles() throws Exception {
        List<TrackItem> files = io((s, k) -> dao.getAllTracks(k));
        // y is missing from the result; only tracks under file paths appear.
        assertEquals(List.of("/m/a.mp3", "/m/b.mp3"), sorted(files, t -> t.key));
    }

    @Test
    public void getAllEntriesListsTheLocalFiles() throws Exception {
        assertEquals(List.of("Alpha", "Beta"), titles(io((s, k) -> dao.getAllEntries(k))));
    }

    @Test
    public void getEntriesByNamePicksTheArtist() throws Exception {
        assertEquals(List.of("Alpha"), titles(io((s, k) -> dao.getEntriesByName("band a", k))));
    }

    @Test
    public void getEntriesByKeyPicksTheAlbum() throws Exception {
        assertEquals(List.of("Alpha", "Beta"), titles(io((s, k) -> dao.getEntriesByKey("one", k))));
    }

    @Test
    public void getEntriesByPathPicksTheGenre() throws Exception {
        // Only b is Jazz.
        assertEquals(List.of("Beta"), titles(io((s, k) -> dao.getEntriesByPath("jazz", k))));
    }

    /** Downloads: tracks whose tags start with the tag and whose download has begun. */
    @Test
    public void getEntriesByTagPicksTheDownloads() throws Exception {
        // "po" is a prefix of y's tags "pop", and download_status is 1.
        assertEquals(List.of("Yt"), titles(io((s, k) -> dao.getEntriesByTag("po", k))));
    }

    /** The scrobbler reads one track's path, title and artist. */
    @Test
    public void getFolderReadsOneTrack() throws Exception {
        TrackItem track = io((s, k) -> dao.getFolder(a, k));
        // Checks three fields read from a single row.
        assertEquals(List.of("/m/a.mp3", "Alpha", "Band A"), List.of(track.key, track.displayTitle, track.artist));
    }

    /** A stored online playlist's tracks. */
    @Test
    public void getFoldersListsThePlaylistsTracks() throws Exception {
        long p = playlist("x", "ONLINE");
        // An online playlist holding y and b returns both, whatever their kind.
        entries(p, y, b);
        List<TrackItem> tracks = io((s, k) -> dao.getFolders(p, k));
        assertEquals(sorted(List.of(b, y), id -> id), sorted(tracks, t -> t.id));
    }

    /** The queue and playlist screens list a playlist's query as rows with their positions. */
    @Test
    public void getTrackTagsReadsThePlaylistsRows() throws Exception {
        long p = playlist("Mix", "USER");
        entries(p, b, a);
        Playlist mix = io((s, k) -> Db.db().playlistDao().getPlaylistById(p));
        // The SQL that Mix's buildQuery produces runs through getTrackTags. The rows come back in
        // position order with position filled: b@0, then a@1.
        List<PlaylistTrack> rows = io((s, k) -> dao.getTrackTags(new SimpleSQLiteQuery(mix.buildQuery().toString()), k));
        assertEquals(List.of(b + "@0 Beta", a + "@1 Alpha"), rows.stream().map(r -> r.id + "@" + r.position + " " + r.title).collect(Collectors.toList()));
    }

    /** Copying the queue into a playlist reads the queue's tracks through its query. */
    @Test
    public void getPlaylistsForReadsTheQuerysTracks() throws Exception {
        long p = playlist("CURRENT_QUEUE", "CURRENT_QUEUE");
        entries(p, b, a);
        Playlist queue = io((s, k) -> Db.db().playlistDao().getPlaylistById(p));
        // Same query route for the queue playlist, reading id and path in position order.
        List<TrackArtInfo> rows = io((s, k) -> dao.getPlaylistsFor(new SimpleSQLiteQuery(queue.buildQuery().toString()), k));
        assertEquals(List.of(b + " /m/b.mp3", a + " /m/a.mp3"), rows.stream().map(r -> r.id + " " + r.path).collect(Collectors.toList()));
    }

    /** Online tracks are stored once: resolving them again gives the stored rows. */
    @Test
    public void resolveEntryListStoresEachTrackOnce() throws Exception {
        // Two resolves of the same path yield one id and leave exactly one stored row.
        List<YouTubeTrack> first = io((s, k) -> dao.resolveEntryList(List.of(online()), k));
        List<YouTubeTrack> again = io((s, k) -> dao.resolveEntryList(List.of(online()), k));
        assertEquals(first.get(0).id, again.get(0).id);
        assertEquals(List.of(String.valueOf(first.get(0).id)), column("select id from track where path = 'abcdefghijk'"));
    }

    private static YouTubeTrack online() {
        // A new object per call, so the second resolve starts from an unsaved track.
        YouTubeTrack track = new YouTubeTrack();
        track.path = "abcdefghijk";
        track.artist = "Someone";
        track.title = "Song";
        return track;
    }

    /** The player stores a length it learns. */
    @Test
    public void updateTimestampStoresTheLength() throws Exception {
        // The length comes first and the track id second; 215 is then stored in the duration
        // column.
        io((s, k) -> dao.updateTimestamp(215L, a, k));
        assertEquals(List.of("215"), column("select duration from track where id = ?", a));
    }
}
