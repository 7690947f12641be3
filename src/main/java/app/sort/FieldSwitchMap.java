/*
 * Maps each sort field's ordinal to a fixed case number from 1 to 9, so code can switch on those
 * numbers rather than on ordinals. Fields not listed keep 0 and fall to a default branch. For
 * example, ARTIST's slot holds 2 wherever it sits in the enum.
 */
package app.sort;

import app.genres.SortField;

public final class FieldSwitchMap {
    public static final int[] $SwitchMap$app$sorting$SortField;

    static {
        int[] map = new int[SortField.values().length];
        map[SortField.TITLE.ordinal()] = 1;
        map[SortField.ARTIST.ordinal()] = 2;
        map[SortField.ALBUM.ordinal()] = 3;
        map[SortField.GENRE.ordinal()] = 4;
        map[SortField.DURATION.ordinal()] = 5;
        map[SortField.ALBUM_TRACK_NUMBER_TITLE.ordinal()] = 6;
        map[SortField.ARTIST_ALBUM_TRACK_NUMBER_TITLE.ordinal()] = 7;
        map[SortField.ARTIST_TRACK_NUMBER_TITLE.ordinal()] = 8;
        map[SortField.TRACK_NUMBER_TITLE.ordinal()] = 9;
        $SwitchMap$app$sorting$SortField = map;
    }
}
