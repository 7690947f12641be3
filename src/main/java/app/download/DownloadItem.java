/*
 * One row of the download grid: its id, a type that selects both layout and binding in
 * DownloadAdapter, a title and subtitle, and artwork given as a resource id or a url string. The
 * one-argument constructor sets type 0.
 */
package app.download;

public final class DownloadItem {
    public long itemId;
    public int type;
    public String title;
    public int artworkResId;
    public String artworkUrl;
    public Object tag;
    public String subtitle;

    public DownloadItem(long itemId) {
        this.itemId = itemId;
        this.type = 0;
    }

    public DownloadItem(long itemId, int type, String title, int artworkResId, String artworkUrl, String subtitle) {
        this.itemId = itemId;
        this.type = type;
        this.title = title;
        this.artworkResId = artworkResId;
        this.artworkUrl = artworkUrl;
        this.tag = null;
        this.subtitle = subtitle;
    }
}
