// Stand-in for Firebase Cloud Messaging, which is not served or rebuilt here.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service that receives push messages. No message is delivered from outside here; a message
 * reaches the service only when something calls onMessageReceived.
 */
public abstract class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
