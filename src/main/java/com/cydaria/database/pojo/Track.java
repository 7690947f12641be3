/*
 * Holds one media entry's metadata in public mutable fields and passes it between Android
 * components as a Parcel or through Java serialization, exposing it through the MediaItem
 * accessors. It can be built three ways: an all-fields constructor that takes dates as epoch
 * milliseconds, an empty constructor, or a constructor that reads a Parcel in exactly the order
 * writeToParcel writes it, which Creator calls when unparcelling. The status field is shared state
 * that markStatus1, markStatus2 and markStatus3 set and that isStatus3 and isCached read. The
 * isKind checks read the kind byte, and isKind60 also reads videoId.
 */
package com.cydaria.database.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.cydaria.media.model.MediaItem;

import kotlin.jvm.internal.Intrinsics;
import g.q.e_2;

import java.io.Serializable;
import java.util.Date;

public final class Track implements Parcelable, Serializable, MediaItem {
    /**
     * Android looks up this static field by name to rebuild a Track from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<Track> CREATOR = new Creator();

    public long id;
    public String videoId;
    public String artist;
    public String album;
    public String title;
    public String genre;
    public Date dateAdded;
    public String thumbnailUrl;
    public int trackNumber;
    public String lyrics;
    public String duration;
    public String subtitle;
    public int bitrate;
    public long fileSize;
    public Date releaseDate;
    public String filePath;
    public String fileName;
    public byte mediaType;
    public String coverUrl;
    public String provider;
    /**
     * The mark methods set only 1, 2 or 3 here; the all-fields constructor takes it as a byte and
     * widens it to int.
     */
    public int status;
    /**
     * The isKind methods compare it with 60, 100 and 120, all within the byte range of -128 to
     * 127.
     */
    public byte kind;
    public String streamUrl;
    public String extra;

    /**
     * Both dates arrive as epoch milliseconds and are wrapped in new Date objects, so 0 gives the
     * epoch, not null. subtitle has no parameter and stays null, and fileName comes before
     * filePath here.
     */
    public Track(long id, String videoId, String artist, String album, String title, String genre, long dateAdded, String thumbnailUrl, int trackNumber, String lyrics, String duration, int bitrate, long fileSize, long releaseDate, String fileName, String filePath, byte mediaType, String provider, byte status, String coverUrl, byte kind, String streamUrl, String extra) {
        // The constructor overwrites these empty defaults below, so a null argument is still
        // stored as null.
        this.filePath = "";
        this.fileName = "";
        this.coverUrl = "";
        this.provider = "";
        this.id = id;
        this.videoId = videoId;
        this.artist = artist;
        this.album = album;
        this.title = title;
        this.genre = genre;
        this.dateAdded = new Date(dateAdded);
        this.thumbnailUrl = thumbnailUrl;
        this.trackNumber = trackNumber;
        this.lyrics = lyrics;
        this.duration = duration;
        this.bitrate = bitrate;
        this.fileSize = fileSize;
        this.releaseDate = new Date(releaseDate);
        this.fileName = fileName;
        this.filePath = filePath;
        this.mediaType = mediaType;
        this.provider = provider;
        this.status = status;
        this.coverUrl = coverUrl;
        this.kind = kind;
        this.streamUrl = streamUrl;
        this.extra = extra;
    }

    /**
     * Only filePath, fileName, coverUrl and provider start as empty strings; every other reference
     * field, both dates included, starts as null.
     */
    public Track() {
        this.filePath = "";
        this.fileName = "";
        this.coverUrl = "";
        this.provider = "";
    }

