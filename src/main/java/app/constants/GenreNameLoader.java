/*
 * Builds a map from MediaStore genre id to genre name by reading every row of the genres table
 * with genreProjection, id first and name second. MediaLibraryQueries wraps the instance lazily as
 * genreNameMap, and TrackGenreLoader reads that map to turn each track's genre id into a name.
 */
package app.constants;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.HashMap;

import app.ui.handlers.AppHolder;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GenreNameLoader extends Lambda implements Function0 {
    public static final GenreNameLoader instance = new GenreNameLoader();

    public GenreNameLoader() {
        super(0);
    }

    @Override
    public final Object invoke() {
        MediaLibraryQueries queries = MediaLibraryQueries.instance;
        HashMap map = new HashMap<>();
        ContentResolver cr = AppHolder.getInstance().getContentResolver();
        Uri uri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
        String[] projection = MediaLibraryQueries.genreProjection;
        // A null cursor yields an empty map.
        Cursor cur = cr.query(uri, projection, null, null, null);
        Throwable failure = null;

        try {
            if (cur != null) {
                int count = cur.getCount();

                for(int i = 0; i < count; ++i) {
                    cur.moveToPosition(i);
                    // Rows with a null id or null name are skipped; if two rows share an id, the
                    // one read last wins.
                    if (!cur.isNull(0) && !cur.isNull(1)) {
                        // Keys are boxed Integer, so callers must look them up with an Integer,
                        // not a Long.
                        Integer genreId = Integer.valueOf(cur.getInt(0));
                        String genreName = cur.getString(1);
                        Intrinsics.checkNotNullExpressionValue(genreName, "cur.getString(1)");
                        map.put(genreId, genreName);
                    }
                }
            }
        } catch (Throwable e) {
            failure = e;
            throw e;
        } finally {
            // The cursor is closed on both normal exit and failure, and a close error is attached
            // to the original throwable.
            CloseableKt.closeFinally(cur, failure);
        }

        return map;
    }
}
