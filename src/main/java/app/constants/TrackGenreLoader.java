/*
 * Builds a map from audio track id to genre name by reading every genre membership row from
 * MediaStore and translating each genre id through MediaLibraryQueries.genreNameMap. Running it
 * forces that genre-name lazy first. A track in several genres keeps the genre from whichever row
 * is read last.
 */
package app.constants;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;

import app.ui.handlers.AppHolder;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TrackGenreLoader extends Lambda implements Function0 {
    public static final TrackGenreLoader instance = new TrackGenreLoader();

    public TrackGenreLoader() {
        super(0);
    }

    @Override
    public final Object invoke() {
        MediaLibraryQueries queries = MediaLibraryQueries.instance;
        HashMap map = new HashMap<>();
        ContentResolver cr = AppHolder.getInstance().getContentResolver();
        String[] projection = new String[]{"audio_id", "genre_id"};
        // A null cursor yields an empty map.
        Cursor cur = cr.query(Uri.parse("content://media/external/audio/genres/all/members"), projection, null, null, null);
        Throwable failure = null;

        try {
            if (cur != null) {
                int count = cur.getCount();

                for(int i = 0; i < count; ++i) {
                    cur.moveToPosition(i);
                    if (!cur.isNull(0) && !cur.isNull(1)) {
                        // getInt boxes to Integer to match GenreNameLoader's keys; a Long key
                        // would never be found.
                        String genreName = (String) ((HashMap) MediaLibraryQueries.genreNameMap.getValue()).get(cur.getInt(1));
                        if (genreName == null) {
                            // Unknown genre ids map to an empty string, so every row with both
                            // columns still gets an entry.
                            genreName = "";
                        }

                        // Keys are boxed Long, so lookups must use a Long, not an Integer.
                        map.put(cur.getLong(0), genreName);
                    }
                }
            }
        } catch (Throwable e) {
            failure = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(cur, failure);
        }

        return map;
    }
}
