/*
 * Caches typefaces loaded by file name from the fonts folder in assets, so each font that loads
 * successfully is read from assets once per process.
 */
package t2;

import android.content.Context;
import android.graphics.Typeface;

import o.g_2;

public final class FontCache {

    public static final g_2<String, Typeface> typefaceCache;
    static {
        typefaceCache = new g_2<>();
    }

    public static Typeface loadTypeface(final Context context, final String fontName) {
        final g_2<String, Typeface> typefaceCache = FontCache.typefaceCache;
        // Every lookup and insert holds the cache's lock, so two threads cannot both load the same
        // font.
        synchronized (typefaceCache) {
            if (!typefaceCache.containsKey(fontName)) {
                try {
                    final Typeface fromAsset = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", fontName));
                    FontCache.typefaceCache.put(fontName, fromAsset);
                    return fromAsset;
                }
                catch (RuntimeException ex) {
                    return null;
                }
            }
            return FontCache.typefaceCache.getOrDefault(fontName, null);
        }
    }
}
