/*
 * Turns a media cursor of audio tracks into a list of TrackInfo objects when the coroutine body
 * runs. invoke builds a fresh instance through create, which passes along the same cursor, and
 * then runs invokeSuspend once with Unit. That body walks every row and reads fixed column
 * positions. It looks up each genre in a shared map keyed by track id, picks a cover source, and
 * closes the cursor before returning the list. The body never returns the suspended marker, so the
 * whole list comes back in one call.
 */
package app.tagger;

import app.constants.CoroutineUtils;
import app.constants.MediaLibraryQueries;
import app.constants.StringUtilsKt;
import app.model.TrackInfo;

import android.content.ContentUris;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.text.StringsKt;

@DebugMetadata(c = "com.cydaria.tagger.SongLoader$getTracks$2", f = "SongLoader.kt", l = {}, m = "invokeSuspend")
public final class GetTracksContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    // Rows must be ordered id, title, duration, path, album id, an unused column, album, artist; a
    // null cursor yields an empty list.
    public final Cursor cursor;

    public GetTracksContinuation(Cursor cursor, Continuation<? super GetTracksContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.cursor = cursor;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new GetTracksContinuation(this.cursor, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GetTracksContinuation) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSingletons;

        coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(obj);
        ArrayList objectList = new ArrayList();
        Cursor tracksCursor = this.cursor;

        // moveToFirst is false for an empty cursor, so zero rows skip the loop, and the method
        // still closes the cursor and returns an empty list.
        if (tracksCursor != null && tracksCursor.moveToFirst()) {
            do {
                Cursor objectTracks = this.cursor;
                long id = objectTracks.getLong(0);
                String objectTitle = objectTracks.getString(1);
                long duration = objectTracks.getLong(2);
                String objectPath = objectTracks.getString(3);
                long albumId = objectTracks.getLong(4);
                // Column 5 is read and its value discarded.
                objectTracks.getString(5);
                String objectAlbum = objectTracks.getString(6);
                String objectArtist = objectTracks.getString(7);
                // The id is boxed to a Long for the lookup, and a track with no entry gets an
                // empty genre rather than null, so the lowercase call further down never sees
                // null.
                String trackGenreValue = (String) ((HashMap) MediaLibraryQueries.trackGenreMap.getValue()).get(id);
                if (trackGenreValue == null) {
                    trackGenreValue = "";
                }

                TrackInfo objectTrackInfo = new TrackInfo();

                // cover image kept beside the track: /Music/x.mp3 -> /Pictures/x.jpg
                String coverPath = StringsKt.replace(
                        StringsKt.replace(objectPath, "/Music/", "/Pictures/", false),
                        ".mp3",
                        ".jpg", false);
                // The local cover is used only below API 29 and only if the file exists. Otherwise
                // the MediaStore albumart uri is used; the art fields below copy it.
                if (new File(coverPath).exists() && Build.VERSION.SDK_INT < 29) {
                    // Reached only when the derived file exists and the device runs below API 29.
                    // The replacement is case-sensitive and hits every match, so
                    // /sdcard/Music/Song.MP3 becomes /sdcard/Pictures/Song.MP3, which is tested as
                    // is.
                    objectTrackInfo.coverartPath = coverPath;
                } else {
                    objectTrackInfo.coverartPath = "content://media/external/audio/media/" + id + "/albumart";
                }
                // The sort key, sort name, encoding, source and comment all receive the chosen
                // cover path, so these calls must stay after the branch above.
                objectTrackInfo.setSortKey(objectTrackInfo.coverartPath);
                objectTrackInfo.setSortName(objectTrackInfo.coverartPath);
                objectTrackInfo.setEncoding(objectTrackInfo.coverartPath);
                objectTrackInfo.setSource(objectTrackInfo.coverartPath);
                objectTrackInfo.setComment(objectTrackInfo.coverartPath);
                objectTrackInfo.path = objectPath;
                // Lyrics holds the path passed through lowercasePath.
                objectTrackInfo.setLyrics(StringUtilsKt.lowercasePath(objectPath));
                // Null title, artist and album become empty strings, and each lowercase copy uses
                // Locale.ROOT so that matching does not change with the device language, such as
                // the Turkish dotted i.
                objectTrackInfo.title = (objectTitle == null) ? "" : objectTitle;
                objectTrackInfo.titleLower = (objectTitle != null) ? objectTitle.toLowerCase(Locale.ROOT) : "";
                objectTrackInfo.artist = (objectArtist == null) ? "" : objectArtist;
                objectTrackInfo.artistLower = (objectArtist != null) ? objectArtist.toLowerCase(Locale.ROOT) : "";
                objectTrackInfo.album = (objectAlbum == null) ? "" : objectAlbum;
                objectTrackInfo.albumLower = (objectAlbum != null) ? objectAlbum.toLowerCase(Locale.ROOT) : "";
                // size takes the value read from column 2.
                objectTrackInfo.size = duration;
                objectTrackInfo.albumId = albumId;
                objectTrackInfo.genre = trackGenreValue;
                objectTrackInfo.genreLower = trackGenreValue.toLowerCase(Locale.ROOT);
                objectTrackInfo.contentPath = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id).toString();
                objectList.add(objectTrackInfo);
            } while (this.cursor.moveToNext());
        }
        // The cursor is closed after the last row, also when it was empty, so a second run of this
        // lambda with the same cursor would find it closed.
        Cursor objectTracks2 = this.cursor;

        if (objectTracks2 != null) {
            objectTracks2.close();
        }

        return objectList;
    }
}
