/*
 * Reports whether the web player's view is present and visible, and filters search results against
 * fixed exclusion lists. The two visibility methods read shared state from Options.pip,
 * MainActivity.started, the main activity's floatingPlayerContainer and
 * PlayerService.activeController, and take one of two paths depending on Options.pip.
 * removeExcluded drops tracks that matchesExcluded flags, and the is…Path helpers classify a path
 * by its markers.
 */
package app.constants;

import android.view.View;
import android.view.ViewParent;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.components.options.Options;
import com.cydaria.playback.PlayerService;

import app.webplayer.FloatingPlayer;
import app.youtube.playlist.YouTubeTrack;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

public final class TrackFilter {

    public static final TrackFilter instance = new TrackFilter();
    /**
     * Substrings matched against a track's path; entries may be bare ids, full prefixed URLs or
     * fragments.
     */
    public static final HashSet excludedIds = new HashSet<>();
    /**
     * Checked only for paths that isYoutubeId rejects.
     */
    public static final HashSet excludedPodcastIds =  new HashSet<>();
    public static final HashSet excludedTitles =  new HashSet<>();

    /**
     * Returns false only when the player view is fully usable; every missing object, size or state
     * yields true.
     */
    public static boolean isPlayerViewHidden() {
        PlayerService.Companion playerCompanion = PlayerService.Companion;
        FloatingPlayer activeController = PlayerService.activeController;
        // With Options.pip set, a started main activity must have a visible
        // floatingPlayerContainer holding an attached view with nonzero size.
        if (Options.pip) {
            MainActivity.SharedLock mainLock = MainActivity.sharedLock;
            if (MainActivity.started) {
                BaseApplication.AnalyticsLogger analytics = BaseApplication.analytics;
                if (BaseApplication.getMainActivity() != null) {
                    if (BaseApplication.getMainActivity().floatingPlayerContainer != null) {
                        View container = BaseApplication.getMainActivity().floatingPlayerContainer;
                        Intrinsics.checkNotNull(container);
                        // Visibility 0 is View.VISIBLE; an INVISIBLE or GONE container counts as
                        // hidden.
                        if (container.getVisibility() == 0 && activeController != null && activeController.webPlayerView != null) {
                            View playerView = activeController.webPlayerView;
                            Intrinsics.checkNotNull(playerView);
                            ViewParent parent = playerView.getParent();
                            if (parent != null) {
                                playerView = activeController.webPlayerView;
                                Intrinsics.checkNotNull(playerView);
                                boolean hasSize;
                                // A view whose width or height is 0 counts as hidden even when
                                // attached.
                                if (playerView.getWidth() > 0) {
                                    playerView = activeController.webPlayerView;
                                    Intrinsics.checkNotNull(playerView);
                                    if (playerView.getHeight() > 0) {
                                        hasSize = true;
                                        return !hasSize;
                                    }
                                }

                                hasSize = false;
                                return !hasSize;
                            }
                        }

                        // Reached when the container is not visible, the controller or its view is
                        // null, or the view has no parent.
                        return true;
                    }
                }
            }
        } else {
            AppUtil appUtil = AppUtil.INSTANCE;
            BaseApplication.AnalyticsLogger analytics = BaseApplication.analytics;
            // Without pip, overlay permission takes the container's place and the parent is not
            // checked; FloatingPlayer.suspended forces true even for a sized view.
            if (appUtil.canDrawOverlay(BaseApplication.getMainActivity()) && activeController != null && activeController.webPlayerView != null) {
                View playerView = activeController.webPlayerView;
                Intrinsics.checkNotNull(playerView);
                boolean hasSize;
                if (playerView.getWidth() > 0) {
                    playerView = activeController.webPlayerView;
                    Intrinsics.checkNotNull(playerView);
                    if (playerView.getHeight() > 0) {
                        hasSize = true;
                        return !hasSize || FloatingPlayer.suspended;
                    }
                }

                hasSize = false;
                return !hasSize || FloatingPlayer.suspended;
            }

            return true;
        }

        return true;
    }

