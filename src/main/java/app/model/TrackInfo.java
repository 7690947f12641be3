/*
 * Mutable record of one track's tag metadata, file details and stored table columns, filled field
 * by field by whoever builds it. Every String field except fileName and albumKey starts as an
 * empty string, so readers get "" rather than null until a value is set. The setters reject a null
 * argument, which keeps that non-null rule for the fields they cover. Writing a field directly
 * skips that check.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

public final class TrackInfo {
    /**
     * Primitive fields such as these start at 0 until a caller fills them.
     */
    public long duration;
    public long id;
    public long size;

    public String artist = "";

    public String albumArtist = "";

    public String album = "";

    public String genre = "";

    public String composer = "";

    public String folder = "";

    public String cover = "";

    public String path = "";

    public String title = "";

    public String author = "";

    public String comment = "";

    /**
     * Defaults to 1, not 0 like the other int fields, so a new record carries a rating of 1 until
     * set.
     */
    public int rating = 1;

    public String lyrics = "";

    public String mimeType = "";

    public String encoding = "";

    public String sortKey = "";

    public String sortName = "";

    public String source = "";

    public int bitrate;

    public int discNumber;

    public String copyright = "";

    public String homepage = "";

    public String label = "";

    public int trackNumber;

    public int year;

    /**
     * A byte, so only values from -128 to 127 fit.
     */
    public byte kind;

    /**
     * Has no initial value, so it stays null until assigned, unlike the String fields around it.
     */
    public String fileName;

    // Columns of the track table that the DAOs bind and read under these names.
    public String titleLower = "";
    /**
     * These lowercased copies are plain fields; nothing here derives them from artist, album,
     * genre or title, so whoever changes a source field must update its copy too.
     */
    public String artistLower = "";
    public String albumLower = "";
    public String genreLower = "";
    public String description = "";
    public String coverartPath = "";
    public int scanned;
    public int listened;
    public int flag;
    /**
     * Starts at 1, while scanned, listened, flag and downloadStatus start at 0.
     */
    public int visible = 1;
    public byte provider;
    public long modified;
    public String sortPath = "";
    public String durationText = "";
    public String artistArt = "";
    public String albumArt = "";
    public String albumArtWeb = "";
    public String artistArtWeb = "";
    public String tags = "";
    public int downloadStatus;
    public String license = "";
    public String contentPath = "";
    /** MediaStore album id of a scanned track (not stored). */
    public long albumId;
    /** Lowercased album, as the podcast parser and findTrack fill it. */
    public String albumKey;

    /**
     * Setters exist only for some String fields; the lowercased, art and path columns below have
     * none and are written directly.
     */
    public final void setAlbum(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.album = str;
    }

    public final void setAlbumArtist(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.albumArtist = str;
    }

    public final void setArtist(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.artist = str;
    }

    public final void setComment(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.comment = str;
    }

    public final void setComposer(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.composer = str;
    }

    public final void setEncoding(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.encoding = str;
    }

    public final void setFolder(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.folder = str;
    }

    public final void setGenre(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.genre = str;
    }

    public final void setLabel(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.label = str;
    }

    public final void setLyrics(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.lyrics = str;
    }

    public final void setMimeType(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.mimeType = str;
    }

    public final void setPath(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.path = str;
    }

    public final void setSortKey(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.sortKey = str;
    }

    public final void setSortName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.sortName = str;
    }

    public final void setTitle(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.title = str;
    }

    public final void setSource(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.source = str;
    }
}
