package app.playback

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri

/**
 * Playback backend: AtExoPlayer plays files and streams, YoutubePlayer drives the web player. The
 * suspending calls may hop to the main thread; the MainThread values return at once and must be
 * read on the main thread.
 */
interface PlayerEngine {
    /**
     * Non-suspending reads are the *MainThread values below. These suspending reads may hop to the
     * main thread, so they suit callers off it.
     */
    suspend fun currentPosition(): Long

    suspend fun duration(): Long

    val currentPositionMainThread: Long

    val durationMainThread: Long

    suspend fun isPlaying(): Boolean

    val isPlayingMainThread: Boolean

    /**
     * Throws IllegalStateException if called in a player state that does not allow it, the same as
     * MediaPlayer.
     */
    suspend fun pause()

    suspend fun playerAudioSessionId(): Int

    /**
     * Completion of prepareAsync is reported through the prepared listener given to setListeners,
     * not by this call returning.
     */
    suspend fun prepareAsync()

    suspend fun release()

    suspend fun reset()

    suspend fun seekTo(position: Long)

    suspend fun setDataSource(context: Context?, uri: Uri)

    /**
     * The position is a starting offset for the given path.
     */
    suspend fun setDataSource(path: String?, offsetMilli: Long, loop: Boolean)

    suspend fun setHttpDataSource(context: Context?, uri: Uri, hls: Boolean)

    /**
     * Registers the three callbacks used for completion, error and prepared events. They are set
     * together so that none is left unset.
     */
    fun setListeners(
        completionListener: MediaPlayer.OnCompletionListener,
        errorListener: MediaPlayer.OnErrorListener,
        preparedListener: MediaPlayer.OnPreparedListener
    )

    suspend fun setSpeed(speed: Float)

    suspend fun start()

    suspend fun stop()
}
