/*
 * Holds one playlist's stored details as an immutable value and turns them into a PlaylistQuery
 * that loads the playlist's tracks. Instances come from the full constructor, from a masked
 * constructor that swaps chosen arguments for defaults, or from copy, which keeps chosen fields of
 * an existing playlist. buildQuery switches on type four times to pick the columns, the tables,
 * the WHERE condition and the sort keys, adding userFilter through LikeClause for some types.
 * Three private helpers build the sort-key lists for album, artist and genre playlists. equals,
 * hashCode and toString all cover the same eighteen fields in declaration order.
 */
package app.model2;

import kotlin.Triple;

import android.util.Pair;


import app.genres.SortField;
import app.genres.SortOrder;
import app.sort2.AllPlaylistSorter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import query.PlaylistQuery;

/**
 * Playlist details, and the query that loads the tracks of the playlist.
 */
public final class Playlist {

    /**
     * Row id of the playlist; buildQuery writes it as a plain number into the
     * playlist_track.playlist_id condition for the playlist-track types.
     */
    public final long playlistId;
    public final String root;
    public final String name;
    public final String art;
    public final long modifiedDate;
    public final long createdDate;
    /**
     * Chooses the query shape in buildQuery; a value matching none of its cases leaves all four
     * query parts null.
     */
    public final String type;
    /**
     * For ARTIST, ALBUM and GENRE it is lowered and compared with LIKE against a lowered column;
     * for FOLDER it is a path prefix; the other types ignore it.
     */
    public final String typeFilter;
    public final String additionalInfo;
    /**
     * Extra text filter that buildQuery passes to LikeClause for some types; isBlank decides
     * whether it counts as absent.
     */
    public final String userFilter;
    public final long ytCreatedDate;
    public final long ytModifiedDate;
    public final String youtubeId;
    public final String channelId;
    public final String description;
    public final int position;
    public final int trackCount;
    public final int addedCount;

    /** The row id (column id); Kotlin callers read it as {@code .id}. */
    public long getId() {
        return playlistId;
    }

    /**
     * 262143 is 0x3FFFF, which sets all eighteen low bits, so every masked argument takes its
     * default: id 0, empty name, art, typeFilter, userFilter, youtubeId, channelId and
     * description, type "USER", null additionalInfo, and zero counts and dates.
     */
    public Playlist(){
        this(0L, null, null, 0L, null, null, null, null, null, null, 0, 0, 262143);
    }

    // Each bit set in defaultsMask replaces the matching argument with its default value.
    public Playlist(
            final long playlistId,
            final String name,
            final String art,
            final long createdDate,
            final String type,
            final String typeFilter,
            final String additionalInfo,
            final String userFilter,
            final String youtubeId,
            final String channelId,
            final int position,
            final int trackCount,
            final int defaultsMask) {
                // Bit positions follow the field order of the full constructor, so 0x2, 0x10,
                // 0x400, 0x800 and 0x20000 have no argument here and their fields get fixed
                // values; description becomes "" when 0x4000 is set and null otherwise, since no
                // description is passed in.
                this(
                        (defaultsMask & 0x1) != 0 ? 0L : playlistId,
                        null,
                        (defaultsMask & 0x4) != 0 ? "" : name,
                        (defaultsMask & 0x8) != 0 ? "" : art,
                        0L,
                        (defaultsMask & 0x20) != 0 ? 0L : createdDate,
                        (defaultsMask & 0x40) != 0 ? "USER" : type,
                        (defaultsMask & 0x80) != 0 ? "" : typeFilter,
                        (defaultsMask & 0x100) != 0 ? null : additionalInfo,
                        (defaultsMask & 0x200) != 0 ? "" : userFilter,
                        0L,
                        0L,
                        (defaultsMask & 0x1000) != 0 ? "" : youtubeId,
                        (defaultsMask & 0x2000) != 0 ? "" : channelId,
                        (defaultsMask & 0x4000) != 0 ? "" : null,
                        (defaultsMask & 0x8000) != 0 ? 0 : position,
                        (defaultsMask & 0x10000) != 0 ? 0 : trackCount,
                        0);
    }

