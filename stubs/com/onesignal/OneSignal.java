// Stand-in for the OneSignal push SDK, which is not served or rebuilt here. No push service runs:
// no notification ever arrives from outside, so the opened handler is kept but never called by it.
package com.onesignal;

import android.content.Context;

/** Push notifications. Nothing is registered with any server and nothing is delivered. */
public final class OneSignal {
    private static Context appContext;
    private static String appId;
    private static OSNotificationOpenedHandler notificationOpenedHandler;

    private OneSignal() {
    }

    /** Hears that the user opened a notification. */
    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(String newAppId) {
        appId = newAppId;
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        notificationOpenedHandler = handler;
    }
}
