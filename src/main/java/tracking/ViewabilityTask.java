/*
 * Common state for show and hide tasks: its own copy of the track ids, so later changes to the
 * caller's set are not seen, plus the payload and timestamp.
 */
package tracking;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class ViewabilityTask extends TrackerTask {
    public final JSONObject payload;
    public final long timestamp;
    public final HashSet<String> trackIds;

    public ViewabilityTask(TrackerTask.TaskListener taskListener, HashSet<String> trackIds, JSONObject payload, long timestamp) {
        super(taskListener);
        this.trackIds = new HashSet<>(trackIds);
        this.payload = payload;
        this.timestamp = timestamp;
    }
}
