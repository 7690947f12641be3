/*
 * Tracker task that stores its payload in the listener and publishes it as a string, unless
 * m2.a_2.f matches it against the stored one. It then marks matching registered hosts visible and
 * sends them the string.
 */
package tracking;

import android.text.TextUtils;

import i2.l_2;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public final class ShowViewsTask extends ViewabilityTask {
    public ShowViewsTask(TrackerTask.TaskListener taskListener, HashSet<String> trackIds, JSONObject payload, long timestamp) {
        super(taskListener, trackIds, payload, timestamp);
    }

    @Override // tracking.TrackerTask
    public final void onTaskFinished(String taskResult) {
        k2.a_2 registry;
        // A null or empty result, as when doInBackground returned null, skips every host update
        // but still advances the queue through super.
        if (!TextUtils.isEmpty(taskResult) && (registry = k2.a_2.c) != null) {
            Iterator<l_2> it = registry.a().iterator();
            while (it.hasNext()) {
                l_2 webViewHost = it.next();
                if (this.trackIds.contains(webViewHost.h)) {
                    o2.a_2 adState = webViewHost.e;
                    // Unlike HideViewsTask, the state is set and the string sent even when the
                    // host is already visible, provided the timestamp is at least adState.e.
                    if (this.timestamp >= adState.e) {
                        adState.d = o2.a_2.a_3.AD_STATE_VISIBLE;
                        k2.f_2.a.b(adState.h(), "setNativeViewHierarchy", taskResult);
                    }
                }
            }
        }
        super.onTaskFinished(taskResult);
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] params) {
        // Nothing to publish when the payload did not change
        if (m2.a_2.f(this.payload, ((p2.d_2) this.listener).a)) {
            return null;
        }
        TrackerTask.TaskListener task = this.listener;
        JSONObject payload = this.payload;
        p2.d_2 state = (p2.d_2) task;
        state.a = payload;
        return payload.toString();
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        onTaskFinished((String) obj);
    }
}
