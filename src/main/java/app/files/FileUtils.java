package app.files;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Path helpers shared by the player, the file browser and the playlist builders.
 */
public final class FileUtils {

    /** Shared instance, made on first use by callers that need one. */
    public static FileUtils instance;

    /**
     * Lower-case only; isVideoFile lowers the extension before comparing.
     */
    private static final String[] VIDEO_EXTENSIONS = {
            "mp4", "m4v", "3gp", "3gpp", "mkv", "webm", "avi", "mov", "flv", "wmv", "mpg", "mpeg", "ts"
    };

    public FileUtils() {
    }

    /**
     * True when the path ends in a video file extension (case ignored). A null path, or one
     * without an extension, is not a video.
     */
    public static boolean isVideoFile(String path) {
        if (path == null) return false;
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a directory (for example "a.b/c"), so the file
        // has no extension.
        if (dot < 0 || dot < path.lastIndexOf('/')) return false;
        // Locale.US keeps lowering stable under locales such as Turkish, where "I" lowers
        // differently.
        String ext = path.substring(dot + 1).toLowerCase(Locale.US);
        for (String video : VIDEO_EXTENSIONS) {
            if (video.equals(ext)) return true;
        }
        return false;
    }

    /** True for null or empty text. */
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
