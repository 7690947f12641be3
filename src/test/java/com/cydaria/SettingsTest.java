/*
 * Drives the settings screen along the route a user takes: each test starts the app over three
 * songs, opens the screen through the main toolbar's menu, taps rows and checks both the views and
 * the properties file the app writes to its files directory. Options holds static fields that
 * outlive a test, so setup and teardown put them back to known values around each test. Taps that
 * end in a restart run through restarts, which turns the VM exit into an exception and then checks
 * that the process was killed. openSettings, stored(Context) and restarts are public and static,
 * callable without an instance.
 */
package com.cydaria;

import static app.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import app.StartScreen;
import app.Steps;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cydaria.components.options.Options;

import io.freemusic.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileInputStream;
import java.security.Permission;
import java.util.Properties;

/**
 * The settings screen opened from the main screen's menu: its options kept in the settings file
 * and shown again on the next opening, the player lock's restart prompts, the overlay and
 * picture-in-picture prompts and the other rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * A fresh directory per test, deleted afterwards; threeSongs puts the test songs there.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity main;

    @Before
    public void startTheApp() throws Exception {
        // The fields are static, so a value left by an earlier test would otherwise show up here;
        // clearing them is what lets the first test find every checkbox unchecked.
        Options.scrobbling = Options.darkTheme = Options.wifiOnly = Options.playerLock = false;
        // Unlike the four fields above, noRatePrompt is set to true for the run and only cleared
        // again in defaults.
        Options.noRatePrompt = true;
        // The songs must exist before the app starts, and the wait for three synced track ids
        // means the library is filled before any settings screen opens.
        Steps.threeSongs(folder.getRoot());
        main = (MainActivity) StartScreen.start();
        Steps.trackIdsWhenSynced(3);
    }

    @After
    public void defaults() {
        // Puts all five fields back to false, noRatePrompt included, so the static values left
        // behind are the same whatever this class ran.
        Options.scrobbling = Options.darkTheme = Options.wifiOnly = Options.playerLock = Options.noRatePrompt = false;
    }

    @Test
    public void changedOptionsAreStoredAndShownWhenReopened() throws Exception {
        SettingsActivity settings = openSettings(main);
        assertFalse(settings.getScrobbleCheckBox().isChecked() || settings.getDarkThemeCheckBox().isChecked()
                || settings.getWifiOnlyCheckBox().isChecked());
        // Scrobbling is toggled through its row rather than its checkbox; the reopened screen's
        // checked box shows that the row tap reaches the option.
        settings.findViewById(R.id.settingScrobble).performClick();
        settings.getDarkThemeCheckBox().performClick();
        settings.getWifiOnlyCheckBox().performClick();
        // The file is written some time after the taps, so this polls until darkTheme reads true
        // and only then loads the file afresh for the other two keys.
        until(() -> "true".equals(stored().getProperty("darkTheme")));
        Properties file = stored();
        assertEquals("true", file.getProperty("scrobbling"));
        assertEquals("true", file.getProperty("wifiOnly"));

        // A second SettingsActivity from a new intent, so its checked boxes can only come from the
        // stored options and not from the first screen's views.
        SettingsActivity again = openSettings(main);
        assertTrue(again.getScrobbleCheckBox().isChecked());
        assertTrue(again.getDarkThemeCheckBox().isChecked());
        assertTrue(again.getWifiOnlyCheckBox().isChecked());
    }

    @Test
    public void playerLockAsksAndRestarts() throws Exception {
        SettingsActivity settings = openSettings(main);
        settings.getPlayerLockCheckBox().performClick();
        // The tap does not flip the option at once but shows a dialog, which getLatestDialog picks
        // up.
        MaterialDialog notice = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("The app will be restarted.", notice.getContentView().getText().toString());
        // Confirming triggers the restart; restarts fails unless the VM exit and the process kill
        // both happen.
        restarts(() -> notice.getActionButton(DialogAction.POSITIVE).performClick());
        assertEquals("true", stored().getProperty("playerLock"));

        settings = openSettings(main);
        assertTrue(settings.getPlayerLockCheckBox().isChecked());
        // With the lock on, another tap asks again, and the NEGATIVE button leaves both the
        // checkbox and Options.playerLock as they were.
        settings.getPlayerLockCheckBox().performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(settings.getPlayerLockCheckBox().isChecked());
        assertTrue(Options.playerLock);
        settings.getPlayerLockCheckBox().performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Confirming this time turns the lock off and restarts once more, after which the file
        // holds "false".
        restarts(() -> confirm.getActionButton(DialogAction.POSITIVE).performClick());
        assertEquals("false", stored().getProperty("playerLock"));
    }

    @Test
    public void promptsAndLinkRowsOpenWhatTheySay() throws Exception {
        AppOpsManager ops = (AppOpsManager) main.getSystemService(Context.APP_OPS_SERVICE);
        // Marks picture-in-picture as ignored for this app's uid and package before the screen is
        // built; the picture-in-picture row is then expected to be shown.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_IGNORED);
        SettingsActivity settings = openSettings(main);

        // The overlay prompt: its button opens the permission screen, whose answer restarts the app.
        settings.findViewById(R.id.settingAdvanceWebPlayerLayout).performClick();
        MaterialDialog overlay = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.draw_overlay_prompt), overlay.getContentView().getText().toString());
        overlay.getActionButton(DialogAction.POSITIVE).performClick();
        // getNextStartedActivity takes the intent the positive button started, which is also the
        // one the result is delivered for below.
        Intent permission = shadowOf(settings).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", permission.getAction());
        // receiveResult hands RESULT_OK for that intent back to the settings screen, and that
        // answer is what restarts the app.
        restarts(() -> shadowOf(settings).receiveResult(permission, Activity.RESULT_OK, null));

        assertTrue(settings.findViewById(R.id.settingPipLayout).isShown());
        settings.findViewById(R.id.settingPipLayout).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The picture-in-picture prompt's positive button opens the system's picture-in-picture
        // settings.
        assertEquals("android.settings.PICTURE_IN_PICTURE_SETTINGS", shadowOf(settings).getNextStartedActivity().getAction());

        settings.findViewById(R.id.settingDownloadLastFm).performClick();
        // This row opens a store page, carried as the intent's data string rather than its action.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.scrobbler",
                shadowOf(settings).getNextStartedActivity().getDataString());

        settings.findViewById(R.id.settingAbout).performClick();
        // The About dialog's message is expected to contain a line starting with "Android: ".
        assertTrue(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message))
                .getText().toString().contains("\nAndroid: "));

        settings.findViewById(R.id.settingPrivacyPolicy).performClick();
        AlertDialog page = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        page.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dismissal is not complete when the click returns, so the main looper is run before
        // isShowing is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(page.isShowing());

        // recentSearches belongs to the main activity, yet the row on the settings screen empties
        // it, so the list is shared between the two screens.
        main.recentSearches.add("jazz");
        settings.findViewById(R.id.settingClearSearchHistory).performClick();
        assertTrue(main.recentSearches.isEmpty());
    }

    /** Taps the main screen's menu item Settings and builds the screen it starts. */
    public static SettingsActivity openSettings(MainActivity main) throws Exception {
        // The menu may be filled in after the screen starts, so this polls until the Settings item
        // exists instead of failing early.
        until(() -> settingsItem(main) != null);
        // performIdentifierAction runs the same handler a tap would, and returns true only when
        // the item was handled.
        assertTrue(main.toolbar.getMenu().performIdentifierAction(settingsItem(main).getItemId(), 0));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        // setup drives the new activity through create, start and resume with the intent the menu
        // started, so it reads its extras as it would on a device.
        return Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
    }

    /**
     * Matches by title rather than by id; it returns null when no item has that title, which is
     * the state the poll above waits out.
     */
    private static MenuItem settingsItem(MainActivity main) {
        for (int i = 0; i < main.toolbar.getMenu().size(); i++) {
            MenuItem item = main.toolbar.getMenu().getItem(i);
            if ("Settings".contentEquals(item.getTitle())) return item;
        }
        return null;
    }

    private Properties stored() {
        return stored(main);
    }

    /** The settings file as the app last wrote it. */
    public static Properties stored(Context context) {
        Properties p = new Properties();
        // The app keeps its options in freemusic.properties under its files directory.
        try (FileInputStream in = new FileInputStream(new File(context.getFilesDir(), "freemusic.properties"))) {
            p.load(in);
        } catch (Exception none) {
            // not written yet
        }
        // When the file is missing or unreadable the Properties is empty, so getProperty returns
        // null rather than throwing.
        return p;
    }

    /** Runs a tap after which the code restarts the app: it kills the process and exits the VM (stopped here). */
    public static void restarts(Runnable tap) {
        // Kept so the finally block can put back whatever manager was installed, null included.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Does nothing, so every other permission check passes and only exits are refused.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // System.exit reaches this check and is stopped with a SecurityException that
                // carries the exit status.
                throw new SecurityException("exit " + status);
            }
        });
        // Earlier kills are cleared so wasKilled below reflects only this tap.
        ShadowProcess.clearKilledProcesses();
        try {
            tap.run();
            // fail throws an AssertionError, which is not a RuntimeException, so a tap that
            // returns normally is not swallowed by the catch.
            fail("no restart");
        } catch (RuntimeException e) {
            // The SecurityException may come wrapped, for example when it is thrown inside a
            // handler, so the cause chain is walked until one is found.
            Throwable t = e;
            while (t.getCause() != null && !(t instanceof SecurityException)) t = t.getCause();
            // Any other failure is rethrown as it came, so a real error in the tap is not mistaken
            // for a restart.
            if (!(t instanceof SecurityException)) throw e;
        } finally {
            System.setSecurityManager(before);
        }
        // Refusing the exit is not enough: the process must also have been killed, as
        // ShadowProcess records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
