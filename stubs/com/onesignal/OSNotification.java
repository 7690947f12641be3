// Stand-in for the OneSignal push SDK, which is not served or rebuilt here. No push service runs:
// no notification ever arrives from outside, so the opened handler is kept but never called by it.
package com.onesignal;

import org.json.JSONObject;

/** A received notification: only its additional data (may be null). */
public class OSNotification {
    private final JSONObject additionalData;

    public OSNotification(JSONObject additionalData) {
        this.additionalData = additionalData;
    }

    public JSONObject getAdditionalData() {
        return additionalData;
    }
}
