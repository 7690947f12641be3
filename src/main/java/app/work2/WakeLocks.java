package app.work2;

import android.content.Context;
import android.os.PowerManager;

import java.util.WeakHashMap;

import workapi.WorkLogger;

/**
 * A utility class that manages {@link PowerManager.WakeLock}s.
 */
public final class WakeLocks {

    public static final String TAG = WorkLogger.tag("WakeLocks");

    /**
     * Weak keys mean an entry goes away once its wake lock is otherwise unreachable, so this map
     * never keeps a lock alive.
     */
    public static final WeakHashMap<PowerManager.WakeLock, String> activeWakeLocks =
            new WeakHashMap<PowerManager.WakeLock, String>();

    /**
     * Creates a partial {@link PowerManager.WakeLock} using a {@code tag} and keeps track of it.
     * The wake lock is not acquired here.
     *
     * @param context The {@link android.content.Context} to get the {@link PowerManager.WakeLock}
     * @param tag     The tag associated with the {@link PowerManager.WakeLock}
     */
    public static PowerManager.WakeLock acquire(Context context, String tag) {
        // The tag is prefixed, e.g. "sync" becomes "WorkManager: sync".
        String pmTag = "WorkManager: " + tag;
        PowerManager powerManager =
                ((PowerManager) context.getApplicationContext()
                        .getSystemService(Context.POWER_SERVICE));
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, pmTag);
        // WeakHashMap is not thread-safe, so every access synchronizes on the map itself.
        synchronized (activeWakeLocks) {
            activeWakeLocks.put(wakeLock, pmTag);
        }
        return wakeLock;
    }
}
