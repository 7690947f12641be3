/*
 * Lazy singleton holding two maps keyed by int id, one for HostStatus and one for TncReporter,
 * each entry created on first lookup. It also has static helpers that store or read a token in a
 * Bundle, nested as entry "a" of a bundle under the session-token key and wrapped in ParcelImpl.
 * As a Lifecycle it starts each listener at once and does not keep it.
 */
package app.tnc;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import com.applovin.exoplayer2.l.a0_2;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

import java.util.HashMap;

/**
 * Singleton registry of the per-id host states and reporters.
 */
public final class TncRegistry implements Lifecycle {
    /**
     * These static maps are assigned by the no-argument constructor; an instance built through the
     * other constructor does not assign them.
     */
    public static HashMap hostStates = null;
    public static HashMap reporters = null;
    public volatile static TncRegistry instance;

    public TncRegistry() {
        hostStates = new HashMap();
        reporters = new HashMap();
    }

    public TncRegistry(a0_2 source) {}

    /**
     * The first call builds the instance, whose constructor creates both maps that getHostState
     * and getReporter depend on.
     */
    public synchronized static TncRegistry getInstance() {
        if (instance == null) {
            synchronized (TncRegistry.class) {
                if (instance == null) {
                    instance = new TncRegistry();
                }
            }
        }
        return instance;
    }

    // Reads the parcelled token stored in the given bundle.
    public static p1.b_2 readSessionToken(Bundle in) {
        // Returns null when there is no nested bundle or when reading it throws; the
        // IllegalArgumentException for a non-ParcelImpl value is itself a RuntimeException, so it
        // also ends in null.
        try {
            Bundle bundle = in.getParcelable("android.support.v4.media.session.SESSION_TOKEN2");
            if (bundle == null) {
                return null;
            }
            // The class loader is set so the nested Parcelable's class can be resolved when it is
            // read.
            bundle.setClassLoader(TncRegistry.class.getClassLoader());
            Parcelable parcelable = bundle.getParcelable("a");
            if (parcelable instanceof ParcelImpl) {
                return ((ParcelImpl) parcelable).b;
            } else {
                throw new IllegalArgumentException("Invalid parcel");
            }
        } catch (RuntimeException e) {
            // Bundle#getParcelable() may fail with RuntimeException.
            return null;
        }
    }

    /**
     * A null token leaves the bundle unchanged.
     */
    public static void writeSessionToken(Bundle inOut, p1.b_2 token) {
        if (token == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("a", new ParcelImpl(token));
        inOut.putParcelable("android.support.v4.media.session.SESSION_TOKEN2", bundle);
    }

    /**
     * The context matters only on first creation; later calls with a different context return the
     * existing reporter.
     */
    public TncReporter getReporter(int i, Context context) {
        TncReporter reporter = (TncReporter) reporters.get(i);
        if (reporter == null) {
            reporter = new TncReporter(context, i);
            reporters.put(i, reporter);
        }
        return reporter;
    }

    public HostStatus getHostState(int i) {
        HostStatus status = (HostStatus) hostStates.get(i);
        if (status == null) {
            status = new HostStatus(i);
            hostStates.put(i, status);
        }
        return status;
    }

    @Override
    public void addListener(LifecycleListener listener) {
        // The listener is started immediately and not stored, which is why removeListener has
        // nothing to undo.
        listener.onStart();
    }

    @Override
    public void removeListener(LifecycleListener listener) {}
}
