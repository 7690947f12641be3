package app.sort2;

import app.genres.SortField;

// Maps SortField ordinals to the case numbers of a switch over the sort field.
public final class AlbumSortSwitchMap {
    public static final int[] $SwitchMap$app$genres$SortField;

    static {
        // Ordinals not set here stay 0, which is no case label, so those fields take the switch's
        // default branch.
        int[] map = new int[SortField.values().length];
        map[SortField.TITLE.ordinal()] = 1;
        map[SortField.ALBUM.ordinal()] = 2;
        map[SortField.GENRE.ordinal()] = 3;
        map[SortField.DURATION.ordinal()] = 4;
        map[SortField.ALBUM_TRACK_NUMBER_TITLE.ordinal()] = 5;
        $SwitchMap$app$genres$SortField = map;
    }
}
