/*
 * Holds the external storage root as an absolute path, read once when the class loads, and a
 * helper that cuts a segment out of a path string. removeSegment returns null for a null path, and
 * returns the path untouched for a null segment or one that is not found.
 */
package app.paths;

import android.os.Environment;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class ExecutorHolder {
    public static final ExecutorHolder INSTANCE = null;
    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();

    // Removes the first occurrence of segment from path; if it was found, the result always starts with '/'.
    public static final String removeSegment(String path, String segment) {
        String rest;
        if (path == null) {
            return null;
        }
        if (segment == null) {
            return path;
        }
        // The search is case-sensitive and starts at index 0. An empty segment matches at 0, so
        // "abc" becomes "/abc". An empty path with a non-empty segment finds nothing and stays
        // empty.
        int index = StringsKt.indexOf(path, segment, 0, false);
        String result = path;
        if (index != -1) {
            String substring = path.substring(0, index);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
            int length = index + segment.length();
            if (length < path.length()) {
                StringBuilder builder = new StringBuilder(substring);
                rest = path.substring(index + segment.length());
                Intrinsics.checkNotNullExpressionValue(rest, "this as java.lang.String).substring(startIndex)");
                builder.append(rest);
                result = builder.toString();
            } else {
                result = substring;
            }
            // Removing the whole path yields "/", so "/music" minus "/music" gives "/".
            // "storage/x" minus "storage/" gives "x", which then becomes "/x".
            if (!(result != null && result.length() != 0)) {
                result = "/";
            } else if (result.charAt(0) != '/') {
                result = "/" + result;
            }
        }
        return result;
    }
}
