/*
 * Immutable value holding one page of search tracks, a continuation token and an int type. Two
 * results are compared by the content of these three fields.
 */
package app.home;

import java.util.ArrayList;

import app.youtube.playlist.YouTubeTrack;

public final class SearchResult {
    public final ArrayList<YouTubeTrack> tracks;
    public final String continuation;
    public final int type;

    public SearchResult(ArrayList<YouTubeTrack> tracks, String continuation, int type) {
        this.tracks = tracks;
        this.continuation = continuation;
        this.type = type;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SearchResult)) return false;

        SearchResult that = (SearchResult) o;

        // areEqual is null-safe, so two results that both have null tracks or null continuation
        // still match, and ArrayList equality compares elements in order.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(tracks, that.tracks)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(continuation, that.continuation))
            return false;
        return type == that.type;
    }

    @Override
    public final int hashCode() {
        // Null fields hash as 0, consistent with equals. For example, null tracks, null
        // continuation and type 3 give 31*(31*0+0)+3 = 3.
        int result = (tracks != null ? tracks.hashCode() : 0);
        result = 31 * result + (continuation != null ? continuation.hashCode() : 0);
        result = 31 * result + type;
        return result;
    }

    @Override
    public final String toString() {
        return "SearchResult(tracks=" + tracks + ", continuation=" + continuation
                + ", type=" + type + ")";
    }

}
