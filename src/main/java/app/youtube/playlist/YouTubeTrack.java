/*
 * Holds the mutable data of one track, served through the Track interface and read by list
 * screens. String fields default to empty and addedTime to the moment of creation. Several getters
 * return a field whose name differs from the getter's, for example getArtPath returns artist and
 * getFilePath returns thumbnail, so callers must set the field that the getter reads. state is 0
 * until markPlayed, markSkipped or markFinished set it to 1, 2 or 3, and bitrate holds a kind code
 * that the type checks compare.
 */
package app.youtube.playlist;

import app.model.Track;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class YouTubeTrack implements Track {
    public long id;
    /**
     * Every String field but tag starts empty, and each setter rejects null, so a null only
     * appears when a field is assigned directly.
     */
    public String path = "";
    public String artist = "";
    public String album = "";
    public String thumbnail = "";
    public String genre = "";
    public String title = "";
    public String header = "";
    /**
     * Epoch milliseconds at construction.
     */
    public long addedTime = System.currentTimeMillis();
    public String channel = "";
    public String lyrics = "";
    public volatile float progress;
    public String tag;
    public String mime = "";
    public String hash = "";
    public String folder = "";
    public String source = "";
    public String extension = "";
    public int retries;
    /**
     * 0 initially; the mark methods write 1, 2 or 3, and isPlayed, isQueued, isDownloading and
     * isAvailable compare it against those codes.
     */
    public volatile int state;
    /**
     * Compared to fixed codes by isLocalFile (60), isStream (100) and isVideo (120); the default 0
     * matches none of them.
     */
    public byte bitrate;

    // Track table columns that have no field of their own above (the others are stored under
    // the field names TrackSummaryInsertAdapter binds).
    public long published;
    public int downloadStatus;
    public byte provider;

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getArtPath() {
        // Returns artist, not an image path.
        return this.artist;
    }

    @Override
    public String getAlbumName() {
        // Returns path; album is only changed by setAlbum.
        return this.path;
    }

    @Override
    public String getFilePath() {
        // Returns thumbnail, the same field setThumbnail writes.
        return this.thumbnail;
    }

    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public void markPlayed() {
        this.state = 1;
    }

    @Override
    public boolean isPlayed() {
        // True only after markFinished; markPlayed alone leaves it false.
        return this.state == 3;
    }

    @Override
    public boolean isLocalFile() {
        return this.bitrate == 60;
    }

    @Override
    public boolean isStream() {
        return this.bitrate == 100;
    }

    @Override
    public boolean isVideo() {
        return this.bitrate == 120;
    }

    @Override
    public String getArtistName() {
        // Returns source, the field setSource writes.
        return this.source;
    }

    @Override
    public String getSortKey() {
        // Sorting uses the channel string.
        return this.channel;
    }

    @Override
    public void markSkipped() {
        this.state = 2;
    }

    @Override
    public void markFinished() {
        this.state = 3;
    }

    public boolean isQueued() {
        // True for each of the three codes the mark methods write, and false for the initial 0.
        return this.state == 1 || this.state == 2 || this.state == 3;
    }

    public boolean isDownloading() {
        // Shares code 2 with markSkipped, so a skipped track also reads as downloading.
        return this.state == 2;
    }

    public boolean isLocal() {
        // A null path or one starting with a slash counts as local; the default empty path does
        // not.
        return this.path == null || StringsKt.startsWith(this.path, "/", false);
    }

    public void setThumbnail(String thumbnail) {
        // A null argument throws before the field is touched; every setter below follows the same
        // rule.
        Intrinsics.checkNotNullParameter(thumbnail, "<set-?>");
        this.thumbnail = thumbnail;
    }

    public void setSource(String source) {
        Intrinsics.checkNotNullParameter(source, "<set-?>");
        this.source = source;
    }

    public void setGenre(String genre) {
        Intrinsics.checkNotNullParameter(genre, "<set-?>");
        this.genre = genre;
    }

    public void setArtist(String artist) {
        Intrinsics.checkNotNullParameter(artist, "<set-?>");
        this.artist = artist;
    }

    public void setAlbum(String album) {
        Intrinsics.checkNotNullParameter(album, "<set-?>");
        this.album = album;
    }

    public void setExtension(String extension) {
        Intrinsics.checkNotNullParameter(extension, "<set-?>");
        this.extension = extension;
    }

    public void setPlaceholder(String placeholder) {
        Intrinsics.checkNotNullParameter(placeholder, "<set-?>");
    }

    public void setChannel(String channel) {
        Intrinsics.checkNotNullParameter(channel, "<set-?>");
        this.channel = channel;
    }

    public void setHeader(String header) {
        Intrinsics.checkNotNullParameter(header, "<set-?>");
        this.header = header;
    }

    public void setPath(String path) {
        Intrinsics.checkNotNullParameter(path, "<set-?>");
        this.path = path;
    }

    public void setHash(String hash) {
        Intrinsics.checkNotNullParameter(hash, "<set-?>");
        this.hash = hash;
    }

    public void setFolder(String folder) {
        Intrinsics.checkNotNullParameter(folder, "<set-?>");
        this.folder = folder;
    }

    public void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    // The list screen's names for the fields above, read as TrackListAdapter reads them.

    /** Downloaded: the row shows its done icon (state 2). */
    public boolean isAvailable() {
        // Uses the same test as isDownloading.
        return this.state == 2;
    }

    /** The kind code (bitrate): 60 local, 90 podcast, 100 stream, 120 video. */
    public byte getType() {
        return this.bitrate;
    }

    public boolean isRemote() {
        // Delegates to isStream, so only bitrate 100 counts as remote.
        return isStream();
    }
}
