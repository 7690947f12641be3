/*
 * Turns JSON arrays of track objects into app track models, dropping entries that have an excluded
 * stream path, are not downloadable, or have a title containing a blocked term. fetchPlaylist
 * downloads the array through HttpClients and maps each element with parsePodcastTrack into
 * TrackInfo items of a SongGroup, keeping the server's order. parseTrackList maps an already
 * fetched string with parsePodTrack into YouTubeTrack items sorted by playback count, highest
 * first. parseHearThisTrack builds a YouTubeTrack from the same kind of object under a different
 * path prefix. All of this goes through the single static Parser, which reads the static
 * blockedTerms array.
 */
package app.player.sort;

import app.constants.CipherUtil;
import app.constants.HttpClients;
import app.constants.StringUtilsKt;
import app.constants.TrackFilter;
import app.model.SongGroup;
import app.model.TrackInfo;
import app.youtube.playlist.YouTubeTrack;

import android.content.Context;
import android.util.Log;

import app.ui.ElapsedTime;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.text.Charsets;

import kotlin.text.StringsKt;

public final class TrackParsers {
    public static final Parser parser = new Parser();
    /**
     * isNotBlocked checks exactly indexes 0 and 1 of this array, so its loop bound has to change
     * together with the array's length.
     */
    public static final String[] blockedTerms = {"aai paapi", "aai pappi"};

    /**
     * Parser for building Track Lists
     */
    public static final class Parser {

        /**
         * Replaces every case-sensitive "w500_" with "w300_", so ".../w500_cover.jpg" becomes
         * ".../w300_cover.jpg"; text without that marker is returned unchanged.
         */
        public final String toSmallArtwork(String str) {
            return StringsKt.replace(str, "w500_", "w300_", false);
        }

        /**
         * Returns true for null, empty or whitespace-only text, and also for any text containing
         * {"success":false. For example, "  \n" gives true and "[{...}]" gives false.
         */
        public final boolean isEmptyResponse(String str) {
            boolean blank = true;
            if (str != null) {
                for (int i = 0; i < str.length(); i++) {
                    if (!Character.isWhitespace(str.charAt(i))) {
                        blank = false;
                        break;
                    }
                }
            }
            return blank || (str != null && StringsKt.contains(str, "{\"success\":false", false));
        }

        /**
         * Returns false when the text, lowercased with the default locale, contains either blocked
         * term as a substring, so "Aai Paapi Remix" is rejected. str must be non-null, because
         * toLowerCase is called on it directly.
         */
        public final boolean isNotBlocked(String str) {
            String[] terms = blockedTerms;
            String lowerCase = str.toLowerCase(Locale.getDefault());
            // lowercased a second time with the current default locale
            String lowerCase2 = lowerCase.toLowerCase(Locale.getDefault());
            boolean blocked = false;
            for (int i = 0; i < 2; i++) {
                if (StringsKt.contains(lowerCase2, terms[i], false)) {
                    blocked = true;
                    break;
                }
            }
            return !blocked;
        }

