/*
 * Turns a media cursor of video rows into a list of TrackInfo objects, following the same
 * create-then-invokeSuspend path as the track loader. The body walks every row, fills title,
 * artist and album with lowercase copies, uses the video's own path as its image source and builds
 * a video content URI per row. It sets no genre, no comment and no albumart URI, and it returns
 * the list without closing the cursor.
 */
package app.tagger;

import app.constants.CoroutineUtils;
import app.constants.StringUtilsKt;
import app.model.TrackInfo;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.cydaria.tagger.SongLoader$getVideos$2", f = "SongLoader.kt", l = {}, m = "invokeSuspend")
public final class GetVideosContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    // Rows must be ordered id, title, duration, path, album id, album, artist, one column fewer
    // than the track cursor; a null cursor gives an empty list.
    public final Cursor cursor;

    public GetVideosContinuation(Cursor cursor, Continuation<? super GetVideosContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.cursor = cursor;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new GetVideosContinuation(this.cursor, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GetVideosContinuation) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSingletons;
        Uri externalContentUri;
        coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(obj);

        ArrayList objectList = new ArrayList();
        Cursor videosCursor = this.cursor;
        // Zero rows or a null cursor skip the loop, so the result is an empty list.
        if (videosCursor != null && videosCursor.moveToFirst()) {
            do {
                long id = videosCursor.getLong(0);
                String objectTitle = videosCursor.getString(1);
                long duration = videosCursor.getLong(2);
                String objectPath = videosCursor.getString(3);
                long albumId = videosCursor.getLong(4);
                String objectAlbum = videosCursor.getString(5);
                String objectArtist = videosCursor.getString(6);

                TrackInfo objectVideosInfo = new TrackInfo();
                objectVideosInfo.path = objectPath;
                objectVideosInfo.setLyrics(StringUtilsKt.lowercasePath(objectPath));
                // Starts empty so that a null album leaves albumLower as an empty string, the same
                // null rule the other fields follow.
                String albumLower = "";
                objectVideosInfo.title = (objectTitle == null) ? "" : objectTitle;
                objectVideosInfo.titleLower = (objectTitle != null) ? objectTitle.toLowerCase(Locale.ROOT) : "";
                objectVideosInfo.artist = (objectArtist == null) ? "" : objectArtist;
                objectVideosInfo.artistLower = (objectArtist != null) ? objectArtist.toLowerCase(Locale.ROOT) : "";
                objectVideosInfo.album = (objectAlbum == null) ? "" : objectAlbum;
                if (objectAlbum != null) {
                    albumLower = objectAlbum.toLowerCase(Locale.ROOT);
                }
                objectVideosInfo.albumLower = albumLower;
                // the video file itself serves as its image source
                objectVideosInfo.coverartPath = objectPath;
                // The sort key takes the path directly, while sort name, encoding and source copy
                // the cover path, which holds the same value.
                objectVideosInfo.setSortKey(objectPath);
                objectVideosInfo.setSortName(objectVideosInfo.coverartPath);
                objectVideosInfo.setEncoding(objectVideosInfo.coverartPath);
                objectVideosInfo.setSource(objectVideosInfo.coverartPath);
                objectVideosInfo.size = duration;
                objectVideosInfo.albumId = albumId;
                // API 29 and above ask for the external volume's content URI by name, and older
                // releases use the fixed constant; either way id 7 ends up as the last path
                // segment.
                externalContentUri = Build.VERSION.SDK_INT >= 29
                        ? MediaStore.Video.Media.getContentUri("external")
                        : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                objectVideosInfo.contentPath = ContentUris.withAppendedId(externalContentUri, id).toString();
                objectList.add(objectVideosInfo);
            } while (videosCursor.moveToNext());
        }

        return objectList;
    }
}
