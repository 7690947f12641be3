/*
 * Static entry points over template storage. They check whether JSON names a plugin template, load
 * template ids for a rit value from the database table template_diff_new, and delete stored
 * template files. They also fetch a template by id while recording its last use, and read the
 * current version and enabled flag. getTemplate stamps the time on the returned object and queues
 * a TemplateTimeUpdateTask, which writes it to TemplateCache under LOCK.
 */
package template.version;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import config.TemplateConfig;

import info.TemplateInfo;
import info.VersionInfo;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import tasks.TaskExecutor;

import utils.FileUtils;

public final class TemplateManager {

    public static boolean isPluginTemplate(JSONObject json) {
        Object plugin;

        if (json == null) {
            return false;
        }
        // opt gives null for a missing key, but JSONObject.NULL prints as "null", so a key set to
        // JSON null still returns true.
        plugin = json.opt("template_Plugin");
        if (plugin == null || TextUtils.isEmpty(plugin.toString())) {
            return false;
        }
        return true;
    }

    public static Set<String> getTemplateIds(String rit) {
        ExpandableSheet.getInstance();
        if (TextUtils.isEmpty(rit)) {
            return null;
        }

        TemplateCache.getInstance();
        TemplateConfig config = TemplateConfig.INSTANCE;
        if (config.dbHelper == null) {
            return null;
        }
        Set<String> ids = new HashSet<>();
        // The query selects every column of rows whose rit matches; the HashSet collapses
        // duplicate ids into one entry.
        Cursor cursor = config.dbHelper.query("template_diff_new", null, "rit=?", new String[]{rit}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result is reported as null, like a failed query.
            if (!cursor.moveToFirst()) {
                return null;
            }
            do {
                ids.add(cursor.getString(cursor.getColumnIndex("id")));
            } while (cursor.moveToNext());
        } catch (Exception e) {
            // A read error also yields null, and the finally block closes the cursor on every
            // path, including the early return for an empty result.
            Log.e("TmplDbHelper", "", e);
            return null;
        } finally {
            cursor.close();
        }
        return ids;
    }

    public static void deleteTempFiles() {
        try {
            // The in-memory version is cleared before any file is touched, and every Throwable is
            // swallowed, so the caller learns nothing about whether deletion happened.
            VersionHolder.clear();

            File dir = TemplateStore.getTemplateDir();
            if (dir != null
                    && dir.exists()) {
                if (dir.getParentFile() != null) {
                    // When the template directory has a parent, the whole parent is deleted,
                    // taking any sibling files with it.
                    FileUtils.delete(dir.getParentFile());
                } else {
                    FileUtils.delete(dir);
                }
            }
        } catch (Throwable e) {

        }
    }

    public static TemplateInfo getTemplate(String tmplId) {
        if (TextUtils.isEmpty(tmplId)) {
            return null;
        }
        ExpandableSheet sheet = ExpandableSheet.getInstance();
        TemplateInfo info = sheet.getTemplate(tmplId);
        if (info != null) {
            // The time is set on the returned object at once; writing it to the cache is left to
            // the task submitted through TaskExecutor.
            info.lastUsedTime = System.currentTimeMillis();
            TaskExecutor.submit(new TemplateTimeUpdateTask(info), 10);
        }
        return info;
    }

    public static VersionInfo getCurrentVersion() {
        TemplateStore.getInstance();
        return VersionHolder.getVersion();
    }

    public static boolean isEnabled() {
        return TemplateStore.getInstance().enabled;
    }

    // Guards the template time updates.
    public static Object LOCK = new Object();
}
