package app.dialog

import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import app.database.AppDatabaseAccess
import com.cydaria.MainActivity
import io.freemusic.R

/**
 * "Create shortcut" of the playlists tab (menu item 4): asks the launcher to pin one home-screen
 * shortcut per selected playlist, labelled with the playlist's name and opening the app. The
 * action's callback runs when all requests are made.
 */
class DeleteIdsCoroutine(private val action: DeleteIdsAction) {
    suspend fun run() {
        val context = action.context
        // When pinning is not supported, nothing is requested, but the callback still runs.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            // Null ids request nothing.
            for (id in action.ids.orEmpty()) {
                val playlist = AppDatabaseAccess.database.playlistDao().getPlaylistById(id)
                // A null or blank name falls back to the "playlist" string.
                val label = playlist.name?.takeIf { it.isNotBlank() } ?: context.getString(R.string.playlist)
                val intent = Intent(context, MainActivity::class.java)
                    .setAction(Intent.ACTION_VIEW)
                    .putExtra("playlist_id", id)
                // The shortcut id comes from the playlist id, so a second request for the same
                // playlist reuses that id.
                val shortcut = ShortcutInfoCompat.Builder(context, "playlist_$id")
                    .setShortLabel(label)
                    .setIcon(IconCompat.createWithResource(context, R.drawable.ic_action_play_as_playlist))
                    .setIntent(intent)
                    .build()
                // No callback is passed, so whether the user accepted is never known.
                ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)
            }
        }
        // Runs after every request has been made, whether or not any shortcut was pinned.
        action.notifyCallback()
    }
}
