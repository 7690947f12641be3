/*
 * Keeps the settings held in the static fields of Options in a freemusic.properties file in the
 * app's files directory. Loading reads each stored key, looks up the field of that name in a
 * static index, parses the value by the field's type and sets the field. Saving turns every
 * declared field into a string and rewrites the whole file. The volatile loaded flag links the
 * two: loading sets it even when no file exists, and a save made before any load only loads. The
 * remaining public methods are aliases or a background-thread wrapper.
 */
package app.settings;

import android.content.Context;
import android.util.Log;

import com.cydaria.components.options.Options;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Properties;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

/**
 * Persists the static fields of {@link Options} to a properties file via reflection.
 */
public final class SettingsStore {

    public static final SettingsStore INSTANCE = null;

    /**
     * Volatile so that a load finished on one thread is seen by saves running on the threads
     * started by savePropertiesAsync; once true it is never reset here.
     */
    public static volatile boolean loaded;

    /**
     * Filled once when the class is initialised, so each property key costs one map lookup; keys
     * that match no field are skipped on load.
     */
    public static final HashMap<String, Field> fieldsByName = new HashMap<>();

    static {
        for (Field field : Options.class.getDeclaredFields()) {
            HashMap<String, Field> hashMap = fieldsByName;
            String name = field.getName();
            Intrinsics.checkNotNullExpressionValue(name, "field.name");
            hashMap.put(name, field);
        }
    }

    /**
     * Returns defaultValue for null, empty or whitespace-only text and returns value unchanged
     * otherwise: "  " gives the default, while " a " comes back untrimmed.
     */
    public static final String defaultIfBlank(String value, String defaultValue) {
        boolean blank;
        if (value != null) {
            int length = value.length();
            if (length != 0) {
                int i = 0;
                while (true) {
                    if (i >= length) {
                        blank = true;
                        break;
                    }
                    if (!Character.isWhitespace(value.charAt(i))) {
                        blank = false;
                        break;
                    }
                    i++;
                }
                if (blank) {
                    return defaultValue;
                }
                Intrinsics.checkNotNull(value);
                return value;
            }
        }
        return defaultValue;
    }

