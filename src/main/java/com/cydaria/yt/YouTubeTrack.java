/*
 * Holds one track's metadata in public mutable fields, exposes it through the MediaItem accessors
 * and passes it between Android components as a Parcel or through Java serialization.
 * writeToParcel and the Parcel constructor share one field order, which differs from Track's
 * because trackNumber comes before thumbnailUrl here, so the two parcel layouts cannot be read as
 * each other. The status field is volatile shared state: the mark methods set it to 1, 2 or 3, and
 * hasStatus, isStatus2 and isStatus3 test it. kind, rating and playCount are not parcelled, so an
 * unparcelled copy has them at zero.
 */
package com.cydaria.yt;

import android.os.Parcel;
import android.os.Parcelable;

import com.cydaria.media.model.MediaItem;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import g.q.e_2;

import java.io.Serializable;
import java.util.Date;

public final class YouTubeTrack implements Parcelable, Serializable, MediaItem {
    public static final Parcelable.Creator<YouTubeTrack> CREATOR = new Creator();

    public long id;
    public String videoId;
    public String artist;
    public String album;
    public String title;
    public String genre;
    public Date dateAdded;
    public int trackNumber;
    public String thumbnailUrl;
    public String duration;
    public String subtitle;
    public int bitrate;
    public long fileSize;
    public Date releaseDate;
    public String path;
    public String folder;
    public String fileName;
    public String extra;
    /**
     * Volatile so that a status set on one thread is seen by reads on another; each mark method is
     * a single write, not a read-modify-write.
     */
    public volatile int status;
    public volatile float rating;
    /**
     * Only the isKind checks read it; it has no constructor parameter and is not parcelled, so it
     * stays 0 unless set directly.
     */
    public byte kind;
    public String streamUrl;
    public String coverUrl;
    public int playCount;

    // True when one of the status values 1, 2 or 3 is set
    public final boolean hasStatus() {
        return this.status == 1 || this.status == 2 || this.status == 3;
    }

    public final boolean isStatus2() {
        return this.status == 2;
    }

    public final boolean isLocalPath() {
        String videoId = this.videoId;
        if (videoId != null) {
            Intrinsics.checkNotNull(videoId);
            // A null videoId skips this check and returns true; a non-null one returns true only
            // when the e_2.r check with "/" passes.
            if (!e_2.r(videoId, "/", false, 2)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Wraps epoch milliseconds in a new Date; the all-fields constructor calls this, but the
     * Parcel constructor builds its Date directly.
     */
    public final void setDateAdded(long dateAdded) {
        this.dateAdded = new Date(dateAdded);
    }

    @Override
    public String getDuration() {
        return this.duration;
    }

    /**
     * Both dates are epoch milliseconds. subtitle, kind, rating and playCount have no parameter,
     * so they keep their field defaults of null or 0.
     */
    public YouTubeTrack(long id, String videoId, String artist, String album, String title, String genre, long dateAdded, int trackNumber, String thumbnailUrl, String duration, int bitrate, long fileSize, long releaseDate, String folder, String path, String extra, int status, String fileName, String streamUrl, String coverUrl) {
        // The constructor overwrites these defaults below, so null arguments are stored as null.
        this.path = "";
        this.folder = "";
        this.fileName = "";
        this.extra = "";
        this.streamUrl = "";
        this.coverUrl = "";
        this.id = id;
        this.videoId = videoId;
        this.artist = artist;
        this.album = album;
        this.title = title;
        this.genre = genre;
        this.setDateAdded(dateAdded);
        this.trackNumber = trackNumber;
        this.thumbnailUrl = thumbnailUrl;
        this.duration = duration;
        this.bitrate = bitrate;
        this.fileSize = fileSize;
        this.releaseDate = new Date(releaseDate);
        this.folder = folder;
        this.path = path;
        this.extra = extra;
        this.status = status;
        this.fileName = fileName;
        this.streamUrl = streamUrl;
        this.coverUrl = coverUrl;
    }

    /**
     * Only path, folder, fileName, extra, streamUrl and coverUrl start as empty strings; every
     * other reference field, both dates included, starts as null.
     */
    public YouTubeTrack() {
        this.path = "";
        this.folder = "";
        this.fileName = "";
        this.extra = "";
        this.streamUrl = "";
        this.coverUrl = "";
    }

    /**
     * Unlike the other two constructors this one sets no empty-string defaults, so a null string
     * that was written stays null. Creator passes null for the marker.
     */
    public YouTubeTrack(Parcel parcel, DefaultConstructorMarker marker) {
        this.id = parcel.readLong();
        this.videoId = parcel.readString();
        this.artist = parcel.readString();
        this.album = parcel.readString();
        this.title = parcel.readString();
        this.genre = parcel.readString();
        // writeToParcel writes a null date as the current time, so this always yields a Date.
        this.dateAdded = new Date(parcel.readLong());
        this.trackNumber = parcel.readInt();
        this.thumbnailUrl = parcel.readString();
        this.duration = parcel.readString();
        this.subtitle = parcel.readString();
        this.bitrate = parcel.readInt();
        this.fileSize = parcel.readLong();
        this.releaseDate = new Date(parcel.readLong());
        this.path = parcel.readString();
        this.folder = parcel.readString();
        this.fileName = parcel.readString();
        this.extra = parcel.readString();
        this.status = parcel.readInt();
        this.streamUrl = parcel.readString();
        this.coverUrl = parcel.readString();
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
        // Tests kind only, without the videoId check that Track's version adds.
        return this.kind == 60;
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

    @Override
    public String getVideoId() {
        String videoId = this.videoId;
        // Throws NullPointerException when videoId is null, as on an object made with the empty
        // constructor.
        Intrinsics.checkNotNull(videoId);
        return videoId;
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
        // A null date is written as the current time so the reader always gets a long; the field
        // on this object stays null.
        if (this.dateAdded != null) {
            Date dateAdded = this.dateAdded;
            Intrinsics.checkNotNull(dateAdded);
            time = dateAdded.getTime();
        } else {
            time = System.currentTimeMillis();
        }

        parcel.writeLong(time);
        parcel.writeInt(this.trackNumber);
        parcel.writeString(this.thumbnailUrl);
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
        parcel.writeString(this.path);
        parcel.writeString(this.folder);
        parcel.writeString(this.fileName);
        parcel.writeString(this.extra);
        // status is written right after extra to match the reading constructor; kind is not
        // written here, unlike in Track.
        parcel.writeInt(this.status);
        parcel.writeString(this.streamUrl);
        parcel.writeString(this.coverUrl);
    }

    public static final class Creator implements android.os.Parcelable.Creator {
        @Override
        public YouTubeTrack createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "");
            return new YouTubeTrack(parcel, (DefaultConstructorMarker) null);
        }

        @Override
        public YouTubeTrack[] newArray(int size) {
            return new YouTubeTrack[size];
        }
    }
}
