package com.cydaria.yt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** A YouTube playlist as the playlist lists and the import read it from the API's JSON. */
public final class YouTubePlayList {
    public String id;
    public String title;
    public String description;
    public String thumbnailUrl;
    /** When the playlist was published; null when the text could not be read. */
    public Date publishedAt;

    /** Takes the API's RFC 3339 time, e.g. "2011-11-11T11:11:11.000Z". */
    public void setPublishedAt(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            publishedAt = text == null ? null : format.parse(text);
        } catch (ParseException e) {
            publishedAt = null;
        }
    }
}
