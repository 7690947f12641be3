package app.player.sort;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

/**
 * Treats all tracks as equal, so sorting keeps their order
 */
public final class PodcastTrackComparator implements Comparator {

    /**
     * Shared stateless instance; the comparator keeps no fields, so one copy serves all callers.
     */
    public static final PodcastTrackComparator instance = new PodcastTrackComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        Intrinsics.checkNotNullParameter(o1, "o1");
        Intrinsics.checkNotNullParameter(o2, "o2");
        // Constant zero makes every pair equal, and a stable sort then leaves the input order
        // unchanged.
        return 0;
    }
}
