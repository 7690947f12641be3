/*
 * Wraps a LocaleListInterface chosen by API level: forLocales uses the platform LocaleList on API
 * 24 and up, and LocaleListBaseImpl below that. equals, hashCode and toString delegate to that
 * implementation, so two wrappers compare by their lists. parseLanguageTag builds a Locale from a
 * string separated by "-" or "_".
 */
package compat;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    static {
        // Builds an empty list once when the class loads; the result is discarded.
        forLocales();
    }

    public final LocaleListInterface impl;

    public LocaleListCompat(LocaleListInterface localeListInterface) {
        this.impl = localeListInterface;
    }

    /**
     * android.os.LocaleList exists only from API 24, so these static calls may run only after the
     * level check in forLocales.
     */
    public static final class LocaleListApi {
        public static LocaleList adjustedDefault() {
            return LocaleList.getAdjustedDefault();
        }

        public static LocaleList newLocaleList(Locale... localeArr) {
            return new LocaleList(localeArr);
        }

        public static LocaleList platformDefault() {
            return LocaleList.getDefault();
        }
    }

    public static LocaleListCompat forLocales(Locale... localeArr) {
        LocaleListInterface localeListInterface;
        if (Build.VERSION.SDK_INT >= 24) {
            localeListInterface = new LocaleListApi24Impl(LocaleListApi.newLocaleList(localeArr));
        } else {
            localeListInterface = new LocaleListBaseImpl(localeArr);
        }
        return new LocaleListCompat(localeListInterface);
    }

    public static Locale parseLanguageTag(String str) {
        // The hyphen is tested first, so a string with both separators splits only on hyphens:
        // "en-US_x" gives language "en" and country "US_x".
        if (str.contains("-")) {
            // The limit of -1 keeps trailing empty strings, so "en-" yields ["en", ""] and becomes
            // Locale("en", "").
            String[] parts = str.split("-", -1);
            // Parts beyond the third are dropped: "a-b-c-d" uses only a, b and c.
            if (parts.length > 2) {
                return new Locale(parts[0], parts[1], parts[2]);
            }
            if (parts.length > 1) {
                return new Locale(parts[0], parts[1]);
            }
            if (parts.length == 1) {
                return new Locale(parts[0]);
            }
        } else if (!str.contains("_")) {
            // With neither separator, the whole string becomes the language, as in "en".
            return new Locale(str);
        } else {
            String[] parts = str.split("_", -1);
            if (parts.length > 2) {
                return new Locale(parts[0], parts[1], parts[2]);
            }
            if (parts.length > 1) {
                return new Locale(parts[0], parts[1]);
            }
            if (parts.length == 1) {
                return new Locale(parts[0]);
            }
        }
        throw new IllegalArgumentException("Can not parse language tag: [" + str + "]");
    }

    @Override
    public final boolean equals(Object obj) {
        // A null or any other type gives false; otherwise the wrapped implementations decide.
        return (obj instanceof LocaleListCompat) && this.impl.equals(((LocaleListCompat) obj).impl);
    }

    @Override
    public final int hashCode() {
        return this.impl.hashCode();
    }

    @Override
    public final String toString() {
        return this.impl.toString();
    }
}
