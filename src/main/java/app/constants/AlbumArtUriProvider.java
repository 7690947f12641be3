/*
 * Supplies, when invoked, the MediaStore content URI for album art, as a no-argument function that
 * MediaLibraryQueries wraps in a lazy value.
 */
package app.constants;

import android.net.Uri;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AlbumArtUriProvider extends Lambda implements Function0 {
    public static final AlbumArtUriProvider instance = new AlbumArtUriProvider();

    public AlbumArtUriProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Uri.parse("content://media/external/audio/albumart");
    }
}
