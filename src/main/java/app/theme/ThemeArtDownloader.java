/*
 * Coroutine body that stores a theme's picture in the app's files directory and makes it the
 * custom theme. It names the file after the theme plus ".jpg" and refuses any name whose canonical
 * path leaves that directory. Only when the file is missing does it download the image with Glide
 * as a bitmap and write it as a JPEG. It then records the absolute path in Options.customTheme and
 * saves the settings. create copies the activity and theme into a fresh instance, and invoke runs
 * it.
 */
package app.theme;

import android.graphics.Bitmap;
import android.util.Log;

import app.constants.CoroutineUtils;

import app.settings.SettingsStore;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.components.options.Options;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

import kotlin.io.CloseableKt;

import kotlin.jvm.functions.Function2;

import com.bumptech.glide.request.FutureTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.cydaria.gui.mediabrowser.tabs.themes.ThemeRecyclerViewAdapter$onBindViewHolder$1$1$1", f = "ThemeRecyclerViewAdapter.kt", l = {}, m = "invokeSuspend")
public final class ThemeArtDownloader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final app.theme.ThemeItem theme;

    public ThemeArtDownloader(MainActivity mainActivity, app.theme.ThemeItem themeItem, Continuation<? super ThemeArtDownloader> continuation) {
        super(2, (Continuation) continuation);
        this.activity = mainActivity;
        this.theme = themeItem;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ThemeArtDownloader(this.activity, this.theme, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ThemeArtDownloader) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // Saves the theme image as a JPEG in the app's files and selects it as the custom theme.
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        File filesDir = this.activity.getFilesDir();
        File file = new File(filesDir, this.theme.name + ".jpg");
        // A theme named "Blue" gives filesDir/Blue.jpg, while one named "../x" resolves outside
        // filesDir and returns without writing anything.
        if (!isInsideDirectory(filesDir, file)) {
            return Unit.INSTANCE;
        }
        if (!file.exists()) {
            try {
                // get() blocks the calling thread until Glide finishes. Any failure, a failed
                // download included, is logged and leaves the setting unchanged.
                Bitmap bitmap = (Bitmap) ((FutureTarget) com.bumptech.glide.Glide.with(this.activity).asBitmap().load(this.theme.url).submit()).get();
                if (bitmap == null) {
                    return Unit.INSTANCE;
                }
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    // Quality 100 is the highest JPEG setting; closeFinally closes the stream on
                    // both the normal and the exception path.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(fileOutputStream, th);
                    throw th;
                }
                CloseableKt.closeFinally(fileOutputStream, null);
                // Reached only when compress returned without throwing.
                Options.customTheme = file.getAbsolutePath();
                SettingsStore.save(BaseApplication.getMainActivity());
            } catch (Throwable th) {
                Log.e("FMPLAYER", "Handled Exception ", th);
            }
        } else {
            // An existing file is reused as it is, with no download.
            Options.customTheme = file.getAbsolutePath();
            SettingsStore.save(BaseApplication.getMainActivity());
        }
        return Unit.INSTANCE;
    }

    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String directoryPath = directory.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The trailing separator stops a sibling such as "files2" from passing as inside
            // "files"; an IOException counts as outside.
            return filePath.startsWith(directoryPath.endsWith(File.separator) ? directoryPath : directoryPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