    public Playlist(
            final long playlistId,
            final String root,
            final String name,
            final String art,
            final long modifiedDate,
            final long createdDate,
            final String type,
            final String typeFilter,
            final String additionalInfo,
            final String userFilter,
            final long ytCreatedDate,
            final long ytModifiedDate,
            final String youtubeId,
            final String channelId,
            final String description,
            final int position,
            final int trackCount,
            final int addedCount){
        // Stores every argument as given, with no checks; a null stored here for type or
        // typeFilter later matters to buildQuery.
        this.playlistId = playlistId;
        this.root = root;
        this.name = name;
        this.art = art;
        this.modifiedDate = modifiedDate;
        this.createdDate = createdDate;
        this.type = type;
        this.typeFilter = typeFilter;
        this.additionalInfo = additionalInfo;
        this.userFilter = userFilter;
        this.ytCreatedDate = ytCreatedDate;
        this.ytModifiedDate = ytModifiedDate;
        this.youtubeId = youtubeId;
        this.channelId = channelId;
        this.description = description;
        this.position = position;
        this.trackCount = trackCount;
        this.addedCount = addedCount;
    }

    // Each bit set in keepMask keeps the value of the source playlist; a cleared bit takes
    // the given name or userFilter, or the empty value for every other field.
    public static Playlist copy(Playlist playlist, String name, String userFilter, int keepMask) {
        // Example: keepMask 0x3FFFB clears only bit 0x4, so the result equals the source except
        // that name is the given name; the name and userFilter arguments are ignored whenever
        // their bits are set.
        return new Playlist(
                (keepMask & 0x1) != 0 ? playlist.playlistId : 0L,
                (keepMask & 0x2) != 0 ? playlist.root : null,
                (keepMask & 0x4) != 0 ? playlist.name : name,
                (keepMask & 0x8) != 0 ? playlist.art : null,
                (keepMask & 0x10) != 0 ? playlist.modifiedDate : 0L,
                (keepMask & 0x20) != 0 ? playlist.createdDate : 0L,
                (keepMask & 0x40) != 0 ? playlist.type : null,
                (keepMask & 0x80) != 0 ? playlist.typeFilter : null,
                (keepMask & 0x100) != 0 ? playlist.additionalInfo : null,
                (keepMask & 0x200) != 0 ? playlist.userFilter : userFilter,
                (keepMask & 0x400) != 0 ? playlist.ytCreatedDate : 0L,
                (keepMask & 0x800) != 0 ? playlist.ytModifiedDate : 0L,
                (keepMask & 0x1000) != 0 ? playlist.youtubeId : null,
                (keepMask & 0x2000) != 0 ? playlist.channelId : null,
                (keepMask & 0x4000) != 0 ? playlist.description : null,
                (keepMask & 0x8000) != 0 ? playlist.position : 0,
                (keepMask & 0x10000) != 0 ? playlist.trackCount : 0,
                (keepMask & 0x20000) != 0 ? playlist.addedCount : 0);
    }

