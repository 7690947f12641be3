/*
 * Downloads one Jamendo track by building its URL from the track's albumName and handing it to
 * DownloadEngine. The download runs in the owner's lifecycle scope, and progress values go to
 * onProgress.
 */
package app.constants

import android.content.Context
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.model.Track

class JamendoDownloadTask
internal constructor(
    private val item: Track,
    private val owner: LifecycleOwner,
    private val context: Context,
    private val onProgress: Function1<Float, Unit>
) {

    suspend fun download() {
        val url = AdSettings.BuildConfig.downloadUrlFormat.format(item.albumName?.replace("jamendo_path://", "")?.replace("JAT_", ""))
        // Android Q and later use the scoped-storage download path, and older versions use the
        // legacy one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DownloadEngine.downloadScoped(owner.lifecycleScope, context, item, url) { onProgress(it) }
        } else {
            DownloadEngine.downloadLegacy(owner.lifecycleScope, context, item, url) { onProgress(it) }
        }
    }
}
