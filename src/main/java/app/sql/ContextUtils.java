/*
 * Returns the Context's no-backup files directory, which Android automatic backup skips.
 */
package app.sql;

import android.content.Context;

import java.io.File;

public final class ContextUtils {
    public static File noBackupDir(Context context) {
        return context.getNoBackupFilesDir();
    }
}