    /**
     * Builds the four query parts independently from type and the filter fields, then wraps them
     * in a PlaylistQuery; nothing is read from the database here.
     */
    public PlaylistQuery buildQuery() {
        // Only the eight playlist-track types set columns, adding the entry position and the
        // playlist_track id as entry_id to the track columns; every other type leaves columns
        // null.
        String columns = null;
        // type must not be null here, since a Java switch on a null String throws
        // NullPointerException.
        switch (type) {
            case "PLAYLIST_TYPE_SEARCH":
            case "PLAYLIST_TYPE_YT_LIKED_VIDEOS":
            case "USER":
            case "CURRENT_QUEUE":
            case "PLAYLIST_TYPE_USER":
            case "SUBSCRIPTION":
            case "YOUTUBE":
            case "ONLINE": {
                columns = "playlist_track.position, playlist_track.id AS entry_id, " +
                        "track" + ".*, created_date," +
                        "track" + ".*";
                break;
            }
        }

        // Playlist-track types read both playlist_track and track, joined by the WHERE condition
        // built below; the library types read track alone.
        String tables = null;
        switch (type) {
            case "ALL": {
                tables = "track";
                break;
            }
            case "ALL_OFFLINE": {
                tables = "track";
                break;
            }
            case "ALL_YOUTUBE": {
                tables = "track";
                break;
            }
            case "ARTIST": {
                tables = "track";
                break;
            }
            case "GENRE": {
                tables = "track";
                break;
            }
            case "ALBUM": {
                tables = "track";
                break;
            }
            case "FOLDER": {
                tables = "track";
                break;
            }
            case "PLAYLIST_TYPE_SEARCH": {
                tables = "playlist_track" + ", " + "track";
                break;
            }
            case "PLAYLIST_TYPE_YT_LIKED_VIDEOS": {
                tables = "playlist_track" + ", " + "track";
                break;
            }
            case "PLAYLIST_TYPE_USER": {
                tables = "playlist_track" + ", " + "track";
                break;
            }
            case "USER": {
                tables = "playlist_track" + ", " + "track";
                break;
            }
            case "CURRENT_QUEUE": {
                tables = "playlist_track" + ", " + "track";
                break;
            }
            case "SUBSCRIPTION": {
                tables = "playlist_track" + ", " + "track";
                break;
            }
            case "ONLINE": {
                tables = "playlist_track" + ", " + "track";
                break;
            }
            case "YOUTUBE": {
                tables = "playlist_track" + ", " + "track";
                break;
            }
        }

        // The condition is built as SQL text by concatenation; string values are wrapped in double
        // quotes with any double quote inside doubled.
        String where = null;
        switch (type) {
            // Join condition for a playlist-track type: entries of this playlist only, each
            // matched to its track row. For playlistId 42 it reads
            // ((playlist_track.playlist_id=42) AND (playlist_track.media_id=track.id)).
            case "PLAYLIST_TYPE_SEARCH": {
                where = "(" +
                        "(" + "playlist_track.playlist_id" + "=" + playlistId + ")" +
                        " AND " +
                        "(" + "playlist_track.media_id" + "=" + "track.id" + ")" +
                        ")";
                break;
            }
            case "PLAYLIST_TYPE_USER": {
                where = "(" +
                        "(" + "playlist_track.playlist_id" + "=" + playlistId + ")" +
                        " AND " +
                        "(" + "playlist_track.media_id" + "=" + "track.id" + ")" +
                        ")";
                break;
            }
            case "PLAYLIST_TYPE_YT_LIKED_VIDEOS": {
                where = "(" +
                        "(" + "playlist_track.playlist_id" + "=" + playlistId + ")" +
                        " AND " +
                        "(" + "playlist_track.media_id" + "=" + "track.id" + ")" +
                        ")";
                break;
            }
            case "USER": {
                where = "(" +
                        "(" + "playlist_track.playlist_id" + "=" + playlistId + ")" +
                        " AND " +
                        "(" + "playlist_track.media_id" + "=" + "track.id" + ")" +
                        ")";
                // The user filter is ANDed in its own parentheses after the base condition, so
                // whatever LikeClause returns is grouped and cannot loosen the base condition.
                if (!isBlank(userFilter)) {
                    // Both searched columns are the lowered title and artist; the Boolean in each
                    // pair is handed to LikeClause unchanged.
                    Pair<String, Boolean> titleColumn = new Pair<>("track.title_lower", true);
                    Pair<String, Boolean> artistColumn = new Pair<>("track.artist_lower", true);
                    where += " AND (" + LikeClause.build(userFilter, titleColumn, artistColumn) + ")";
                }
                break;
            }

            // Example: typeFilter Rock "n" Roll becomes (lower(track.artist_lower) LIKE "rock
            // ""n"" roll") AND (track.visible=1). Only double quotes are escaped, so a percent
            // sign or underscore in typeFilter still acts as a LIKE wildcard.
            case "ARTIST": {
                where = "(" +
                        "lower(" + "track.artist_lower" + ")" +
                        " LIKE " +
                        "\"" + typeFilter.toLowerCase(Locale.getDefault()).replace("\"", "\"\"") + "\")" +
                        " AND (" + "track.visible" + "=1)";
                if (!isBlank(userFilter)) {
                    Pair<String, Boolean> titleColumn = new Pair<>("track.title_lower", true);
                    Pair<String, Boolean> artistColumn = new Pair<>("track.artist_lower", true);
                    where += " AND (" + LikeClause.build(userFilter, titleColumn, artistColumn) + ")";
                }
                break;
            }
            // album_lower and visible are unqualified here; track is the only table for ALBUM, so
            // they still resolve to track columns.
            case "ALBUM": {
                where = "(" +
                        "lower(" + "album_lower" + ")" +
                        " LIKE " +
                        "\"" + typeFilter.toLowerCase(Locale.getDefault()).replace("\"", "\"\"") + "\")" +
                        " AND (" + "visible" + "=1)";
                if (!isBlank(userFilter)) {
                    Pair<String, Boolean> titleColumn = new Pair<>("track.title_lower", true);
                    Pair<String, Boolean> artistColumn = new Pair<>("track.artist_lower", true);
                    where += " AND (" + LikeClause.build(userFilter, titleColumn, artistColumn) + ")";
                }
                break;
            }
            // Same shape as ARTIST, matching the lowered genre column against the lowered
            // typeFilter.
            case "GENRE": {
                where = "(" + "lower(" + "track.genre_lower" + ")" + " LIKE " + "\"" + typeFilter.toLowerCase(Locale.getDefault()).replace("\"", "\"\"") + "\")" + " AND (" + "track.visible" + "=1)";
                if (!isBlank(userFilter)) {
                    Pair<String, Boolean> titleColumn = new Pair<>("track.title_lower", true);
                    Pair<String, Boolean> artistColumn = new Pair<>("track.artist_lower", true);
                    where += " AND (" + LikeClause.build(userFilter, titleColumn, artistColumn) + ")";
                }
                break;
            }
            // A trailing % makes this a prefix match: typeFilter /music/rock keeps every visible
            // track whose path starts with /music/rock, subfolders included. String.valueOf turns
            // a null typeFilter into the text null instead of throwing, unlike the toLowerCase
            // calls above.
            case "FOLDER": {
                where = "(" + "track.path" + " LIKE \"" + String.valueOf(typeFilter).replace("\"", "\"\"") + "%\")" + " AND (" + "track.visible" + "=1)";
                if (!isBlank(userFilter)) {
                    // The user filter is not applied to folder playlists.
                }
                break;
            }
            // Every visible track, with no join, and the user filter if given.
            case "ALL": {
                where = "visible" + "=1";
                if (!isBlank(userFilter)) {
                    Pair<String, Boolean> titleColumn = new Pair<>("track.title_lower", true);
                    Pair<String, Boolean> artistColumn = new Pair<>("track.artist_lower", true);
                    where += " AND (" + LikeClause.build(userFilter, titleColumn, artistColumn) + ")";
                }
                break;
            }
            case "ALL_OFFLINE": {
                where = "visible" + "=1 and " + "path" + " like '%/%' and " + "path" + " not like 'soundcloud://%'";
                if (!isBlank(userFilter)) {
                    Pair<String, Boolean> titleColumn = new Pair<>("track.title_lower", true);
                    Pair<String, Boolean> artistColumn = new Pair<>("track.artist_lower", true);
                    where += " AND (" + LikeClause.build(userFilter, titleColumn, artistColumn) + ")";
                }
                break;
            }
            case "ALL_YOUTUBE": {
                where = "visible" + "=1 and ((" + "path" + " not like '%/%' and length(" + "path" + ") = 11 ) or " + "path" + " like 'soundcloud://%')";
                if (!isBlank(userFilter)) {
                    Pair<String, Boolean> titleColumn = new Pair<>("track.title_lower", true);
                    Pair<String, Boolean> artistColumn = new Pair<>("track.artist_lower", true);
                    where += " AND (" + LikeClause.build(userFilter, titleColumn, artistColumn) + ")";
                }
                break;
            }

            // Same join as USER; USER and CURRENT_QUEUE are the only playlist-track types that
            // also take the user filter.
            case "CURRENT_QUEUE": {
                where = "(" +
                        "(" + "playlist_track.playlist_id" + "=" + playlistId + ")" +
                        " AND " +
                        "(" + "playlist_track.media_id" + "=" + "track.id" + ")" +
                        ")";
                if (!isBlank(userFilter)) {
                    Pair<String, Boolean> titleColumn = new Pair<>("track.title_lower", true);
                    Pair<String, Boolean> artistColumn = new Pair<>("track.artist_lower", true);
                    where += " AND (" + LikeClause.build(userFilter, titleColumn, artistColumn) + ")";
                }
                break;
            }
            // SUBSCRIPTION, ONLINE and YOUTUBE, like the three PLAYLIST_TYPE_ cases, use the join
            // condition alone and ignore userFilter.
            case "SUBSCRIPTION": {
                where = "(" +
                        "(" + "playlist_track.playlist_id" + "=" + playlistId + ")" +
                        " AND " +
                        "(" + "playlist_track.media_id" + "=" + "track.id" + ")" +
                        ")";
                break;
            }
            case "ONLINE": {
                where = "(" +
                        "(" + "playlist_track.playlist_id" + "=" + playlistId + ")" +
                        " AND " +
                        "(" + "playlist_track.media_id" + "=" + "track.id" + ")" +
                        ")";
                break;
            }
            case "YOUTUBE": {
                where = "(" +
                        "(" + "playlist_track.playlist_id" + "=" + playlistId + ")" +
                        " AND " +
                        "(" + "playlist_track.media_id" + "=" + "track.id" + ")" +
                        ")";
                break;
            }
        }


        // Raw list of sort keys; each key is a Triple of column name, a Boolean flag and a
        // SortOrder, applied in list order.
        List orders = null;
        switch (type) {
            // Playlist-track types keep the stored entry order by sorting on
            // playlist_track.position ascending.
            case "USER":
            case "CURRENT_QUEUE":
            case "SUBSCRIPTION":
            case "ONLINE":
            case "PLAYLIST_TYPE_SEARCH":
            case "PLAYLIST_TYPE_USER":
            case "PLAYLIST_TYPE_YT_LIKED_VIDEOS":
            case "YOUTUBE": {
                orders = new ArrayList<>();
                orders.add(
                        new Triple(
                                "playlist_track.position",
                                false,
                                SortOrder.ASC));
                break;
            }
            // The three ALL types sort by title ascending through AllPlaylistSorter.
            case "ALL": {
                orders = new AllPlaylistSorter().buildSortKeys(
                        SortField.TITLE,
                        SortOrder.ASC);
                break;
            }

            case "ALL_OFFLINE": {
                orders = new AllPlaylistSorter().buildSortKeys(
                        SortField.TITLE,
                        SortOrder.ASC);
                break;
            }
            case "ALL_YOUTUBE": {
                orders = new AllPlaylistSorter().buildSortKeys(
                        SortField.TITLE,
                        SortOrder.ASC);
                break;
            }

            // Folder playlists sort on sort_path ascending, a single key with no id tie-breaker.
            case "FOLDER": {
                orders = new ArrayList<>();
                orders.add(
                        new Triple(
                                "sort_path",
                                true,
                                SortOrder.ASC));
                break;
            }

            // Album tracks sort by disk, track number, title and then id, via albumSortKeys.
            case "ALBUM": {
                orders = albumSortKeys(
                        SortField.TRACK_NUMBER_TITLE,
                        SortOrder.ASC);
                break;
            }
            // Artist tracks sort by album first, then disk, track number, title and id, via
            // artistSortKeys.
            case "ARTIST": {
                orders = artistSortKeys(
                        SortField.ALBUM_TRACK_NUMBER_TITLE,
                        SortOrder.ASC);
                break;
            }
            // Genre tracks sort by artist and album before disk, track number, title and id, via
            // genreSortKeys.
            case "GENRE": {
                orders = genreSortKeys(
                        SortField.ARTIST_ALBUM_TRACK_NUMBER_TITLE,
                        SortOrder.ASC);
                break;
            }
        }
        // For a type matching no case, columns, tables, where and orders are all still null here.
        return new PlaylistQuery(columns, tables, where, orders);
    }

