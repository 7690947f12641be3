/*
 * One-argument callback for LyricsActivity that receives a list of LocaleEntry picks. When the
 * list is non-empty, it takes the first entry's data as a language code and applies it to the
 * activity. It then refreshes the translate label and loads a lyrics URL built from an encoded
 * prefix, that code, and the activity's cachedText after "&u=". A null or empty list does nothing,
 * and every call returns Unit.
 */
package app.ui;

import app.constants.CipherUtil;
import app.picker.LocaleEntry;
import kotlin.Unit;
import com.cydaria.components.LyricsActivity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.ArrayList;

public final class LyricsResultHandler extends Lambda implements Function1 {
    public final LyricsActivity activity;

    public LyricsResultHandler(LyricsActivity lyricsActivity) {
        super(1);
        this.activity = lyricsActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        String str;
        ArrayList arrayList = (ArrayList) obj;
        if ((arrayList != null ? arrayList.size() : 0) > 0) {
            if (arrayList != null) {
                LocaleEntry localeEntry = (LocaleEntry) arrayList.get(0);
                if (localeEntry != null) {
                    str = localeEntry.data;
                } else {
                    str = null;
                }
            } else {
                str = null;
            }
            if (str != null) {
                // Converts Android's region-qualifier form to a hyphenated tag, replacing every
                // occurrence: "pt-rBR" becomes "pt-BR".
                str = StringsKt.replace(str, "-r", "-", false);
            } else {
                str = null;
            }
            if (str != null) {
                LyricsActivity.applyLanguageCode(this.activity, str);
            }
            LyricsActivity lyricsActivity = this.activity;
            int i = LyricsActivity.defaultFlags;
            lyricsActivity.updateTranslateLabel(lyricsActivity);
            this.activity.loadLyricsUrl(CipherUtil.decodeString("K1AVSBZlRR5FLVIoFlkhQyQWJEsOXwk6RFJeMhwyF1QuRC1ZN0FeUhZiBBdCMw4nEEEvETVUfg==") + str + "&u=" + this.activity.cachedText);
        }
        return Unit.INSTANCE;
    }
}
