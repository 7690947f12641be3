/*
 * Lists every video in the external MediaStore volume, with no filter and sorted by display name,
 * and turns the cursor into TrackInfo items on the IO dispatcher.
 */
package app.tagger

import android.annotation.SuppressLint
import android.os.Build
import android.provider.MediaStore
import android.content.Context
import app.model.TrackInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AllVideosLoader(private val context: Context) {

    @SuppressLint("InlinedApi")
    suspend fun load(): ArrayList<TrackInfo> {

        return try {
            val cursor = context.contentResolver.query(
                if(Build.VERSION.SDK_INT >= 29)
                { MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                }else {MediaStore.Video.Media.EXTERNAL_CONTENT_URI},
                MediaColumns.VIDEOS,
                 null,
                null,
                MediaStore.Video.Media.DISPLAY_NAME
            )
            // use closes the cursor once reading finishes or throws. A SecurityException from the
            // query or from reading yields an empty list instead.
            @Suppress("UNCHECKED_CAST")
            cursor.use { withContext(Dispatchers.IO) { GetVideosContinuation(cursor, null).invokeSuspend(Unit) as ArrayList<TrackInfo> } }
        }catch (e:SecurityException){
            arrayListOf()
        }
    }

}