    // True when the text is null, empty or only whitespace.
    private static boolean isBlank(String text) {
        if (text == null) {
            return true;
        }
        for (int index = 0; index < text.length(); index++) {
            if (!Character.isWhitespace(text.charAt(index))) {
                return false;
            }
        }
        return true;
    }

    // Sort keys of the tracks of an album playlist.
    private static List<Triple> albumSortKeys(SortField sortField, SortOrder order) {
        List<Triple> keys = new ArrayList<>();
        switch (sortField) {
            case TITLE:
                keys.add(new Triple("title_lower", true, order));
                keys.add(new Triple("id", false, order));
                break;
            case ARTIST:
                keys.add(new Triple("artist_lower", true, order));
                keys.add(new Triple("id", false, order));
                break;
            case GENRE:
                keys.add(new Triple("genre_lower", true, order));
                keys.add(new Triple("id", false, order));
                break;
            case DURATION:
                keys.add(new Triple("duration", false, order));
                keys.add(new Triple("id", false, order));
                break;
            // Combined key: artist, then disk and track number as numbers, then title, then id.
            case ARTIST_TRACK_NUMBER_TITLE:
                keys.add(new Triple("artist_lower", true, order));
                keys.add(new Triple("disk_number", false, order));
                keys.add(new Triple("track_number_int", false, order));
                keys.add(new Triple("title_lower", true, order));
                keys.add(new Triple("id", false, order));
                break;
            case TRACK_NUMBER_TITLE:
                keys.add(new Triple("disk_number", false, order));
                keys.add(new Triple("track_number_int", false, order));
                keys.add(new Triple("title_lower", true, order));
                keys.add(new Triple("id", false, order));
                break;
            // buildQuery only passes TRACK_NUMBER_TITLE, so this branch is reached only by another
            // field value.
            default:
                throw new UnsupportedOperationException("Sorting " + sortField + " is not supported for allPlaylist");
        }
        return keys;
    }

