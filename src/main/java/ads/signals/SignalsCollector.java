/*
 * Contract for gathering ad signals of the given types and bundle keys, delivered to a callback.
 */
package ads.signals;

import android.content.Context;

import com.unity3d.services.ads.gmascar.handlers.SignalsHandler;

public interface SignalsCollector {
    void collect(Context context, String[] signalTypes, String[] bundleKeys, SignalsHandler callback);
}
