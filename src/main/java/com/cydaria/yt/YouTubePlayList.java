/*
 * Holds one playlist's id, title, description, publish time and thumbnail URL and passes it
 * between Android components as a Parcel. The publish time is kept as a Date but travels through
 * the Parcel as text: writeToParcel formats it with the seconds-precision pattern, and the Parcel
 * constructor passes that text back to setPublishedAt, which parses it. A round trip therefore
 * keeps the time only to the whole second.
 */
package com.cydaria.yt;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A YouTube playlist as the playlist parsers, pickers and the import flow pass it around. */
public final class YouTubePlayList implements Parcelable {
    public static final Parcelable.Creator<YouTubePlayList> CREATOR = new Creator();

    public String id;
    public String title;
    public String description;
    public Date publishedAt;
    public String thumbnailUrl;

    public YouTubePlayList() {}

    /** The playlist's title, which the lists show as its name. */
    public String getName() {
        return title;
    }

    /**
     * Reads the fields in the order writeToParcel writes them; Creator passes null for the marker.
     */
    public YouTubePlayList(Parcel parcel, DefaultConstructorMarker marker) {
        this.id = parcel.readString();
        this.title = parcel.readString();
        this.description = parcel.readString();
        setPublishedAt(parcel.readString());
        this.thumbnailUrl = parcel.readString();
    }

    /** Parses the API's publish time; on failure keeps the current date. */
    public void setPublishedAt(String publishedAtText) {
        // Starts as the current time, so if both parse attempts fail publishedAt still gets a
        // value rather than null.
        Date date = new Date();
        // The 'Z' is a quoted literal, so no offset is read and the text is taken in the default
        // time zone, the same zone writeToParcel formats in, which keeps a round trip on one
        // device at the same instant.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        try {
            Date parsed = format.parse(publishedAtText);
            Intrinsics.checkNotNullExpressionValue(parsed, "format.parse(publishedAt)");
            date = parsed;
        } catch (ParseException e) {
            // Retry with the second pattern; keeps the current date if that fails too
            try {
                Date parsed = new SimpleDateFormat("", Locale.US).parse(publishedAtText);
                Intrinsics.checkNotNullExpressionValue(parsed, "format.parse(publishedAt)");
                date = parsed;
            } catch (ParseException e1) {
                Log.e("FMPLAYER", "Handled Exception ", e1);
            }
        }
        this.publishedAt = date;
    }

    @Override
    public String toString() {
        // Builds text of the form id:title=...:description=...:publishedAt=...:thumbnails=...; a
        // null field prints as null and the date prints through Date.toString.
        StringBuilder builder = new StringBuilder("");
        builder = builder
                .append((Object) id)
                .append(":title=")
                .append((Object) title)
                .append(":description=")
                .append((Object) description)
                .append(":publishedAt=")
                .append((Object) publishedAt)
                .append(":thumbnails=")
                .append((Object) thumbnailUrl);

        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        // Uses the same pattern as the first parse in setPublishedAt, so the reading constructor
        // can parse back whatever is written here.
        SimpleDateFormat formatOut = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", new Locale(""));
        // A null publishedAt is replaced with the current time on this object itself, so
        // parcelling changes the instance being written.
        if (this.publishedAt == null) {
            this.publishedAt = new Date();
        }

        String formatted = formatOut.format(this.publishedAt);
        Intrinsics.checkNotNullExpressionValue(formatted, "formatOut.format(publishedAt)");
        dest.writeString(formatted);
        dest.writeString(this.thumbnailUrl);
    }

    public static final class Creator implements android.os.Parcelable.Creator {
        @Override
        public YouTubePlayList createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "");
            return new YouTubePlayList(parcel, (DefaultConstructorMarker) null);
        }

        @Override
        public YouTubePlayList[] newArray(int size) {
            return new YouTubePlayList[size];
        }
    }

}