    // Sort keys of the tracks of a genre playlist.
    private static List<Triple> genreSortKeys(SortField sortField, SortOrder order) {
        List<Triple> keys = new ArrayList<>();
        switch (sortField) {
            case TITLE:
                keys.add(new Triple("title_lower", true, order));
                keys.add(new Triple("id", false, order));
                break;
            case ARTIST:
                keys.add(new Triple("artist_lower", true, order));
                keys.add(new Triple("id", false, order));
                break;
            case ALBUM:
                keys.add(new Triple("album_lower", true, order));
                keys.add(new Triple("id", false, order));
                break;
            case DURATION:
                keys.add(new Triple("duration", false, order));
                keys.add(new Triple("id", false, order));
                break;
            case ARTIST_ALBUM_TRACK_NUMBER_TITLE:
                keys.add(new Triple("artist_lower", true, order));
                keys.add(new Triple("album_lower", true, order));
                keys.add(new Triple("disk_number", false, order));
                keys.add(new Triple("track_number_int", false, order));
                keys.add(new Triple("title_lower", true, order));
                keys.add(new Triple("id", false, order));
                break;
            // buildQuery only passes ARTIST_ALBUM_TRACK_NUMBER_TITLE, so this branch is reached
            // only by another field value.
            default:
                throw new UnsupportedOperationException("Sorting " + sortField + " is not supported for allPlaylist");
        }
        return keys;
    }

