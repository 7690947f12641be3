package app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.database.AppDatabaseAccess;

import com.cydaria.playback.PlayerService;

import standin.MediaLibraryProvider;
import standin.content.ContentServer;

import app.constants.AdSettings;

/**
 * The program's start on this machine: Robolectric hosts MoonBaseApplication, the launcher intent
 * starts MainActivity, and the texts of the visible views are printed. Run it with
 * {@code mvn -o test -Dtest=StartScreen -Dmedia.folder=/path/to/music} (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    /**
     * Registers the media library stand-in, starts the content stand-in and points the content
     * setting at it, grants storage access, lets the program's bound services be bound and starts
     * the launcher activity.
     */
    public static Activity start() throws ClassNotFoundException, java.io.IOException, InterruptedException {
        // An earlier test's player service lives on in this sandbox: stopped, it writes no more bookmarks.
        PlayerService last = app.playback.PlayerBridge.service;
        if (last != null) Steps.run((scope, c) -> last.stop(true, c));
        AdSettings.contentBaseUrl = ContentServer.start();
        // The provider is registered before the activity is built, so the library scan can query
        // it.
        Robolectric.setupContentProvider(MediaLibraryProvider.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        // The database is opened before binding and launch, so Room's failed connection is drained
        // first.
        openDatabase();
        // The player service must be bindable before the activity binds it on start.
        bindable(app, PlayerService.class);
        // Granted up front so the launch needs no permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_AUDIO);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs what the launch posted, so the screen is built before it is read.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Room binds its invalidation service when the Application's warm-up opens the database,
     * before the host can hand Robolectric a binder for it; Robolectric then connects with no
     * component, which Room rejects. One process needs no such service: once the database is
     * open, that failed connection is drained here.
     */
    public static void openDatabase() {
        AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getWritableDatabase();
        try {
            // Idling the looper delivers the failed service connection.
            ShadowLooper.idleMainLooper();
        } catch (NullPointerException roomConnectedWithoutComponent) {
            // expected once
        }
    }

    /** Robolectric binds no service by itself: this creates it and hands its binder to bindService. */
    public static void bindable(Application app, Class<? extends Service> type) {
        Intent intent = new Intent(app, type);
        // The service is created but not started. bindService is answered with this one binder.
        Service service = Robolectric.buildService(type, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, type), service.onBind(intent));
    }

    /** The texts of the visible views under {@code view}, one a line, indented by depth. */
    public static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, 0, out);
        return out.toString();
    }

    private static void collect(View view, int depth, StringBuilder out) {
        // An invisible group hides its whole subtree, so the subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Two spaces per level: the root prints at column 0, its children at 2 spaces.
            out.append("  ".repeat(depth)).append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), depth + 1, out);
        }
    }

    @Test
    public void printMainScreen() throws Exception {
        Activity activity = start();
        System.out.println(activity.getApplication().getClass().getName() + " / " + activity.getClass().getName());
        System.out.print(screenText(activity.getWindow().getDecorView()));
    }
}
