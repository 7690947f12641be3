/*
 * Immutable description of one theme: a name given as a string resource or as text, a background
 * given as a color, a drawable resource or a URL, and a numeric id. equals and hashCode cover all
 * six fields, so two items with the same fields count as the same theme.
 */
package app.theme;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeItem {
    public final Integer color;
    public final int id;
    public final Integer resourceId;
    /**
     * -1 means there is no string resource; ThemeAdapter then shows name instead.
     */
    public final int nameId;
    public final String name;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ThemeItem)) {
            return false;
        }
        ThemeItem themeItem = (ThemeItem) other;
        if (this.nameId != themeItem.nameId || !Intrinsics.areEqual(this.name, themeItem.name) || !Intrinsics.areEqual(this.resourceId, themeItem.resourceId) || !Intrinsics.areEqual(this.color, themeItem.color)) {
            return false;
        }
        String str = this.url;
        String str2 = themeItem.url;
        return Intrinsics.areEqual(str, str2) && this.id == themeItem.id;
    }

    @Override
    public final int hashCode() {
        int i = this.nameId * 31;
        String str = this.name;
        int hashCode = (i + (str == null ? 0 : str.hashCode())) * 31;
        Integer num = this.resourceId;
        int hashCode2 = (hashCode + (num == null ? 0 : num.hashCode())) * 31;
        Integer num2 = this.color;
        int hashCode3 = (hashCode2 + (num2 == null ? 0 : num2.hashCode())) * 31;
        String str2 = this.url;
        // Each step multiplies the running hash by 31 before adding the next field, so nameId 0
        // with every other field null or 0 hashes to 0.
        return ((hashCode3 + (str2 != null ? str2.hashCode() : 0)) * 31) + this.id;
    }

    @Override
    public final String toString() {
        return "Theme(nameId=" + this.nameId + ", name=" + this.name + ", resourceId=" + this.resourceId + ", color=" + this.color + ", url=" + this.url + ", id=" + this.id + ")";
    }

    public ThemeItem(int i, String str, Integer num, Integer num2, String str2, int i2) {
        this.nameId = i;
        this.name = str;
        this.resourceId = num;
        this.color = num2;
        this.url = str2;
        this.id = i2;
    }

    public final String url;
}
