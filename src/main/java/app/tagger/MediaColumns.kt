package app.tagger

import android.provider.MediaStore

/** MediaStore projections of the library scan; GetTracksContinuation and GetVideosContinuation read the columns by index. */
object MediaColumns {
    /** id, title, duration, path, album id, track number (read and skipped), album, artist */
    @JvmField
    val TRACKS = arrayOf(
        MediaStore.Audio.Media._ID,
        MediaStore.Audio.Media.TITLE,
        MediaStore.Audio.Media.DURATION,
        MediaStore.Audio.Media.DATA,
        MediaStore.Audio.Media.ALBUM_ID,
        MediaStore.Audio.Media.TRACK,
        MediaStore.Audio.Media.ALBUM,
        MediaStore.Audio.Media.ARTIST
    )

    /** id, title, duration, path, bucket id, album, artist */
    @JvmField
    val VIDEOS = arrayOf(
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.TITLE,
        MediaStore.Video.Media.DURATION,
        MediaStore.Video.Media.DATA,
        MediaStore.Video.Media.BUCKET_ID,
        MediaStore.Video.Media.ALBUM,
        MediaStore.Video.Media.ARTIST
    )
}
