/*
 * Loads audio tracks from the external MediaStore volume with a filter chosen by Android version,
 * sorted by TITLE_KEY, and passes the cursor to readTracks on the IO dispatcher.
 */
package app.tagger

import android.content.Context
import android.database.Cursor
import android.os.Build
import android.provider.MediaStore
import app.model.TrackInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AllTracksLoader(private val context: Context) {
    suspend fun load(): ArrayList<TrackInfo> {
        val selection: String
        // On API 29 and above, audiobooks are included and pending rows are skipped. Below 29,
        // only music and podcasts pass. Both filters drop rows with an empty title.
        if (Build.VERSION.SDK_INT >= 29) {
            selection =
                "(is_music != 0 OR is_audiobook=1 OR is_podcast= 1) AND title != ''" + " " +
                        " AND is_pending != '1'"
        } else {
            selection =
                "(is_music != 0 OR is_podcast= 1) AND title != ''"
        }
        // A SecurityException from the query leaves the cursor null, and that null cursor is still
        // handed to readTracks.
        val cursor: Cursor? = try {
            context.contentResolver
                .query(
                    if(Build.VERSION.SDK_INT >= 29)
                    { MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                    }else {
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                               },
                    MediaColumns.TRACKS,
                    selection,
                    null,
                    MediaStore.Audio.Media.TITLE_KEY
                )
        } catch (security: SecurityException) {
            null
        }
        return withContext(Dispatchers.IO) {
            readTracks(cursor)
        }
    }
}
