/*
 * Opens the Themes tab from the program's start and checks the listed names. It then checks that a
 * tap recreates the main activity with the picked theme's title colour, and that the pick is
 * written to the settings file and read back after a simulated restart. A second test picks one of
 * the served themes and checks its saved image, the stored option and the window's background.
 * Helpers find the tab's list, read a row's name, resolve a theme attribute to a colour and load
 * the settings file.
 */
package com.cydaria.gui.mediabrowser.tabs.themes;

import static app.Steps.threeSongs;
import static app.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.StartScreen;
import app.Steps;
import app.constants.ThemeColors;
import app.settings.SettingsStore;
import app.ui.handlers.AppHolder;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.components.options.Options;

import io.freemusic.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/** The Themes tab: the program's own themes listed; a tap colours the screen and the lists and is kept. */
@RunWith(RobolectricTestRunner.class)
public class ThemesTabTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPickedThemeColoursTheScreenAndTheListsAndIsKeptForTheNextStart() throws Exception {
        threeSongs(folder.getRoot());
        Steps.emptyLibrary();
        MainActivity activity = (MainActivity) StartScreen.start();
        RecyclerView list = themes(activity);
        // The nine the program holds, then the two the content stand-in serves.
        until(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("Dark Diamond", name(list, 0));
        assertEquals("Aurora Polaris", name(list, 8));
        // White and black come from the colour resources, so the asserts do not depend on their
        // values.
        int white = ContextCompat.getColor(activity, R.color.white);
        int black = ContextCompat.getColor(activity, R.color.black);
        assertEquals(white, attr(activity, R.attr.colorTitle));
        assertEquals(white, ThemeColors.titleColor); // as a list reads it

        assertEquals("White Star", name(list, 1));
        // Picking row 1 recreates the activity, so the wait needs a new, non-null main activity.
        Steps.row(list, 1).performClick();
        Steps.until(() -> BaseApplication.mainActivity != activity && BaseApplication.mainActivity != null);
        MainActivity recreated = BaseApplication.mainActivity;
        assertEquals(black, attr(recreated, R.attr.colorTitle));
        assertEquals(black, ThemeColors.titleColor);
        // Row 1 is stored as theme 2 in freemusic.properties.
        assertEquals("2", kept(activity).getProperty("theme"));

        // A new process: the options start from their defaults and the settings file is read anew.
        Options.theme = 0;
        // Clearing the loaded flag makes the next start read the settings file again.
        SettingsStore.loaded = false;
        Activity restarted = StartScreen.start();
        assertNotSame(recreated, restarted);
        // Theme 2 comes back from the file, since the static option was set to 0 just before.
        assertEquals(2, Options.theme);
        assertEquals(black, attr(restarted, R.attr.colorTitle));
        assertEquals(black, ThemeColors.titleColor);
    }

    @Test
    public void aServedThemeIsListedAndPickingItSetsItsBackground() throws Exception {
        Steps.emptyLibrary();
        MainActivity activity = (MainActivity) StartScreen.start();
        RecyclerView list = themes(activity);
        until(() -> list.getAdapter().getItemCount() == 11);
        // Rows 9 and 10 are the two served themes, after the nine the program holds.
        assertEquals("Deep Ocean", name(list, 9));
        assertEquals("Sand Dune", name(list, 10));

        Steps.row(list, 9).performClick();
        Steps.until(() -> BaseApplication.mainActivity != activity && BaseApplication.mainActivity != null);
        // Row 9 becomes theme 10, one more than its row, just as row 1 became theme 2.
        assertEquals(10, Options.theme);
        File art = new File(activity.getFilesDir(), "Deep Ocean.jpg");
        // The served theme's image is saved in the files dir under its name, and that path is kept
        // as the custom theme.
        until(() -> art.exists() && art.getAbsolutePath().equals(Options.customTheme));
        assertEquals("10", kept(activity).getProperty("theme"));
        MainActivity recreated = BaseApplication.mainActivity;
        // The recreated window's background is polled until it becomes a BitmapDrawable.
        until(() -> recreated.getWindow().getDecorView().getBackground() instanceof android.graphics.drawable.BitmapDrawable);
    }

    private static RecyclerView themes(MainActivity activity) {
        // Entry 8 of the holder's index table gives the Themes tab's position. The fragment's root
        // view is the list itself.
        int index = AppHolder.getInstance().getTabIndices()[8];
        activity.tabLayout.getTabAt(index).select();
        return (RecyclerView) ((FragmentPagerAdapter) activity.viewPager.getAdapter()).getItem(index).getView();
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) Steps.row(list, position).findViewById(R.id.name_theme)).getText().toString();
    }

    /**
     * Resolves the attribute through the activity's theme, following references, and returns the
     * value's data. For a colour attribute that data is the colour itself.
     */
    private static int attr(Activity activity, int attr) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    /**
     * Loads freemusic.properties from the activity's files dir; opening throws if the file is
     * missing.
     */
    private static Properties kept(Activity activity) throws Exception {
        Properties kept = new Properties();
        try (FileInputStream in = new FileInputStream(new File(activity.getFilesDir(), "freemusic.properties"))) {
            kept.load(in);
        }
        return kept;
    }
}
