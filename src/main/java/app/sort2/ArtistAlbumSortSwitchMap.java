package app.sort2;

import app.genres.SortField;

// Maps SortField ordinals to the case numbers of a switch over the sort field.
public final class ArtistAlbumSortSwitchMap {
    public static final int[] $SwitchMap$app$genres$SortField;

    static {
        // Sized by the whole enum; unlisted fields keep 0 and so match no case, reaching the
        // default branch of the switch.
        int[] map = new int[SortField.values().length];
        map[SortField.TITLE.ordinal()] = 1;
        map[SortField.ARTIST.ordinal()] = 2;
        map[SortField.ALBUM.ordinal()] = 3;
        map[SortField.DURATION.ordinal()] = 4;
        map[SortField.ARTIST_ALBUM_TRACK_NUMBER_TITLE.ordinal()] = 5;
        $SwitchMap$app$genres$SortField = map;
    }
}
