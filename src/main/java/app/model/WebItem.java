/*
 * Value holder of name, url, art and artRes that compares, hashes and prints by all four fields.
 * The no-argument constructor leaves every field null.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

public final class WebItem {
    public String art;
    /**
     * Only artRes is final. Changing name, url or art after construction changes equals and
     * hashCode, so change them only while the item is outside hash-based collections.
     */
    public final Integer artRes;
    public String name;
    public String url;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WebItem)) {
            return false;
        }
        WebItem webItem = (WebItem) other;
        return Intrinsics.areEqual(this.name, webItem.name) && Intrinsics.areEqual(this.url, webItem.url) && Intrinsics.areEqual(this.art, webItem.art) && Intrinsics.areEqual(this.artRes, webItem.artRes);
    }

    @Override
    public final int hashCode() {
        String str = this.name;
        // Hash built with the 31 multiplier, counting null as 0, over the same fields as equals,
        // so equal items get equal hashes.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.url;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.art;
        int hashCode3 = (hashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        Integer num = this.artRes;
        return hashCode3 + (num != null ? num.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Web(name=" + this.name + ", url=" + this.url + ", art=" + this.art + ", artRes=" + this.artRes + ")";
    }

    public WebItem(String str, String str2, String str3, Integer num) {
        this.name = str;
        this.url = str2;
        this.art = str3;
        this.artRes = num;
    }

    public WebItem() {
        this(null, null, null, null);
    }
}
