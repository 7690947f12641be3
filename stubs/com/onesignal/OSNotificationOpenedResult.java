// Stand-in for the OneSignal push SDK, which is not served or rebuilt here. No push service runs:
// no notification ever arrives from outside, so the opened handler is kept but never called by it.
package com.onesignal;

/** A notification the user opened. */
public class OSNotificationOpenedResult {
    private final OSNotification notification;

    public OSNotificationOpenedResult(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }
}
