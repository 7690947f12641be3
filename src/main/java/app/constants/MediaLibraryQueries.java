package app.constants;

/**
 * Holds lazily built MediaStore lookups. The projections fix the column order: index 0 is the id
 * and index 1 is the name or artist.
 */
public final class MediaLibraryQueries {
    public static final MediaLibraryQueries instance = new MediaLibraryQueries();
    public static final aa.e_2 albumArtUri;
    public static final String[] genreProjection;
    public static final String[] albumProjection;
    public static final aa.e_2 trackGenreMap;
    public static final aa.e_2 genreNameMap;
    public static final aa.e_2 albumNameMap;


    static {
        albumArtUri = new aa.e_2<>(AlbumArtUriProvider.instance);
        genreProjection = new String[]{"_id", "name"};
        albumProjection = new String[]{"_id", "artist"};
        trackGenreMap = new aa.e_2<>(TrackGenreLoader.instance);
        genreNameMap = new aa.e_2<>(GenreNameLoader.instance);
        albumNameMap = new aa.e_2<>(AlbumNameLoader.instance);
    }
}
