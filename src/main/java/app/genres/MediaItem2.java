/*
 * A mutable holder for one media entry: a name, an artist, two thumbnail strings, a list position,
 * a badge and an expiry in milliseconds. Each of the four constructors fills a different subset of
 * fields, and any field it skips keeps the Java default of null or 0.
 */
package app.genres;

public final class MediaItem2 {
    public String artist;
    public String badge;
    public long expiryMillis;
    public String name;
    public String thumbNailMq;
    public String thumbNail;
    public int position;

    public MediaItem2(String name, String thumbNail, int position, String thumbNailMq, String artist, long expiryMillis) {
        this.name = name;
        this.thumbNail = thumbNail;
        this.position = position;
        this.thumbNailMq = thumbNailMq;
        this.artist = artist;
        this.expiryMillis = expiryMillis;
    }

    /**
     * Marks the item with the badge "new", a position of -1, an empty thumbNailMq and an expiry of
     * 7*24*60*60*1000 = 604,800,000.
     */
    public MediaItem2(String name, String thumbNail, String artist) {
        this.name = name;
        this.thumbNail = thumbNail;
        this.position = -1;
        this.thumbNailMq = "";
        this.artist = artist;
        this.expiryMillis = 604_800_000L; // 7 days in ms
        this.badge = "new";
    }

    /**
     * The expiry is -1 and thumbNail is empty, while artist and badge stay null.
     */
    public MediaItem2(String id, String name, String label, int position, String thumbNailMq) {
        this.expiryMillis = -1L;
        this.name = name;
        this.thumbNail = "";
        this.position = position;
        this.thumbNailMq = thumbNailMq;
    }

    public MediaItem2(String id, String name, String label, String thumbNail, int position, String thumbNailMq, String artist) {
        this.expiryMillis = -1L;
        this.name = name;
        this.thumbNail = thumbNail;
        this.position = position;
        this.thumbNailMq = thumbNailMq;
        this.artist = artist;
    }
}
