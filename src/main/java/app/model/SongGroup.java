/*
 * Mutable holder for a named group of TrackInfo items with its image paths and URL.
 */
package app.model;

import java.util.ArrayList;

public final class SongGroup {
    public long id = -1L;
    public String name;
    public String thumbnailUrl;
    public String artPath;
    public String bannerUrl;
    public String url;
    public ArrayList<TrackInfo> items;
}