        /**
         * Builds a SongGroup for the URL. Its name is the URL's UTF-8 bytes passed through
         * CipherUtil.encodeWithKey, its items are the parsed tracks, and its url is the first kept
         * track's artwork link. A null, blank or unparseable response still returns a group, with
         * an empty item list and an empty url.
         */
        public final SongGroup fetchPlaylist(Context context, String str) {
            boolean blank;
            Intrinsics.checkNotNullParameter(str, "url");
            // Defaults are set first so that every exit path returns a group whose string and list
            // fields are non-null.
            SongGroup songGroup = new SongGroup();
            songGroup.artPath = "";
            songGroup.url = "";
            songGroup.items = new ArrayList();
            byte[] bytes = str.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            songGroup.name = CipherUtil.encodeWithKey(bytes);
            String string = HttpClients.instance.fetchText(context, str);
            ArrayList arrayList = new ArrayList();
            // This blank test does not look for {"success":false, so an error object reaches new
            // JSONArray, throws JSONException and ends up as an empty list.
            if (string != null) {
                int length = string.length();
                int i = 0;
                while (true) {
                    if (i >= length) {
                        blank = true;
                        break;
                    } else if (!Character.isWhitespace(string.charAt(i))) {
                        blank = false;
                        break;
                    } else {
                        i++;
                    }
                }
            } else {
                blank = true;
            }
            if (!blank) {
                try {
                    JSONArray jSONArray = new JSONArray(string);
                    int length2 = jSONArray.length();
                    for (int i3 = 0; i3 < length2; i3++) {
                        JSONObject optJSONObject = jSONArray.optJSONObject(i3);
                        Intrinsics.checkNotNullExpressionValue(optJSONObject, "trackJson");
                        TrackInfo parsePodcastTrack = parsePodcastTrack(optJSONObject);
                        // Tracks are skipped when parsePodcastTrack returns null or when genre,
                        // which holds the raw title, contains a blocked term.
                        if (parsePodcastTrack != null && isNotBlocked(parsePodcastTrack.genre)) {
                            arrayList.add(parsePodcastTrack);
                        }
                    }
                    // PodcastTrackComparator returns 0 for every pair and Collections.sort is
                    // stable, so tracks keep the order they had in the JSON array.
                    Collections.sort(arrayList, PodcastTrackComparator.instance);
                } catch (JSONException e) {
                    Log.e("FMPLAYER", "Handled Exception ", e);
                    // Any parse error throws away the tracks collected so far, so a partly valid
                    // array gives no items at all.
                    arrayList = new ArrayList();
                }
            }
            songGroup.items = arrayList;
            if (arrayList.size() > 0) {
                // sortName holds the reduced artwork URL, so the group's url is the first track's
                // w300_ artwork, or "" when that track had none.
                songGroup.url = ((TrackInfo) arrayList.get(0)).sortName;
            }
            return songGroup;
        }

        public final YouTubeTrack parseHearThisTrack(JSONObject jSONObject) throws JSONException {
            YouTubeTrack youTubeTrack = new YouTubeTrack();
            TrackFilter trackFilter = TrackFilter.instance;
            StringBuilder sb = new StringBuilder();
            sb.append("hearthis_path://");
            sb.append(jSONObject.getString("stream_url"));

            youTubeTrack.setPath(sb.toString());
            String optString = jSONObject.optString("artwork_url", null);
            Intrinsics.checkNotNullExpressionValue(optString, "trackJson.optString(\"artwork_url\", null)");
            youTubeTrack.source = toSmallArtwork(optString);
            // This check runs after path and artwork are already set; a null return simply
            // discards that work.
            if (jSONObject.optInt("downloadable", 0) == 0) {
                return null;
            }
            youTubeTrack.setChannel(ElapsedTime.format(jSONObject.optInt("duration", 0)));
            String str = "";
            JSONObject optJSONObject2 = jSONObject.optJSONObject("user");
            if (optJSONObject2 != null) {
                String optString2 = optJSONObject2.optString("username");
                Intrinsics.checkNotNullExpressionValue(optString2, "user.optString(\"username\")");
                youTubeTrack.artist = optString2;
                String lowerCase = optString2.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                youTubeTrack.album = lowerCase;
                youTubeTrack.extension = "";
                str = optString2;
            }

            youTubeTrack.thumbnail = str;
            String lowerCase2 = str.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            youTubeTrack.genre = lowerCase2;
            StringBuilder sb2 = new StringBuilder();
            sb2.append("hearthis_path://");
            sb2.append(str);
            sb2.append('_');
            youTubeTrack.setPlaceholder(sb2.toString());
            String string = jSONObject.getString("title");
            Intrinsics.checkNotNullExpressionValue(string, "trackJson.getString(\"title\")");
            youTubeTrack.title = string;
            String lowerCase4 = string.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase4, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            youTubeTrack.header = lowerCase4;
            youTubeTrack.state = 1;
            // The time is stamped at parse time, so parsing the same JSON twice gives different
            // addedTime values.
            youTubeTrack.addedTime = System.currentTimeMillis();
            return !isNotBlocked(youTubeTrack.title) ? null : youTubeTrack;
        }

