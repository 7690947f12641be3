package com.cydaria.yt;

/**
 * One YouTube playlist as the playlist parsers fill it: its id, title, description, thumbnail and
 * publish date, all as the API's JSON gives them.
 */
public final class YouTubePlayList {
    public String id;
    public String title;
    public String description;
    public String thumbnailUrl;
    public String publishedAt;

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    /** The playlist's title; some callers call it the name. */
    public String getName() {
        return title;
    }

    @Override
    public String toString() {
        return title;
    }
}
