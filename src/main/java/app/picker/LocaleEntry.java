/*
 * Pairs a display title with a data string for one locale choice; the constructor throws if either
 * one is null.
 */
package app.picker;

import kotlin.jvm.internal.Intrinsics;

public final class LocaleEntry {
    public final String data;
    public final String title;

    public LocaleEntry(String title, String data) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(data, "data");
        this.title = title;
        this.data = data;
    }
}
