package app.sort2;

import app.genres.SortField;

// Maps SortField ordinals to the case numbers of a switch over the sort field.
public final class AllSortSwitchMap {
    public static final int[] $SwitchMap$app$genres$SortField;

    static {
        // Sized to every SortField; ordinals not listed stay 0, which matches no case and falls to
        // the default branch.
        int[] map = new int[SortField.values().length];
        map[SortField.TITLE.ordinal()] = 1;
        map[SortField.ARTIST.ordinal()] = 2;
        map[SortField.GENRE.ordinal()] = 3;
        map[SortField.DURATION.ordinal()] = 4;
        map[SortField.ARTIST_TRACK_NUMBER_TITLE.ordinal()] = 5;
        map[SortField.TRACK_NUMBER_TITLE.ordinal()] = 6;
        $SwitchMap$app$genres$SortField = map;
    }
}
