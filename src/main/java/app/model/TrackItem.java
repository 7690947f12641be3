/*
 * Lightweight track row that implements Track and converts to YouTubeTrack objects through the
 * shared MAPPER. The key string drives the identity checks: a "JAT_" prefix or kind 60 makes a
 * local file, an 11-character key without that prefix a short id, and "_T:_" in the key a
 * track-like item. playState is shared by isPlayed and the three mark methods. getArtwork picks
 * the first usable picture source and otherwise returns the display name.
 */
package app.model;

import app.constants.StringUtilsKt;

import app.youtube.playlist.YouTubeTrack;

import kotlin.jvm.internal.Intrinsics;


import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class TrackItem implements Track {
    /**
     * TrackMapper holds no fields, so this one instance serves every call.
     */
    public static final TrackMapper MAPPER = new TrackMapper();
    /**
     * Starts at 0; markPlayed sets 1, markSkipped 2 and markFinished 3, and isTrackLike also
     * treats 2 as track-like.
     */
    public int playState;
    public long dateAdded;
    /**
     * Compared with 60 by isLocalFile, 100 by isStream and 120 by isVideo; the mapper copies it
     * into YouTubeTrack.bitrate.
     */
    public byte kind;

    public long id;

    /**
     * Starts empty; isLocalFile requires it to be non-null, while isShortId and isTrackLike return
     * false for null.
     */
    public String key = "";

    public String artist = "";

    public String album = "";

    public String displayTitle = "";

    public String displayName = "";

    public String sortKey = "";

    public String artistName;
    public String cacheKey;
    public String artPath;
    public String artUri;

    public String lastPlayed = "";

    // Track table columns read by the DAOs' folder and playlist queries.
    public long duration;
    public String artistArt;
    public String albumArt;
    public String artistArtWeb;
    public String contentPath;
    public int downloadStatus;
    public byte provider;

    public static final class TrackMapper {
        /**
         * Builds one YouTubeTrack per input item in input order, and an empty list gives an empty
         * list. Null strings become "", except lastPlayed, which is copied as it is.
         */
        public final ArrayList<YouTubeTrack> toItems(List<TrackItem> tracks) {
            Intrinsics.checkNotNullParameter(tracks, "tracks");
            ArrayList<YouTubeTrack> arrayList = new ArrayList<>();
            for (TrackItem trackItem : tracks) {
                YouTubeTrack youTubeTrack = new YouTubeTrack();
                youTubeTrack.id = trackItem.id;
                youTubeTrack.setPath(trackItem.key);
                // Stamped with the current time at mapping, not copied from dateAdded.
                youTubeTrack.addedTime = new Date().getTime();
                String str = trackItem.artist;
                if (str == null) {
                    str = "";
                }
                youTubeTrack.artist = str;
                // The album is taken from the track, with null as "", and then lowercased.
                String album = trackItem.album;
                if (album == null) {
                    album = "";
                }
                String lowerCase = album.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                youTubeTrack.album = lowerCase;
                String str2 = trackItem.displayTitle;
                if (str2 == null) {
                    str2 = "";
                }
                youTubeTrack.title = str2;
                // The header is the title lowercased with Locale.ROOT, so "Hello World" gives
                // "hello world" whatever the device locale.
                String lowerCase2 = str2.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                youTubeTrack.header = lowerCase2;
                String str5 = trackItem.displayName;
                if (str5 == null) {
                    str5 = "";
                }
                youTubeTrack.source = str5;
                String str3 = trackItem.artistName;
                if (str3 == null) {
                    str3 = "";
                }
                youTubeTrack.extension = str3;
                // Copied with no null check, so a null lastPlayed stays null in lyrics.
                youTubeTrack.lyrics = trackItem.lastPlayed;
                String str4 = trackItem.sortKey;
                youTubeTrack.channel = str4 != null ? str4 : "";
                youTubeTrack.state = trackItem.playState;
                youTubeTrack.bitrate = trackItem.kind;
                arrayList.add(youTubeTrack);
            }
            return arrayList;
        }
    }

    // Falls back to the artwork URI, then to the display name when no usable art path is set.
    public final String getArtwork() {
        String str = this.artPath;
        if (StringUtilsKt.isBlank(str) || Intrinsics.areEqual(str, "no_art") || Intrinsics.areEqual(str, "file://")) {
            if (!StringUtilsKt.isBlank(this.artUri) && !Intrinsics.areEqual(this.artUri, "no_art") && !Intrinsics.areEqual(this.artUri, "file://")) {
                str = StringUtilsKt.fixArtPath(this.artUri);
            } else {
                str = null;
            }
        }
        if (str == null) {
            str = "no_art";
        }
        // Second check on the chosen value, where whitespace-only counts as blank. For example,
        // artPath "no_art" with artUri null leaves str as "no_art", so a non-null displayName is
        // returned, otherwise "no_art" itself.
        boolean isBlank = true;
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                isBlank = false;
                break;
            }
        }
        if (isBlank || Intrinsics.areEqual(str, "no_art")) {
            String str2 = this.displayName;
            if (str2 != null) {
                str = str2;
            }
        }
        return str;
    }

    @Override
    public final long getId() {
        return this.id;
    }

    /**
     * True only for a non-null key exactly 11 characters long that does not start with "JAT_".
     * "abcdefghijk" gives true and "JAT_1234567" gives false.
     */
    public final boolean isShortId() {
        String str = this.key;
        boolean z = false;
        if (str != null && str.length() == 11) {
            String str2 = this.key;
            if (str2 == null || !StringsKt.startsWith(str2, "JAT_", false)) {
                z = true;
            }
        }
        return z;
    }

    @Override
    public final boolean isLocalFile() {
        String str = this.key;
        // Throws when key is null, so key must be set before this is called.
        Intrinsics.checkNotNull(str);
        return StringsKt.startsWith(str, "JAT_", false) || this.kind == 60;
    }

    public final boolean isTrackLike() {
        String str = this.key;
        boolean z = false;
        if (str != null && StringsKt.contains(str, "_T:_", false)) {
            z = true;
        }
        // playState 2, set by markSkipped, makes an item track-like even when "_T:_" is not in its
        // key.
        return z || this.playState == 2;
    }

    public final void setAlbumName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.album = str;
    }

    public final void setArtistName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.artist = str;
    }

    public final void setDisplayName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.displayName = str;
    }

    public final void setDisplayTitle(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.displayTitle = str;
    }

    public final void setKey(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.key = str;
    }

    public final void setReserved(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
    }

    public final void setSortKey(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.sortKey = str;
    }

    @Override
    public final String getArtPath() {
        return this.artist;
    }

    @Override
    public final String getFilePath() {
        return this.album;
    }

    @Override
    public final String getTitle() {
        return this.displayTitle;
    }

    @Override
    public final String getArtistName() {
        return this.displayName;
    }

    @Override
    public final String getAlbumName() {
        return this.key;
    }

    @Override
    public final String getSortKey() {
        return this.sortKey;
    }

    @Override
    public final boolean isStream() {
        return this.kind == 100;
    }

    @Override
    public final boolean isVideo() {
        return this.kind == 120;
    }

    /**
     * Only state 3 counts as played; the 1 and 2 set by markPlayed and markSkipped do not.
     */
    @Override
    public final boolean isPlayed() {
        return this.playState == 3;
    }

    @Override
    public final void markFinished() {
        this.playState = 3;
    }

    @Override
    public final void markPlayed() {
        this.playState = 1;
    }

    @Override
    public final void markSkipped() {
        this.playState = 2;
    }
}
