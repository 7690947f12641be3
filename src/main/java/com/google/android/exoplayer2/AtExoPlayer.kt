/*
 * Wraps one ExoPlayer behind the PlayerEngine interface so callers can drive it like a
 * MediaPlayer. Each suspend method switches to the main dispatcher before touching the player,
 * while the MainThread properties read it directly for callers already on that thread. Loading
 * media means building a media source (content URI, file, HTTP progressive or HLS) and passing it
 * to player.prepare; start() then sets playWhenReady. The init block turns player events into the
 * completion, error and prepared callbacks given to the constructor. After release() the field is
 * null, so control calls do nothing and queries return 0, false or null.
 */
package com.google.android.exoplayer2

import android.content.ContentResolver
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.webkit.WebSettings

import app.constants.AppInfo
import app.playback.PlayerEngine

import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.ContentDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.FileDataSource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.util.Locale

class AtExoPlayer(private val context: Context, completionListener: MediaPlayer.OnCompletionListener,
	listener: MediaPlayer.OnErrorListener, mPreparedListener: MediaPlayer.OnPreparedListener) : PlayerEngine {
	/**
	 * Volatile makes the null written by release visible to any thread that reads the field
	 * afterwards.
	 */
	@Volatile
	private var player: ExoPlayer?
	private val userAgent: String get() {
		var userAgent1: String?
		try {
			userAgent1 = WebSettings.getDefaultUserAgent(context)
		} catch (e: Exception) {
			userAgent1 = null
			if (AppInfo.isDebugBuild) {
				val msg = e.message
			}
		}
		if (userAgent1 != null) if (userAgent1.lowercase(Locale.getDefault()).contains("mobile")) return userAgent1
		return "Mozilla/5.0 (Linux; Android 4.0.0; AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.87 Mobile Safari/537.36'"
	}

	/**
	 * ExoPlayer must be used on its application thread, which these wrappers take to be main, so
	 * each call hops there and reads the matching MainThread property.
	 */
	override suspend fun currentPosition(): Long {
		return withContext(Dispatchers.Main) { currentPositionMainThread }
	}

	override suspend fun duration(): Long {
		return withContext(Dispatchers.Main) { durationMainThread }
	}

	override suspend fun isPlaying(): Boolean {
		return withContext(Dispatchers.Main) { isPlayingMainThread }
	}

	override suspend fun pause() {
		withContext(Dispatchers.Main) {
			// Reading the field once means the null check and the call act on the same instance.
			val player = player
			if (player != null) player.playWhenReady = false
		}
	}

	override suspend fun playerAudioSessionId(): Int {
		return withContext(Dispatchers.Main) { playerAudioSessionIdMainThread }
	}

	/**
	 * Preparation already happens inside the setDataSource methods through player.prepare.
	 */
	override suspend fun prepareAsync() {}
	override suspend fun release() {
		withContext(Dispatchers.Main) {
			// Clearing the field after release makes every later call skip the player instead of
			// using a released one.
			player?.release()
			player = null
		}
	}
	override suspend fun reset() {}
	override suspend fun seekTo(position: Long) {
		withContext(Dispatchers.Main) {
			val player = player
			if (player != null) {
				player.seekTo(position)
			}
		}
	}

	/**
	 * A null context loads nothing. A content scheme reads through ContentDataSource; every other
	 * scheme, such as file, goes to FileDataSource.
	 */
	override suspend fun setDataSource(context: Context?, uri: Uri) {
		withContext(Dispatchers.Main) {
			if (context != null) {
				val mediaItem = MediaItem.fromUri(uri)
				val mediaSource: ProgressiveMediaSource = if (ContentResolver.SCHEME_CONTENT == uri.scheme) ProgressiveMediaSource.Factory { contentDataSource(context) }.createMediaSource(mediaItem) else ProgressiveMediaSource.Factory { fileDataSource }.createMediaSource(mediaItem)
				val player = player
				if (player != null) {
					player.prepare(mediaSource)
				}
			}
		}
	}

	private fun contentDataSource(context: Context): DataSource {
		return ContentDataSource(context)
	}

	/**
	 * Each read builds a new FileDataSource, so the factory lambda hands out a fresh source per
	 * request.
	 */
	private val fileDataSource: DataSource
		get() = FileDataSource()

	override suspend fun setDataSource(path: String?, offsetMilli: Long, loop: Boolean) {}
	/**
	 * Cross-protocol redirects let an http URL that redirects to https, or back, still load. The
	 * default connect and read timeouts are set explicitly.
	 */
	override suspend fun setHttpDataSource(context: Context?, uri: Uri, hls: Boolean) {
		withContext(Dispatchers.Main) {
			val httpDataSourceFactory = DefaultHttpDataSource.Factory()
			httpDataSourceFactory.setConnectTimeoutMs(DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS)
			httpDataSourceFactory.setReadTimeoutMs(DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS)
			httpDataSourceFactory.setAllowCrossProtocolRedirects(true)
			val mediaItem = MediaItem.fromUri(uri)
			if (hls) {
				httpDataSourceFactory.setUserAgent(userAgent)
				// Chunkless preparation lets the player prepare from playlist data without first
				// fetching media segments where it can.
				val mediaSource = HlsMediaSource.Factory(httpDataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(mediaItem)
				val player = player
				if (player != null) {
					player.prepare(mediaSource)
				}
			} else {
				val host = uri.host
				// hearthis hosts get a blank user agent
				httpDataSourceFactory.setUserAgent(if (host != null && host.contains("hearthis")) " " else userAgent)
				val mediaSource: ProgressiveMediaSource = ProgressiveMediaSource.Factory(httpDataSourceFactory).createMediaSource(mediaItem)
				val player = player
				if (player != null) {
					player.prepare(mediaSource)
				}
			}
		}
	}

	override fun setListeners(completionListener: MediaPlayer.OnCompletionListener,
		errorListener: MediaPlayer.OnErrorListener, preparedListener: MediaPlayer.OnPreparedListener) {
	}

	override suspend fun setSpeed(speed: Float) {
		withContext(Dispatchers.Main) {
			// Zero or negative speeds are ignored; PlaybackParameters(speed) changes only the
			// speed.
			if (speed > 0) {
				val player = player
				if (player != null) {
					player.playbackParameters = PlaybackParameters(speed)
				}
			}
		}
	}

	override suspend fun start() {
		withContext(Dispatchers.Main) {
			val player = player
			if (player != null) {
				player.playWhenReady = true
			}
		}
	}

	override suspend fun stop() {
		withContext(Dispatchers.Main) {
			val player = player
			player?.stop()
		}
	}

	/**
	 * Returns 0 when there is no player.
	 */
	override val currentPositionMainThread: Long
		get() {
			var currentPosition: Long = 0
			val player = player
			if (player != null) {
				currentPosition = player.currentPosition
			}
			return currentPosition
		}

	/**
	 * Returns 0 without a player; with one, ExoPlayer may report C.TIME_UNSET while the duration
	 * is unknown.
	 */
	override val durationMainThread: Long
		get() {
			var duration: Long = 0
			val player = player
			if (player != null) {
				duration = player.duration
			}
			return duration
		}

	val playerAudioSessionIdMainThread: Int
		get() {
			var sessionId = 0
			val player = player
			if (player != null) sessionId = player.audioSessionId
			return sessionId
		}

	val playerInterface: Player?
		get() = player

	override val isPlayingMainThread: Boolean
		get() = player != null && player!!.playbackState == Player.STATE_READY && player!!.playWhenReady

	/**
	 * Noisy-audio handling pauses when output becomes noisy, for example when headphones are
	 * unplugged; the network wake mode keeps CPU and Wi-Fi locks during playback.
	 */
	init {
		player = ExoPlayer.Builder(context).build()
		if (player != null) {
			player!!.setHandleAudioBecomingNoisy(true)
		}
		if (player != null) {
			player!!.setWakeMode(C.WAKE_MODE_NETWORK)
		}

		player?.addListener(object : Player.Listener {
			override fun onPlayerError(error: PlaybackException) {
				super.onPlayerError(error)
				listener.onError(null, error.errorCode, -1)
			}

			// This fires whenever either value changes, so onPrepared can run again after each
			// resume or rebuffer that reaches READY with playWhenReady set.
			override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
				if (playbackState == Player.STATE_ENDED) {
					completionListener.onCompletion(null)
				}
				if (playWhenReady && playbackState == Player.STATE_READY) {
					mPreparedListener.onPrepared(null)
				}
			}
		})
	}
}
