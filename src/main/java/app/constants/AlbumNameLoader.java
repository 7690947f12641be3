/*
 * Builds a map from MediaStore album id to the text in the second column of albumProjection, which
 * that array names "artist". Null values and the literal "<unknown>" are skipped.
 * MediaLibraryQueries wraps the single instance in a lazy value, so the query runs on the first
 * read of albumNameMap and the map is then reused.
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

public final class AlbumNameLoader extends Lambda implements Function0 {
    public static final AlbumNameLoader instance = new AlbumNameLoader();

    public AlbumNameLoader() {
        super(0);
    }

    @Override
    public final Object invoke() {
        MediaLibraryQueries queries = MediaLibraryQueries.instance;
        HashMap map = new HashMap<>();
        ContentResolver cr = AppHolder.getInstance().getContentResolver();
        Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        String[] projection = MediaLibraryQueries.albumProjection;
        // A null cursor leaves the map empty; no error is raised.
        Cursor cur = cr.query(uri, projection, null, null, null);
        Throwable failure = null;

        try {
            if (cur != null) {
                int count = cur.getCount();

                for(int i = 0; i < count; ++i) {
                    cur.moveToPosition(i);
                    String name = cur.getString(1);
                    // Skipped rows get no entry, so a lookup for such an album id returns null.
                    if (name != null && !Intrinsics.areEqual(name, "<unknown>")) {
                        // Keys are boxed Integer; a later row with the same id replaces the
                        // earlier value.
                        map.put(cur.getInt(0), name);
                    }
                }
            }
        } catch (Throwable e) {
            failure = e;
            throw e;
        } finally {
            // closeFinally closes the cursor on both normal and failing exit, attaching any close
            // error to the original throwable, and does nothing for a null cursor.
            CloseableKt.closeFinally(cur, failure);
        }

        return map;
    }
}