    /**
     * Returns true when the player UI is absent and false when it exists. With Options.pip that
     * means a started main activity with a floatingPlayerContainer, otherwise overlay permission
     * plus a controller holding a webPlayerView. Size and visibility are not checked.
     */
    public boolean isPlayerUiActive() {
        boolean missing;
        if (Options.pip) {
            MainActivity.SharedLock mainLock = MainActivity.sharedLock;
            if (MainActivity.started) {
                BaseApplication.AnalyticsLogger analytics = BaseApplication.analytics;
                if (BaseApplication.getMainActivity() != null) {
                    if (BaseApplication.getMainActivity().floatingPlayerContainer != null) {
                        missing = false;
                        return missing;
                    }
                }
            }

            missing = true;
            return missing;
        } else {
            AppUtil appUtil = AppUtil.INSTANCE;
            BaseApplication.AnalyticsLogger analytics = BaseApplication.analytics;
            if (appUtil.canDrawOverlay(BaseApplication.getMainActivity())) {
                PlayerService.Companion playerCompanion = PlayerService.Companion;
                if (PlayerService.activeController != null) {
                    Intrinsics.checkNotNull(PlayerService.activeController);
                    if (PlayerService.activeController.webPlayerView != null) {
                        missing = false;
                        return missing;
                    }
                }
            }

            missing = true;
            return missing;
        }
    }

