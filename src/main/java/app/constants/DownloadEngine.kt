package app.constants

import android.content.Context
import android.os.Build
import androidx.lifecycle.LifecycleCoroutineScope
import app.model.Track
import app.player.sort.TrackParsers
import app.ui.ToastDialogs
import io.freemusic.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.buffer

object DownloadEngine {

    /** Makes a name usable as a file or folder name: characters file systems refuse become "_". */
    class FileNameSanitizer {
        fun sanitize(name: String): String = name.replace(Regex("[\\\\/:*?\"<>|\\x00-\\x1f]"), "_").trim()
    }

    @JvmField
    val fileNameSanitizer = FileNameSanitizer()

    /** A response body whose reads are reported to [listener], on [scope], as they happen. */
    class ProgressResponseBody(
        val scope: CoroutineScope,
        val responseBody: ResponseBody?,
        val listener: ProgressListener
    ) : ResponseBody() {
        private val progressSource: BufferedSource by lazy { ProgressSource(responseBody!!.source(), this).buffer() }

        override fun contentType(): MediaType? = responseBody?.contentType()

        override fun contentLength(): Long = responseBody?.contentLength() ?: -1L

        override fun source(): BufferedSource = progressSource
    }

    /**
     * Turns byte counts into a 0–100 percentage, so 4096 of 16384 bytes gives 25.0. A content
     * length of -1 means the size is unknown, and nothing is reported until done. A length of 0
     * reports 0.
     */
    private class ProgressAdapter(private val progress: suspend (percent: Float) -> Unit) : ProgressListener {
        override suspend fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
            if (done) {
                progress(100.0f)
            } else if (contentLength != -1L) {
                if (contentLength > 0) {
                    progress(bytesRead / contentLength.toFloat() * 100)
                } else {
                    progress(0.0f)
                }
            }
        }
    }

    private fun showWaitToast(context: Context) {
        ToastDialogs.showToast(context, "Please wait till other file will be downloaded.")
    }

    private fun showStartToast(context: Context) {
        ToastDialogs.showToast(context, "Downloading file...")
    }

    private suspend fun showCompleteNotice(context: Context, path: String, progress: suspend (Float) -> Unit) {
        ToastDialogs.showToast(context, """
     File downloaded to
     $path
     Please go the Tracks tab to listen to it
     """.trimIndent())
        progress(100.0f)
    }

    private suspend fun reportFullProgress(progress: suspend (Float) -> Unit) {
        progress(100.0f)
    }
    suspend fun downloadTrack(owner: LifecycleCoroutineScope, context: Context, track: Track, progress: suspend (Float) -> Unit) {
        var fileName = track.albumName
            ?.replace("hearthis_path://", "")
            ?.replace("POD_", "")

        // A null title throws here.
        val title = track.title!!.lowercase(Locale.getDefault()).lowercase(Locale.getDefault())
        // Tracks whose title contains a blocked term are not downloaded
        val isSetTitle = TrackParsers.blockedTerms
            .any { title.contains(it!!) }.not()


        if (!isSetTitle) {
            // The notice is shown on the main thread.
            withContext(Dispatchers.Main) {
                    ToastDialogs.showActivityMessage(R.string.unavaliable_track)}
            return
        }
        fileName =
            if (track.isStream) {
                String.format(AdSettings.streamTitleFormat(), fileName)
            } else if (track.isVideo) {
                String.format(AdSettings.podcastTitleFormat(), fileName)+
                    AdSettings.podcastTitleSuffix()
            } else if (track.isLocalFile) {
                // A null name stays null here, so nothing is downloaded below.
                fileName?.let { AdSettings.localFilePrefix() + it }
            } else {
                fileName
            }
        // Android 10 (Q) and above take the scoped path. A null file name skips the download
        // without any message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (fileName != null) {
                downloadScoped(owner, context, track, fileName, progress)
            }
        } else {
            if (fileName != null) {
                downloadLegacy(owner, context, track, fileName, progress)
            }
        }
    }

    internal suspend fun downloadScoped(owner: LifecycleCoroutineScope, context: Context, track: Track, fileName: String, progress: suspend (Float) -> Unit) {
    }
    internal suspend fun downloadLegacy(owner: LifecycleCoroutineScope, context: Context, track: Track, fileName: String, progress: suspend (Float) -> Unit) {
    }
}