    public static final void loadProperties(File file) {
        // When the file is absent nothing is read and Options keeps its current values, but loaded
        // is still set at the end.
        if (new File(file, "freemusic.properties").exists()) {
            Properties properties = new Properties();
            FileInputStream fileInputStream = null;
            try {
                File propertiesFile = new File(file, "freemusic.properties");
                if (propertiesFile.exists()) {
                    fileInputStream = new FileInputStream(propertiesFile);
                    properties.load(fileInputStream);
                } else {
                    Log.e("FMPLAYER", "Can't find file: freemusic.properties");
                }
            } catch (IOException e) {
                // A read failure is logged, and whatever keys properties already holds, possibly
                // none, are still applied below.
                Log.e("FMPLAYER", "Handled Exception ", e);
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        Log.e("FMPLAYER", "Handled Exception ", e);
                    }
                }
            }
            for (Object obj : properties.keySet()) {
                String key = obj.toString();
                Field field = fieldsByName.get(key);
                // These names are never applied from the file even though saving writes them, so
                // their stored values have no effect on load.
                if (field != null && !Intrinsics.areEqual(field.getName(), "serialVersionUID") && !Intrinsics.areEqual(field.getName(), "pip") && !Intrinsics.areEqual(field.getName(), "pipDisallowed") && !Intrinsics.areEqual(field.getName(), "splitScreen")) {
                    String value = String.valueOf(properties.get(key));
                    // Each key has its own try, so one bad value is logged and skipped while the
                    // others still apply; abc for an int field throws NumberFormatException, and
                    // that field keeps its old value.
                    try {
                        if (!Intrinsics.areEqual(field.getName(), "serialVersionUID")) {
                            String string = field.toString();
                            Intrinsics.checkNotNullExpressionValue(string, "field.toString()");
                            // Fields whose declaration text contains IncrementalChange, and the
                            // INSTANCE field, are also left untouched.
                            if (!StringsKt.contains(string, "IncrementalChange", false)) {
                                if (!Intrinsics.areEqual(field.getName(), "INSTANCE")) {
                                    Class<?> type = field.getType();
                                    // For static fields the instance argument of the set calls is
                                    // ignored, so passing Options.class works the same as passing
                                    // null.
                                    if (Intrinsics.areEqual(type, Boolean.TYPE)) {
                                        // parseBoolean yields true only for the text true in any
                                        // letter case, so values such as yes or 1 load as false.
                                        field.setBoolean(Options.class, Boolean.parseBoolean(value));
                                    } else if (Intrinsics.areEqual(type, Integer.TYPE)) {
                                        field.setInt(Options.class, Integer.parseInt(value));
                                    } else if (Intrinsics.areEqual(type, Float.TYPE)) {
                                        field.setFloat(Options.class, Float.parseFloat(value));
                                    } else if (Intrinsics.areEqual(type, Long.TYPE)) {
                                        field.setLong(Options.class, Long.parseLong(value));
                                    } else {
                                        // Any other type is given the raw string; a field whose
                                        // type cannot hold a String throws
                                        // IllegalArgumentException, which the catch logs.
                                        field.set(Options.class, value);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("FMPLAYER", "Handled Exception ", e);
                    }
                }
            }
        }
        loaded = true;
    }

    /**
     * Reads the file only on a call that finds loaded false; later calls do nothing, even when the
     * first one found no file.
     */
    public static final void loadPropertiesIfNeeded(File file) {
        if (!loaded) {
            loadProperties(file);
        }
    }

    public static final void saveProperties(Context context) {
        String valueOf;
        // Writing only after a load keeps in-memory values that have not yet been read from disk
        // from replacing the stored file.
        if (loaded) {
            if (context != null) {
                Properties properties = new Properties();
                // Every declared field is written, including the names that loading skips.
                for (Field field : Options.class.getDeclaredFields()) {
                    String name = field.getName();
                    String str = "";
                    try {
                        Class<?> type = field.getType();
                        if (Intrinsics.areEqual(type, String.class)) {
                            // A String field holding null leaves str null, so that field is left
                            // out of the file; unsupported types are written as empty strings.
                            valueOf = (String) field.get(Options.class);
                        } else if (Intrinsics.areEqual(type, Boolean.TYPE)) {
                            valueOf = Boolean.toString(field.getBoolean(Options.class));
                        } else if (Intrinsics.areEqual(type, Integer.TYPE)) {
                            valueOf = Integer.toString(field.getInt(Options.class));
                        } else if (Intrinsics.areEqual(type, Float.TYPE)) {
                            valueOf = Float.toString(field.getFloat(Options.class));
                        } else if (Intrinsics.areEqual(type, Long.TYPE)) {
                            valueOf = Long.toString(field.getLong(Options.class));
                        } else {
                            valueOf = "";
                        }
                        str = valueOf;
                    } catch (IllegalAccessException e) {
                        Log.e("FMPLAYER", "Handled Exception ", e);
                    }
                    if (str != null) {
                        properties.put(name, str);
                    }
                }
                FileOutputStream fileOutputStream = null;
                try {
                    // The whole file is rewritten from the current values, so keys in the old file
                    // that match no field are dropped.
                    fileOutputStream = new FileOutputStream(new File(context.getFilesDir(), "freemusic.properties"));
                    properties.store(fileOutputStream, null);
                } catch (IOException e) {
                    Log.e("FMPLAYER", "Handled Exception ", e);
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        } catch (IOException e) {
                            Log.e("FMPLAYER", "Handled Exception ", e);
                        }
                    }
                }
            }
        } else {
            // Before any load, a null context throws here; with a context, this branch only loads
            // and writes nothing.
            Intrinsics.checkNotNull(context);
            loadProperties(context.getFilesDir());
        }
        // Loads the stored values unless they already are: reloading right after writing put older
        // values back over options changed meanwhile (a launch counted while another save ran).
        loadPropertiesIfNeeded(context != null ? context.getFilesDir() : null);
    }

    public static final void savePropertiesAsync(Context context) {
        // Each call starts its own thread running SettingsRunnable mode 0 and returns at once,
        // without waiting for the write.
        new Thread(new SettingsRunnable(context, 0)).start();
    }

    /** Same as saveProperties. */
    public static final void save(Context context) {
        saveProperties(context);
    }

    /** Same as savePropertiesAsync. */
    public static final void saveAsync(Context context) {
        savePropertiesAsync(context);
    }

    /** Same as loadPropertiesIfNeeded: reads the settings file of dir unless already loaded. */
    public static final void get(File dir) {
        loadPropertiesIfNeeded(dir);
    }

    /** Same as defaultIfBlank. */
    public static final String orDefault(String value, String defaultValue) {
        return defaultIfBlank(value, defaultValue);
    }
}
