package app.constants;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import io.freemusic.R;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class ArtworkLoader {

    public static final Object loadArtwork(Context context, String urlId, String artUrlString) {
        try {
            Intrinsics.checkNotNullParameter(urlId, "urlId");
            Object defaultArt = R.drawable.art1;
            Object artwork;
            if (StringUtilsKt.isNoArt(artUrlString)) {
                artwork = defaultArt;
            } else {
                artwork = artUrlString;
            }

            byte[] picture = null;
            if (kotlin.text.StringsKt.startsWith(artUrlString, "content://", false)) {
                int dotIndex;
                String art;
                // Example: urlId "/storage/emulated/0/Music/song.mp3" has its last dot before
                // ".mp3", so ext is ".mp3" and art becomes "/storage/emulated/0/Music/song.jpg".
                // replace swaps every occurrence of ext in the path, not only the last.
                if (!StringUtilsKt.isBlank(urlId) && kotlin.text.StringsKt.startsWith(urlId, "/storage/", false)
                        && (dotIndex = kotlin.text.StringsKt.lastIndexOf(urlId, ".", urlId.length() - 1, false)) != -1) {
                    String ext = urlId.substring(dotIndex);
                    Intrinsics.checkNotNullExpressionValue(ext, "this as java.lang.String).substring(startIndex)");
                    art = kotlin.text.StringsKt.replace(urlId, ext, ".jpg", false);
                } else {
                    art = "";
                }

                // An existing sibling .jpg wins over embedded artwork and is returned as a file
                // path.
                if (!StringUtilsKt.isBlank(art) && new File(art).exists()) {
                    artwork = art;
                } else if (artUrlString.endsWith("/0")) {
                    File file = new File(urlId);
                    if (file.isFile()) {
                        Uri uri = Uri.fromFile(file);
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

                        try {
                            // A RuntimeException or OutOfMemoryError while reading the tags is
                            // logged and leaves picture null; release runs in every case.
                            mediaMetadataRetriever.setDataSource(context, uri);
                            picture = mediaMetadataRetriever.getEmbeddedPicture();
                        } catch (RuntimeException e) {
                            AppInfo appInfo = AppInfo.instance;
                            if (AppInfo.isDebugBuild) {
                                Log.e("FMPLAYER", "Failed to load full song artwork");
                            }

                            Log.e("FMPLAYER", "Handled Exception ", e);
                        } catch (OutOfMemoryError e) {
                            AppInfo appInfo = AppInfo.instance;
                            if (AppInfo.isDebugBuild) {
                                Log.e("FMPLAYER", "Unable to allocate space on the heap for full song artwork");
                            }

                            Log.e("FMPLAYER", "Handled Exception ", e);
                        } finally {
                            mediaMetadataRetriever.release();
                        }
                    }

                    // When urlId is not a regular file or holds no picture, the placeholder
                    // replaces the "/0" URI.
                    artwork = picture != null ? picture : defaultArt;
                }
            }

            return artwork;
        } catch (Throwable thrown) {
            // Any throwable, checked or not, is rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
