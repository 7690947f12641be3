package app.constants;

/**
 * Holds lazily built MediaStore lookups. The projections fix the column order: index 0 is the id
 * and index 1 is the name or artist.
 */
public final class MediaLibraryQueries {
    public static final MediaLibraryQueries instance = new MediaLibraryQueries();
    public static final kotlin.Lazy albumArtUri;
    public static final String[] genreProjection;
    public static final String[] albumProjection;
    public static final kotlin.Lazy trackGenreMap;
    public static final kotlin.Lazy genreNameMap;
    public static final kotlin.Lazy albumNameMap;


    static {
        albumArtUri = kotlin.LazyKt.lazy(AlbumArtUriProvider.instance);
        genreProjection = new String[]{"_id", "name"};
        albumProjection = new String[]{"_id", "artist"};
        trackGenreMap = kotlin.LazyKt.lazy(TrackGenreLoader.instance);
        genreNameMap = kotlin.LazyKt.lazy(GenreNameLoader.instance);
        albumNameMap = kotlin.LazyKt.lazy(AlbumNameLoader.instance);
    }
}