        /**
         * Maps one track object to a TrackInfo, or returns null for the two excluded stream paths
         * or when the track is not downloadable. The values go into fields under other names:
         * title text into genre, username into album, and the prefixed stream into artist.
         */
        public final TrackInfo parsePodcastTrack(JSONObject jSONObject) throws JSONException {
            if (StringsKt.contains(jSONObject.getString("stream_url"), "exampledj/example-mix-a", false) || StringsKt.contains(jSONObject.getString("stream_url"), "demodj/demo-mix-b", false)) {
                return null;
            }
            TrackInfo trackInfo = new TrackInfo();

            // stream_url "abc/mix" gives the artist value "POD_abc/mix".
            trackInfo.setArtist("POD_" + jSONObject.getString("stream_url"));
            trackInfo.setLyrics(StringUtilsKt.lowercasePath(trackInfo.artist));
            String optString = jSONObject.optString("artwork_url", "");
            Intrinsics.checkNotNullExpressionValue(optString, "trackJson.optString(\n   \u2026     \"\"\n                )");
            trackInfo.sortName = toSmallArtwork(optString);
            // The raw duration is read before the downloadable check. Later its raw value goes
            // into size and its formatted text into title.
            long optInt = (long) jSONObject.optInt("duration", 0);
            if (jSONObject.optInt("downloadable", 0) == 0) {
                return null;
            }
            trackInfo.size = optInt;
            trackInfo.setTitle(ElapsedTime.format(optInt));
            JSONObject optJSONObject2 = jSONObject.optJSONObject("user");
            String str = "";
            if (optJSONObject2 != null) {
                String optString2 = optJSONObject2.optString("username");
                Intrinsics.checkNotNullExpressionValue(optString2, "user.optString(\"username\")");
                trackInfo.albumArtist = optString2;
                String lowerCase = optString2.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                trackInfo.path = lowerCase;
                trackInfo.source = "";
                str = optString2;
            }

            trackInfo.album = str;
            String lowerCase2 = str.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            trackInfo.albumKey = lowerCase2;

            StringBuilder sb = new StringBuilder();
            sb.append("POD_");
            sb.append(str);
            sb.append('_');
            // The folder is "POD_" plus the username plus "_", for example "POD_DJ Max_"; with no
            // user object it is "POD__".
            trackInfo.folder = sb.toString();
            String string = jSONObject.getString("title");
            Intrinsics.checkNotNullExpressionValue(string, "trackJson.getString(\"title\")");
            // Because genre holds the title, fetchPlaylist's blocked-term test on genre is in
            // effect a test on the title.
            trackInfo.genre = string;
            String string2 = jSONObject.getString("title");
            Intrinsics.checkNotNullExpressionValue(string2, "trackJson.getString(\"title\")");
            String lowerCase3 = string2.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase3, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            trackInfo.composer = lowerCase3;
            // This runs after the setLyrics call above, so the lyrics field ends up empty whatever
            // that setter stored in it.
            trackInfo.lyrics = "";
            trackInfo.bitrate = 1;
            // duration receives the parse time in milliseconds, not the track length, which went
            // into size.
            trackInfo.duration = System.currentTimeMillis();
            trackInfo.kind = 90;
            return trackInfo;
        }

