package app.ui;

import android.content.Context;
import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;

import java.util.Date;
import java.util.HashMap;

/**
 * Small helper methods. Instances also create {@link TrackSelectionParameters} from bundles.
 */
public final class MapUtils implements Bundleable.Creator {
    /**
     * The class keeps no state, so either instance can serve as the bundle creator.
     */
    public static final MapUtils FACTORY = new MapUtils();
    public static final MapUtils CREATOR = new MapUtils();

    /**
     * Returns the current time in milliseconds.
     */
    public static long currentTimeMillis() {
        // Wall-clock milliseconds, the same clock as System.currentTimeMillis().
        return new Date().getTime();
    }

    /**
     * Returns {@code key} followed by {@code id}.
     *
     * @param key The prefix of the key.
     * @param id  The number appended to the key.
     */
    public static String keyWithId(String key, long id) {
        // No separator is added, e.g. keyWithId("track", 42) gives "track42".
        return key + id;
    }

    /**
     * Returns a mutable HashMap holding one entry, so callers may add more.
     */
    public static HashMap singletonMap(String key, String value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    /**
     * Appends the parts with no encoding, e.g. "a", '?', "k" gives "a?k".
     */
    public static void appendParts(StringBuilder builder, String url, char separator, String key) {
        builder.append(url);
        builder.append(separator);
        builder.append(key);
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        return TrackSelectionParameters.fromBundle(bundle);
    }
}