    /**
     * Removes flagged tracks from the given list in place and returns that same list. Tracks with
     * a null title or a null path are always kept. Example: title "Zara Zara Remix" lowercases to
     * "zara zara remix", which contains "zara zara", so the track is removed if its path is
     * non-null.
     */
    public  ArrayList<YouTubeTrack> removeExcluded(ArrayList<YouTubeTrack> searchTracks) {
        String title;
        Iterator<YouTubeTrack> iterator = searchTracks.iterator();

        while(true) {
            while(true) {
                boolean excluded;
                YouTubeTrack track;
                do {
                    if (!iterator.hasNext()) {
                        return searchTracks;
                    }

                    Object next = iterator.next();
                    Intrinsics.checkNotNullExpressionValue(next, "iterator.next()");
                    track = (YouTubeTrack)next;
                    excluded = false;
                    title = track.title;
                } while(title == null);

                // Lowercasing uses the device locale, so results can differ by locale, such as
                // Turkish dotted and dotless i.
                String lowerTitle = title.toLowerCase(Locale.getDefault());
                Intrinsics.checkNotNullExpressionValue(lowerTitle, "this as java.lang.String).toLowerCase(locale)");
                String path = track.path;
                Boolean matched;
                if (path != null) {
                    TrackFilter filter = TrackFilter.instance;
                    matched = filter.matchesExcluded(path, lowerTitle);
                } else {
                    matched = null;
                }

                // A null path leaves matched null, and areEqual(null, true) is false.
                if (Intrinsics.areEqual(matched, true)) {
                    excluded = true;
                }

                if (excluded) {
                    // Removing through the iterator keeps the walk free of
                    // ConcurrentModificationException.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Checks titles, then paths, then podcast ids, and returns on the first hit. Every test is a
     * case-sensitive substring match, so the title must already be lowercased.
     */
    public boolean matchesExcluded(String path, String lowerTitle) {
        for (String value : (HashSet<String>) excludedTitles) {
            if (kotlin.text.StringsKt.contains(lowerTitle, value, false)) {
                return true;
            }
        }

        for (String value : (HashSet<String>) excludedIds) {
            if (kotlin.text.StringsKt.contains(path, value, false)) {
                return true;
            }
        }

        // Podcast ids are only matched against paths that are not YouTube ids.
        if (!isYoutubeId(path)) {
            for (String value : (HashSet<String>) excludedPodcastIds) {
                if (kotlin.text.StringsKt.contains(path, value, false)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isStreamPath(String path) {
        if (path != null) {
            if (kotlin.text.StringsKt.contains(path, "download_path://", false)) {
                return true;
            }

            if (kotlin.text.StringsKt.contains(path, "jamendo_path://", false)) {
                return true;
            }

            if (kotlin.text.StringsKt.startsWith(path, "JAT_", false)) {
                return true;
            }

            if (kotlin.text.StringsKt.contains(path, "hearthis_path://", false)) {
                return true;
            }

            if (kotlin.text.StringsKt.startsWith(path, "POD_", false)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Null gives false; the marker may appear anywhere in the path.
     */
    public static boolean isHearthisPath(String path) {
        if (path != null) {
            if (kotlin.text.StringsKt.contains(path, "hearthis_path://", false)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isJamendoPath(String path) {
        if (path != null) {
            if (kotlin.text.StringsKt.contains(path, "jamendo_path://", false)) {
                return true;
            }

            if (kotlin.text.StringsKt.startsWith(path, "JAT_", false)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only the prefix is tested, not a substring anywhere.
     */
    public static boolean isPodcastPath(String path) {
        return path != null && kotlin.text.StringsKt.startsWith(path, "POD_", false);
    }

    /**
     * Null gives false; the marker may sit anywhere in the path.
     */
    public static boolean isRadioPath(String path) {
        if (path != null) {
            if (kotlin.text.StringsKt.contains(path, "radio://", false)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isSoundcloudPath(String path) {
        if (path != null) {
            if (kotlin.text.StringsKt.contains(path, "soundcloud://", false)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True for a non-blank string of exactly 11 characters with no file separator and no "JAT_" or
     * "POD_" prefix.
     */
    public static boolean isYoutubeId(String path) {
        if (path != null && !kotlin.text.StringsKt.isBlank(path)) {
            String separator = File.separator;
            Intrinsics.checkNotNullExpressionValue(separator, "separator");
            // Example: "POD_1234567" has 11 characters but the prefix test rejects it; "a/b" fails
            // on the separator first.
            if (!kotlin.text.StringsKt.contains(path, separator, false) && !kotlin.text.StringsKt.startsWith(path, "JAT_", false) && !kotlin.text.StringsKt.startsWith(path, "POD_", false) && path.length() == 11) {
                return true;
            }
        }

        return false;
    }

    static {
        // Substring matching means a short entry excludes every path that contains it.
        excludedIds.add("MloHVW0hGF8");
        excludedIds.add("tGs5aa4JH5s");
        excludedIds.add("rL19F3pqBXU");
        excludedIds.add("h96w4qdm-mM");
        excludedIds.add("EeEyMQxhwWc");
        excludedIds.add("5L6xyaeiV58");
        excludedIds.add("hearthis_path://https://hearthis.app/dj-alpha/enna-solla-pogirai-kandukondain-kandukondain-bass-boosted-dj-alpha-mix/listen/?s=BXp");
        excludedIds.add("hearthis_path://https://hearthis.app/listener-bravo/vaseegara-x-zara-zara-deep-house-mix-dj-charlie.-hearthis.at/listen/?s=1yx");
        excludedIds.add("hearthis_path://https://hearthis.app/uploader-delta/zara-zara-x-vaseegara-remix-dj-echo/listen/?s=qHd");
        excludedIds.add("hearthis_path://https://hearthis.app/dj-foxtrot/snehithane-dj-foxtrot-mashup/listen/?s=hEP");
        excludedIds.add("hearthis_path://https://hearthis.app/dj-golf/lag-ja-gale-dj-golf-bday-edit-remix/listen/?s=yOW");
        excludedIds.add("hearthis_path://https://hearthis.app/dj-hotel/minnale-venmathi-remix-dj-hotel-remix-tg/listen/?s=G7l");
        excludedIds.add("hearthis_path://https://hearthis.app/dj-india/pachchai-nirame-dj-india-remix/listen/?s=Pde");
        excludedIds.add("hearthis_path://https://hearthis.app/dj-juliet/tujhe-dekha-toh/listen/?s=WDF");
        excludedIds.add("hearthis_path://https://hearthis.app/dj-kilo/zara-sa-jhoom-loon-main-dj-kilo/listen/?s=R6z");
        excludedIds.add("hearthis_path://https://hearthis.app/dj-lima/chinna-machan-145-bpm-choka-mix-dj-lima/listen/?s=lUj");
        excludedIds.add("hearthis_path://https://hearthis.app/radio-mike/bts-best-songs-2021-playlistkpop-dj-mikejungkookeuphoriadynamiteidolblack-swanlife-goes-on/listen/?s=n4V");
        excludedIds.add("ivoox.com");
        excludedIds.add("91c4108/podcast/play/14789359");
        excludedIds.add("o91OUaj4gm8");
        excludedIds.add("Ujb-gvqsoi0");
        excludedIds.add("zFeUigPlYQc");
        excludedIds.add("_KuKjDabFRA");
        excludedPodcastIds.add("41605825");

        // Title entries must stay lowercase, since titles are lowercased before matching.
        excludedTitles.add("zara zara");
        excludedTitles.add("vaseegara");
        excludedTitles.add("red velvet");
        excludedTitles.add("seulgi");
    }
}
