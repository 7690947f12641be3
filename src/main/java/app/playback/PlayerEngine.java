/*
 * Declares the playback operations the service drives, most of them as suspend calls. Each method
 * taking a Continuation returns either its result or the suspended marker, as Kotlin suspend
 * functions do when called from Java. The MainThread methods answer at once without suspending.
 * setListeners hands in the media player callbacks for completion, errors and preparation.
 */
package app.playback;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.io.IOException;

public interface PlayerEngine {
    Object currentPosition(Continuation<? super Long> continuation);

    Object duration(Continuation<? super Long> continuation);

    long getCurrentPositionMainThread();

    long getDurationMainThread();

    Object isPlaying(Continuation<? super Boolean> continuation);

    boolean isPlayingMainThread();

    /**
     * IllegalStateException is unchecked, so the throws clauses on pause, seekTo, start and stop
     * only document it; callers are not forced to catch it.
     */
    Object pause(Continuation<? super Unit> continuation) throws IllegalStateException;

    Object playerAudioSessionId(Continuation<? super Integer> continuation);

    Object prepareAsync(Continuation<? super Unit> continuation);

    Object release(Continuation<? super Unit> continuation);

    Object reset(Continuation<? super Unit> continuation);

    Object seekTo(long position, Continuation<? super Unit> continuation) throws IllegalStateException;

    Object setDataSource(Context context, Uri uri, Continuation<? super Unit> continuation) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    Object setDataSource(String path, long position, boolean flag, Continuation<? super Unit> continuation);

    Object setHttpDataSource(Context context, Uri uri, boolean flag, Continuation<? super Unit> continuation);

    void setListeners(MediaPlayer.OnCompletionListener onCompletionListener, MediaPlayer.OnErrorListener onErrorListener, MediaPlayer.OnPreparedListener onPreparedListener);

    Object setSpeed(float speed, Continuation<? super Unit> continuation);

    Object start(Continuation<? super Unit> continuation) throws IllegalStateException;

    Object stop(Continuation<? super Unit> continuation) throws IllegalStateException;
}
