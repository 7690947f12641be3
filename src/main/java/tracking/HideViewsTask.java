/*
 * Tracker task that turns its payload into a string in the background. It then marks each
 * registered host whose h is in trackIds as not visible and sends it that string. Finally it lets
 * TrackerTask start the next queued task.
 */
package tracking;

import i2.l_2;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public final class HideViewsTask extends ViewabilityTask {
    public HideViewsTask(TrackerTask.TaskListener taskListener, HashSet<String> trackIds, JSONObject payload, long timestamp) {
        super(taskListener, trackIds, payload, timestamp);
    }

    @Override // tracking.TrackerTask
    public final void onTaskFinished(String taskResult) {
        k2.a_2 registry = k2.a_2.c;
        if (registry != null) {
            Iterator<l_2> it = registry.a().iterator();
            while (it.hasNext()) {
                l_2 webViewHost = it.next();
                if (this.trackIds.contains(webViewHost.h)) {
                    o2.a_2 adState = webViewHost.e;
                    // A host is skipped when the task's timestamp is below adState.e or its state
                    // is already AD_STATE_NOTVISIBLE, so repeated hides do not send the string
                    // again.
                    if (this.timestamp >= adState.e && adState.d != o2.a_2.a_3.AD_STATE_NOTVISIBLE) {
                        adState.d = o2.a_2.a_3.AD_STATE_NOTVISIBLE;
                        k2.f_2.a.b(adState.h(), "setNativeViewHierarchy", taskResult);
                    }
                }
            }
        }
        super.onTaskFinished(taskResult);
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] params) {
        return this.payload.toString();
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        onTaskFinished((String) obj);
    }
}
