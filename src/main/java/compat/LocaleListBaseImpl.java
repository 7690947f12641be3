/*
 * An ordered, duplicate-free list of locales that LocaleListCompat uses below API 24. The
 * constructor clones each input, skips repeats and rejects nulls. equals, hashCode and toString
 * all walk the resulting array element by element, and get returns its first locale or null.
 * getLocaleList returns null.
 */
package compat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public final class LocaleListBaseImpl implements LocaleListInterface {
    /**
     * A shared zero-length array for every empty input, so empty lists allocate nothing new.
     */
    public static final Locale[] EMPTY_LOCALES = new Locale[0];
    public final Locale[] locales;

    static {
        // Pseudo-locales and a parsed tag; the results are not kept.
        new Locale("en", "XA");
        new Locale("ar", "XB");
        LocaleListCompat.parseLanguageTag("en-Latn");
    }

    public LocaleListBaseImpl(Locale... localeArr) {
        if (localeArr.length == 0) {
            this.locales = EMPTY_LOCALES;
            return;
        }
        // The list keeps the order of first appearance, and the set finds repeats through
        // Locale.equals: [en_US, fr, en_US] becomes [en_US, fr].
        ArrayList arrayList = new ArrayList();
        HashSet hashSet = new HashSet();
        for (int i = 0; i < localeArr.length; i++) {
            Locale locale = localeArr[i];
            if (locale != null) {
                if (!hashSet.contains(locale)) {
                    Locale locale2 = (Locale) locale.clone();
                    arrayList.add(locale2);
                    locale2.getLanguage();
                    String country = locale2.getCountry();
                    if (country != null && !country.isEmpty()) {
                        locale2.getCountry();
                    }
                    hashSet.add(locale2);
                }
            } else {
                // A null anywhere aborts construction with its index, for example "list[2] is
                // null". An empty input returns before this loop.
                throw new NullPointerException("list[" + i + "] is null");
            }
        }
        this.locales = (Locale[]) arrayList.toArray(new Locale[0]);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LocaleListBaseImpl)) {
            return false;
        }
        Locale[] localeArr = ((LocaleListBaseImpl) obj).locales;
        // Comparing lengths first lets the loop below index both arrays safely.
        if (this.locales.length != localeArr.length) {
            return false;
        }
        int i = 0;
        while (true) {
            Locale[] localeArr2 = this.locales;
            if (i >= localeArr2.length) {
                return true;
            }
            // Equality depends on order: [en, fr] is not equal to [fr, en].
            if (!localeArr2[i].equals(localeArr[i])) {
                return false;
            }
            i++;
        }
    }

    @Override
    public final Locale get() {
        Locale[] localeArr = this.locales;
        if (localeArr.length > 0) {
            return localeArr[0];
        }
        return null;
    }

    @Override
    public final Object getLocaleList() {
        return null;
    }

    @Override
    public final int hashCode() {
        // This uses the same scheme as List.hashCode, starting at 1, then multiplying by 31 and
        // adding each element's hash, so an empty list hashes to 1 and equal lists hash equally.
        int i = 1;
        for (Locale locale : this.locales) {
            i = (i * 31) + locale.hashCode();
        }
        return i;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("[");
        int i = 0;
        while (true) {
            Locale[] localeArr = this.locales;
            if (i < localeArr.length) {
                builder.append(localeArr[i]);
                // A comma goes only between elements, giving "[en_US,fr]"; an empty list prints
                // "[]".
                if (i < this.locales.length - 1) {
                    builder.append(',');
                }
                i++;
            } else {
                builder.append("]");
                return builder.toString();
            }
        }
    }
}
