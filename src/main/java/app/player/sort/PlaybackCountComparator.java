/*
 * Sorts YouTubeTrack objects by retries, highest first; parseTrackList uses it to rank tracks by
 * playback count.
 */
package app.player.sort;

import app.youtube.playlist.YouTubeTrack;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

/**
 * Comparator for - Playback Count Descending order sorting
 */
public final class PlaybackCountComparator implements Comparator {

    public static final PlaybackCountComparator instance = new PlaybackCountComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        Intrinsics.checkNotNullParameter(o1, "o1");
        Intrinsics.checkNotNullParameter(o2, "o2");
        // The result is negative when o1 has more retries, so o1 comes first: 7 against 3 gives 3
        // - 7 = -4.
        return ((YouTubeTrack) o2).retries - ((YouTubeTrack) o1).retries;
    }
}
