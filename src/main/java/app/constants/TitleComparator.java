/*
 * Orders LocaleEntry items by title with String.compareTo. That compares UTF-16 code units
 * case-sensitively, so "Zulu" sorts before "alpha".
 */
package app.constants;

import java.util.Comparator;

import app.picker.LocaleEntry;
import kotlin.jvm.internal.Intrinsics;

public final class TitleComparator implements Comparator {
    public static final TitleComparator instance;


    @Override
    public final int compare(Object first, Object second) {
        LocaleEntry titleData = (LocaleEntry)first;
        LocaleEntry t1 = (LocaleEntry)second;
        // A null entry on either side throws through these checks before any comparison.
        Intrinsics.checkNotNullParameter(titleData, "titleData");
        Intrinsics.checkNotNullParameter(t1, "t1");
        return titleData.title.compareTo(t1.title);
    }

    static {
        instance = new TitleComparator();
    }
}
