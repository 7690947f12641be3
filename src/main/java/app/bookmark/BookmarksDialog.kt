/*
 * Shows the history bookmarks as a list dialog. The bookmark query runs on IO. The labels are
 * built in the same coroutine, and the dialog is shown from it. A tap resumes playback through
 * PlayerBridge's service, and the neutral button deletes the history rows.
 */
package app.bookmark

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.database.AppDatabaseAccess
import app.model2.Bookmark
import app.playback.PlayerBridge
import app.ui.ElapsedTime
import app.ui.ToastDialogs
import io.freemusic.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The player menu's Bookmarks: the history bookmarks, newest first, each as its track's title and
 * where it was left. A tap resumes that track there; the neutral button clears the history.
 */
object BookmarksDialog {
    fun show(activity: FragmentActivity) {
        activity.lifecycleScope.launch {
            val db = AppDatabaseAccess.database
            @Suppress("UNCHECKED_CAST")
            val items = withContext(Dispatchers.IO) { db.bookmarkDao().items as List<Bookmark> }
            val labels = items.map {
                // A bookmark whose track is not found gets an empty title. For example, a position
                // of 95000 ms is passed to ElapsedTime.format as 95 seconds.
                val track = db.trackDao().getFolder(it.mediaId)
                (track?.displayTitle ?: "") + "  " + ElapsedTime.format(it.position / 1000)
            }
            val dialog = AlertDialog.Builder(activity)
                .setTitle(R.string.bookmarks)
                .setItems(labels.toTypedArray()) { _, which ->
                    val service = PlayerBridge.service ?: return@setItems
                    service.lifecycleScope.launch(service.coroutineScope) {
                        // labels was mapped from items in the same order, so which indexes the
                        // tapped bookmark.
                        service.setPlaylistAndTrackAndPosition(items[which])
                        service.play()
                    }
                }
                .setNeutralButton(R.string.clear_history) { _, _ ->
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        // Only rows of type 'history' are deleted, and the open list is not
                        // refreshed.
                        db.openHelper.writableDatabase.execSQL("delete from bookmark where type = 'history'")
                    }
                }
                .create()
            ToastDialogs.showDialogSafely(activity, dialog)
        }
    }
}
