package app.constants

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.LifecycleCoroutineScope
import app.model.Track
import app.player.sort.TrackParsers
import app.ui.ToastDialogs
import io.freemusic.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.buffer
import okio.sink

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
            } else if (fileName != null && fileName.startsWith("jamendo_path://")) {
                // A Jamendo track (the rows' Jamendo branch) is fetched from its download address.
                AdSettings.BuildConfig.downloadUrlFormat.format(fileName.removePrefix("jamendo_path://"))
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

    /**
     * Android 10 and above: the file is an entry of the MediaStore, pending while it is written, under
     * the music folder's path relative to the storage volume; a finished download is published, a
     * failed one removed. [fileName] is the URL the audio is fetched from.
     */
    internal suspend fun downloadScoped(owner: LifecycleCoroutineScope, context: Context, track: Track, fileName: String, progress: suspend (Float) -> Unit) {
        val path = musicPath(track)
        val resolver = context.contentResolver
        var entry: Uri? = null
        download(owner, context, fileName, path, progress, {
            val file = File(path).relativeTo(Environment.getExternalStorageDirectory())
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, file.parent)
            values.put(MediaStore.MediaColumns.IS_PENDING, 1)
            entry = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
            entry?.let { resolver.openOutputStream(it) }
        }) { written ->
            if (written) {
                val values = ContentValues()
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                resolver.update(entry!!, values, null, null)
            } else {
                resolver.delete(entry!!, null, null)
            }
        }
    }

    /**
     * Below Android 10: the file is written at its path and handed to the media scanner; a failed
     * download is deleted. [fileName] is the URL the audio is fetched from.
     */
    internal suspend fun downloadLegacy(owner: LifecycleCoroutineScope, context: Context, track: Track, fileName: String, progress: suspend (Float) -> Unit) {
        val path = musicPath(track)
        download(owner, context, fileName, path, progress, {
            File(path).parentFile?.mkdirs()
            FileOutputStream(path)
        }) { written ->
            if (written) {
                MediaScannerConnection.scanFile(context, arrayOf(path), arrayOf("audio/mpeg"), null)
            } else {
                File(path).delete()
            }
        }
    }

    /** Where a track is downloaded to: "<artist>/<title>.mp3" in the music folder. */
    private fun musicPath(track: Track): String = AppUtil.buildMusicPath(track.artPath ?: "", track.title + ".mp3")

    private val downloading = AtomicBoolean(false)

    /**
     * The part both paths share, one download at a time: a file already at [path] only reports full
     * progress; otherwise the start notice, [url] written to the stream [open] gives, then [finish]
     * keeps it (true) or removes it (false), and the complete notice once it is written.
     */
    private suspend fun download(
        owner: LifecycleCoroutineScope,
        context: Context,
        url: String,
        path: String,
        progress: suspend (Float) -> Unit,
        open: () -> OutputStream?,
        finish: (Boolean) -> Unit
    ) {
        if (File(path).exists()) {
            withContext(Dispatchers.Main) { reportFullProgress(progress) }
            return
        }
        if (!downloading.compareAndSet(false, true)) {
            withContext(Dispatchers.Main) { showWaitToast(context) }
            return
        }
        try {
            withContext(Dispatchers.Main) { showStartToast(context) }
            val written = withContext(Dispatchers.IO) {
                val out = open()
                out != null && fetch(owner, url, progress, out).also(finish)
            }
            if (written) {
                withContext(Dispatchers.Main) { showCompleteNotice(context, path, progress) }
            }
        } finally {
            downloading.set(false)
        }
    }

    /**
     * Writes the body of [url] to [out], read through the progress body so that [progress] hears
     * 0-100; false when the answer is not 200 or the transfer fails.
     */
    private fun fetch(owner: LifecycleCoroutineScope, url: String, progress: suspend (Float) -> Unit, out: OutputStream): Boolean {
        val client = HttpClients.clientForUrl(url).newBuilder()
            .addNetworkInterceptor(ProgressInterceptor(owner, ProgressAdapter(progress)))
            .build()
        return try {
            out.sink().buffer().use { sink ->
                client.newCall(HttpClients.buildRequest(url)).execute().use { response ->
                    if (response.code != 200) return@use false
                    sink.writeAll(response.body!!.source())
                    true
                }
            }
        } catch (e: Exception) {
            Log.e("FMPLAYER", "Handled Exception ", e)
            false
        }
    }
}