    // Sort keys of the tracks of an artist playlist.
    private static List<Triple> artistSortKeys(SortField sortField, SortOrder order) {
        List<Triple> keys = new ArrayList<>();
        switch (sortField) {
            case TITLE:
                keys.add(new Triple("title_lower", true, order));
                keys.add(new Triple("id", false, order));
                break;
            case ALBUM:
                keys.add(new Triple("album_lower", true, order));
                keys.add(new Triple("id", false, order));
                break;
            case GENRE:
                keys.add(new Triple("genre_lower", true, order));
                keys.add(new Triple("id", false, order));
                break;
            case DURATION:
                keys.add(new Triple("duration", false, order));
                keys.add(new Triple("id", false, order));
                break;
            case ALBUM_TRACK_NUMBER_TITLE:
                keys.add(new Triple("album_lower", true, order));
                keys.add(new Triple("disk_number", false, order));
                keys.add(new Triple("track_number_int", false, order));
                keys.add(new Triple("title_lower", true, order));
                keys.add(new Triple("id", false, order));
                break;
            // buildQuery only passes ALBUM_TRACK_NUMBER_TITLE, so this branch is reached only by
            // another field value.
            default:
                throw new UnsupportedOperationException("Sorting " + sortField + " is not supported for allPlaylist");
        }
        return keys;
    }

