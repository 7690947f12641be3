package app.tagger

import android.content.ContentUris
import android.database.Cursor
import android.os.Build
import android.provider.MediaStore
import app.constants.MediaLibraryQueries
import app.constants.lowercasePath
import app.model.TrackInfo
import java.io.File
import java.util.Locale

/**
 * The library scan's tracks from a MediaStore cursor over MediaColumns.TRACKS (the body of
 * GetTracksContinuation, for Kotlin callers). The cursor is closed even when it had no rows; the
 * caller must not use it afterwards.
 */
fun readTracks(cursor: Cursor?): ArrayList<TrackInfo> {
    val tracks = ArrayList<TrackInfo>()
    // A null cursor or one with no rows gives an empty list.
    if (cursor != null && cursor.moveToFirst()) {
        do {
            // The column indexes follow MediaColumns.TRACKS. Reordering that array breaks every
            // read below.
            val id = cursor.getLong(0)
            val title: String? = cursor.getString(1)
            val duration = cursor.getLong(2)
            // Declared non-null, so every row must have a path. A null DATA value would throw
            // here.
            val path: String = cursor.getString(3)
            val albumId = cursor.getLong(4)
            // Column 5 is read and discarded. Keep it in the projection so that album and artist
            // stay at 6 and 7.
            cursor.getString(5)
            val album: String? = cursor.getString(6)
            val artist: String? = cursor.getString(7)
            // Genre is looked up by track id in a shared map. Tracks missing from the map get an
            // empty genre.
            val genre = (MediaLibraryQueries.trackGenreMap.value as Map<*, *>)[id] as String? ?: ""

            val track = TrackInfo()
            // cover image kept beside the track: /Music/x.mp3 -> /Pictures/x.jpg
            val coverPath = path.replace("/Music/", "/Pictures/").replace(".mp3", ".jpg")
            // The local cover is used only below API 29 and only if the file exists. Otherwise the
            // MediaStore albumart uri is used; the art fields below copy it.
            track.coverartPath = if (File(coverPath).exists() && Build.VERSION.SDK_INT < 29) coverPath
            else "content://media/external/audio/media/$id/albumart"
            track.setSortKey(track.coverartPath)
            track.setSortName(track.coverartPath)
            track.setEncoding(track.coverartPath)
            track.setSource(track.coverartPath)
            track.setComment(track.coverartPath)
            track.path = path
            track.setLyrics(lowercasePath(path))
            track.title = title ?: ""
            // Lowercase copies use Locale.ROOT, so matching does not depend on the device language,
            // for example Turkish dotted i. Null fields become empty strings.
            track.titleLower = title?.lowercase(Locale.ROOT) ?: ""
            track.artist = artist ?: ""
            track.artistLower = artist?.lowercase(Locale.ROOT) ?: ""
            track.album = album ?: ""
            track.albumLower = album?.lowercase(Locale.ROOT) ?: ""
            track.size = duration
            track.albumId = albumId
            track.genre = genre
            track.genreLower = genre.lowercase(Locale.ROOT)
            track.contentPath = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id).toString()
            tracks.add(track)
        } while (cursor.moveToNext())
    }
    // Closed whether or not the loop ran; the ?. skips a null cursor.
    cursor?.close()
    return tracks
}