        /**
         * Works like parsePodcastTrack but fills a YouTubeTrack with path "POD_" plus stream_url
         * and a playback count. It does not check blocked terms; parseTrackList does that on the
         * title.
         */
        public final YouTubeTrack parsePodTrack(JSONObject jSONObject) throws JSONException {
            if (StringsKt.contains(jSONObject.getString("stream_url"), "exampledj/example-mix-a", false) || StringsKt.contains(jSONObject.getString("stream_url"), "demodj/demo-mix-b", false)) {
                return null;
            }
            YouTubeTrack youTubeTrack = new YouTubeTrack();
            StringBuilder sb = new StringBuilder();
            sb.append("POD_");
            sb.append(jSONObject.getString("stream_url"));

            youTubeTrack.setPath(sb.toString());
            String optString = jSONObject.optString("artwork_url", "");
            Intrinsics.checkNotNullExpressionValue(optString, "trackJson.optString(\"artwork_url\", null)");
            youTubeTrack.source = toSmallArtwork(optString);
            long optInt = (long) jSONObject.optInt("duration", 0);
            if (jSONObject.optInt("downloadable", 0) == 0) {
                return null;
            }
            youTubeTrack.setChannel(ElapsedTime.format(optInt));
            String str = "";
            JSONObject optJSONObject2 = jSONObject.optJSONObject("user");
            if (optJSONObject2 != null) {
                String optString2 = optJSONObject2.optString("username");
                Intrinsics.checkNotNullExpressionValue(optString2, "user.optString(\"username\")");
                youTubeTrack.artist = optString2;
                String lowerCase = optString2.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                youTubeTrack.album = lowerCase;
                youTubeTrack.extension = "";
                str = optString2;
            }

            youTubeTrack.thumbnail = str;
            String lowerCase2 = str.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            youTubeTrack.genre = lowerCase2;
            StringBuilder sb2 = new StringBuilder();
            sb2.append("POD_");
            sb2.append(str);
            sb2.append('_');
            youTubeTrack.setPlaceholder(sb2.toString());
            String string = jSONObject.getString("title");
            Intrinsics.checkNotNullExpressionValue(string, "trackJson.getString(\"title\")");
            youTubeTrack.title = string;
            String lowerCase4 = string.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase4, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            youTubeTrack.header = lowerCase4;
            youTubeTrack.state = 1;
            youTubeTrack.addedTime = System.currentTimeMillis();
            youTubeTrack.bitrate = 90;
            // playback_count is required. A missing or non-numeric value throws JSONException,
            // which makes parseTrackList return an empty list. The value stored in retries is the
            // key PlaybackCountComparator sorts on.
            youTubeTrack.retries = jSONObject.getInt("playback_count");
            return youTubeTrack;
        }

        /**
         * Returns an empty list for null, blank or unparseable text. Otherwise it returns the kept
         * tracks ordered by playback count, highest first: counts 10, 250 and 40 come out as 250,
         * 40, 10.
         */
        public final ArrayList<YouTubeTrack> parseTrackList(String str) {
            boolean blank;
            ArrayList<YouTubeTrack> arrayList = new ArrayList<>();
            if (str != null) {
                int length = str.length();
                int i = 0;
                while (true) {
                    if (i >= length) {
                        blank = true;
                        break;
                    } else if (!Character.isWhitespace(str.charAt(i))) {
                        blank = false;
                        break;
                    } else {
                        i++;
                    }
                }
            } else {
                blank = true;
            }
            if (blank) {
                return arrayList;
            }
            try {
                JSONArray jSONArray = new JSONArray(str);
                int length2 = jSONArray.length();
                for (int i2 = 0; i2 < length2; i2++) {
                    JSONObject optJSONObject = jSONArray.optJSONObject(i2);
                    Intrinsics.checkNotNullExpressionValue(optJSONObject, "trackJson");
                    YouTubeTrack parsePodTrack = parsePodTrack(optJSONObject);
                    // Tracks are dropped when parsePodTrack returns null (excluded path or not
                    // downloadable) or when the title contains a blocked term.
                    if (parsePodTrack != null && isNotBlocked(parsePodTrack.title)) {
                        arrayList.add(parsePodTrack);
                    }
                }
                Collections.sort(arrayList, PlaybackCountComparator.instance);
                return arrayList;
            } catch (JSONException e) {
                Log.e("FMPLAYER", "Handled Exception ", e);
                // One bad element or field discards every track already parsed, not only the
                // failing one.
                return new ArrayList<>();
            }
        }
    }
}