    /**
     * Compares all eighteen fields, longs and ints by value and Strings with Objects.equals so
     * that two nulls match; the class is final, so the instanceof test cannot admit a subclass
     * with extra state.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Playlist)) {
            return false;
        }
        final Playlist other = (Playlist) o;
        if (this.playlistId != other.playlistId) {
            return false;
        }
        if (!Objects.equals(this.root, other.root)) {
            return false;
        }
        if (!Objects.equals(this.name, other.name)) {
            return false;
        }
        if (!Objects.equals(this.art, other.art)) {
            return false;
        }
        if (this.modifiedDate != other.modifiedDate) {
            return false;
        }
        if (this.createdDate != other.createdDate) {
            return false;
        }
        if (!Objects.equals(this.type, other.type)) {
            return false;
        }
        if (!Objects.equals(this.typeFilter, other.typeFilter)) {
            return false;
        }
        if (!Objects.equals(this.additionalInfo, other.additionalInfo)) {
            return false;
        }
        if (!Objects.equals(this.userFilter, other.userFilter)) {
            return false;
        }
        if (this.ytCreatedDate != other.ytCreatedDate) {
            return false;
        }
        if (this.ytModifiedDate != other.ytModifiedDate) {
            return false;
        }
        if (!Objects.equals(this.youtubeId, other.youtubeId)) {
            return false;
        }
        if (!Objects.equals(this.channelId, other.channelId)) {
            return false;
        }
        if (!Objects.equals(this.description, other.description)) {
            return false;
        }
        if (this.position != other.position) {
            return false;
        }
        if (this.trackCount != other.trackCount) {
            return false;
        }
        return this.addedCount == other.addedCount;
    }

    /**
     * Combines the same eighteen fields as equals, in the same order, so two equal playlists
     * always produce the same hash.
     */
    @Override
    public final int hashCode() {
        // hashCode calls hashCode on name, art, type, typeFilter, youtubeId and channelId with no
        // null check, so it throws NullPointerException if any of them is null. Only root,
        // additionalInfo, userFilter and description may be null here. Each long folds its
        // high half into its low half, as Long.hashCode does: playlistId 0x100000001 gives 1 ^ 1 =
        // 0.
        int result = (int) (this.playlistId ^ (this.playlistId >>> 32));
        // A null root adds 0, exactly as an empty root does, since "".hashCode() is 0; equals
        // still tells those two apart.
        result = 31 * result + ((this.root == null) ? 0 : this.root.hashCode());
        result = 31 * result + this.name.hashCode();
        result = 31 * result + this.art.hashCode();
        result = 31 * result + (int) (this.modifiedDate ^ (this.modifiedDate >>> 32));
        result = 31 * result + (int) (this.createdDate ^ (this.createdDate >>> 32));
        result = 31 * result + this.type.hashCode();
        result = 31 * result + this.typeFilter.hashCode();
        result = 31 * result + ((this.additionalInfo == null) ? 0 : this.additionalInfo.hashCode());
        result = 31 * result + ((this.userFilter == null) ? 0 : this.userFilter.hashCode());
        result = 31 * result + (int) (this.ytCreatedDate ^ (this.ytCreatedDate >>> 32));
        result = 31 * result + (int) (this.ytModifiedDate ^ (this.ytModifiedDate >>> 32));
        result = 31 * result + this.youtubeId.hashCode();
        result = 31 * result + this.channelId.hashCode();
        result = 31 * result + ((this.description == null) ? 0 : this.description.hashCode());
        // int fields are added as they are; the running 31 * result + value arithmetic wraps
        // silently on overflow.
        result = 31 * result + this.position;
        result = 31 * result + this.trackCount;
        result = 31 * result + this.addedCount;

        return result;
    }

    /**
     * Prints playlistId under the label id, matching getId, and prints null fields as the text
     * null.
     */
    @Override
    public final String toString() {
        return "Playlist(id=" + this.playlistId + ", root=" + this.root + ", name=" + this.name + ", art=" + this.art + ", modifiedDate=" + this.modifiedDate + ", createdDate=" + this.createdDate + ", type=" + this.type + ", typeFilter=" + this.typeFilter + ", additionalInfo=" + this.additionalInfo + ", userFilter=" + this.userFilter + ", ytCreatedDate=" + this.ytCreatedDate + ", ytModifiedDate=" + this.ytModifiedDate + ", youtubeId=" + this.youtubeId + ", channelId=" + this.channelId + ", description=" + this.description + ", position=" + this.position + ", trackCount=" + this.trackCount + ", addedCount=" + this.addedCount + ')';
    }
}