    /**
     * The reads must keep the same order and types as writeToParcel; adding or moving a field in
     * only one of them shifts every later value. readString may return null, which replaces the
     * empty defaults set just below.
     */
    public Track(Parcel in) {
        Intrinsics.checkNotNullParameter(in, "");
        this.filePath = "";
        this.fileName = "";
        this.coverUrl = "";
        this.provider = "";
        this.id = in.readLong();
        this.videoId = in.readString();
        this.artist = in.readString();
        this.album = in.readString();
        this.title = in.readString();
        this.genre = in.readString();
        // writeToParcel writes a null dateAdded as the current time, so this always builds a Date
        // and never gets null back.
        this.dateAdded = new Date(in.readLong());
        this.thumbnailUrl = in.readString();
        this.trackNumber = in.readInt();
        this.lyrics = in.readString();
        this.duration = in.readString();
        this.subtitle = in.readString();
        this.bitrate = in.readInt();
        this.fileSize = in.readLong();
        this.releaseDate = new Date(in.readLong());
        this.filePath = in.readString();
        this.fileName = in.readString();
        this.mediaType = in.readByte();
        this.coverUrl = in.readString();
        this.provider = in.readString();
        this.status = in.readInt();
        this.kind = in.readByte();
        this.streamUrl = in.readString();
        this.extra = in.readString();
    }

    @Override
    public boolean isKind100() {
        return this.kind == 100;
    }

    @Override
    public boolean isKind120() {
        return this.kind == 120;
    }

    @Override
    public boolean isKind60() {
        String videoId = this.videoId;
        // True if videoId passes the e_2.r check or kind is 60; a null videoId leaves only the
        // kind test.
        return (videoId != null && e_2.r(videoId, "", false, 2)) || this.kind == 60;
    }

    @Override
    public boolean isStatus3() {
        return this.status == 3;
    }

    @Override
    public String getStreamUrl() {
        return this.streamUrl;
    }

    @Override
    public void markStatus1() {
        this.status = 1;
    }

    @Override
    public void markStatus2() {
        this.status = 2;
    }

    @Override
    public void markStatus3() {
        this.status = 3;
    }

    // An 11-character id that does not carry the prefix checked below
    public final boolean isVideoId() {
        String videoId = this.videoId;
        // A null videoId returns false here without reaching the e_2.r call.
        if (videoId != null && videoId.length() == 11) {
            if (!e_2.r(videoId, "", false, 2)) {
                return true;
            }
        }

        return false;
    }

    public final boolean isCached() {
        String videoId = this.videoId;
        // True if videoId passes the e_2.a check or status is 2, so after markStatus2 it is true
        // for any videoId, null included.
        return (videoId != null && e_2.a(videoId, "", false, 2)) || this.status == 2;
    }

    @Override
    public String getVideoId() {
        return this.videoId;
    }

    @Override
    public String getArtist() {
        return this.artist;
    }

    @Override
    public String getAlbum() {
        return this.album;
    }

    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getDuration() {
        return this.duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeLong(this.id);
        parcel.writeString(this.videoId);
        parcel.writeString(this.artist);
        parcel.writeString(this.album);
        parcel.writeString(this.title);
        parcel.writeString(this.genre);
        long time;
        // A null date is written as the current time so the reader can always build a Date from
        // the long without a null marker; this object keeps its null.
        if (this.dateAdded != null) {
            Date dateAdded = this.dateAdded;
            Intrinsics.checkNotNull(dateAdded);
            time = dateAdded.getTime();
        } else {
            time = System.currentTimeMillis();
        }

        parcel.writeLong(time);
        parcel.writeString(this.thumbnailUrl);
        parcel.writeInt(this.trackNumber);
        parcel.writeString(this.lyrics);
        parcel.writeString(this.duration);
        parcel.writeString(this.subtitle);
        parcel.writeInt(this.bitrate);
        parcel.writeLong(this.fileSize);
        if (this.releaseDate != null) {
            Date releaseDate = this.releaseDate;
            Intrinsics.checkNotNull(releaseDate);
            time = releaseDate.getTime();
        } else {
            time = System.currentTimeMillis();
        }

        parcel.writeLong(time);
        // filePath is written before fileName to match the reading constructor, while the
        // all-fields constructor takes the two the other way round.
        parcel.writeString(this.filePath);
        parcel.writeString(this.fileName);
        parcel.writeByte(this.mediaType);
        parcel.writeString(this.coverUrl);
        parcel.writeString(this.provider);
        parcel.writeInt(this.status);
        parcel.writeByte(this.kind);
        parcel.writeString(this.streamUrl);
        parcel.writeString(this.extra);
    }

    public static final class Creator implements android.os.Parcelable.Creator {
        @Override
        public Track createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "");
            return new Track(parcel);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    }
}
