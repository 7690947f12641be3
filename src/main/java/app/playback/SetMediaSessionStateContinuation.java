/*
 * Holds the suspended state of the notification manager's static updatePlaybackState call.
 * builder, position and state keep the playback-state builder and values it needs between
 * suspensions. Each resume records the result and calls updatePlaybackState again with this frame.
 */
package app.playback;

import android.support.v4.media.session.PlaybackStateCompat;

import com.cydaria.playback.PlayerNotificationManager;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.playback.PlayerNotificationManager", f = "PlayerNotificationManager.kt", l = {188, 189}, m = "setMediaSessionState")
public final class SetMediaSessionStateContinuation extends ContinuationImpl {
    public PlaybackStateCompat.Builder builder;
    public int label;
    public final PlayerNotificationManager manager;
    public long position;
    public Object state;
    public Object result;

    public SetMediaSessionStateContinuation(PlayerNotificationManager playerNotificationManager, Continuation<? super SetMediaSessionStateContinuation> continuation) {
        // The caller's continuation becomes the completion that gets the final result.
        super((Continuation) continuation);
        this.manager = playerNotificationManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // With the sign bit set in label, updatePlaybackState continues from its saved step
        // instead of starting again.
        this.label |= Integer.MIN_VALUE;
        return PlayerNotificationManager.updatePlaybackState(this.manager, this);
    }
}
