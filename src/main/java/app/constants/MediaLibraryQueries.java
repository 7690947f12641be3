/*
 * Holds shared MediaStore lookups as lazy values, so each query runs only on its first getValue
 * and the result is then reused. The genre lazies are fields that refreshGenres can replace.
 */
package app.constants;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class MediaLibraryQueries {
    public static final MediaLibraryQueries instance = new MediaLibraryQueries();
    public static final Lazy albumArtUri;
    public static final String[] genreProjection;
    public static final String[] albumProjection;
    public static Lazy trackGenreMap;
    public static Lazy genreNameMap;
    public static final Lazy albumNameMap;


    static {
        albumArtUri = LazyKt.lazy(AlbumArtUriProvider.instance);
        genreProjection = new String[]{"_id", "name"};
        // Loaders read index 0 as the id and index 1 as the value, so column order matters.
        albumProjection = new String[]{"_id", "artist"};
        refreshGenres();
        albumNameMap = LazyKt.lazy(AlbumNameLoader.instance);
    }

    /** New genre lookups, so the next scan reads the genres of files added since the last one. */
    public static void refreshGenres() {
        // New Lazy objects drop the cached maps; a caller holding an old Lazy reference keeps
        // seeing the old data.
        trackGenreMap = LazyKt.lazy(TrackGenreLoader.instance);
        genreNameMap = LazyKt.lazy(GenreNameLoader.instance);
    }
}
