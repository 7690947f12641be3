/*
 * Picks German in the settings' Language dialog from a started main screen, then checks three
 * places: the stored "locale" property, the locale and description text of a settings screen
 * opened afterwards, and a freshly started main screen. Options.locale is a static field, so it is
 * cleared before the test and again after it.
 */
package app.picker;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import app.StartScreen;
import app.Steps;

import com.cydaria.MainActivity;
import com.cydaria.SettingsActivity;
import com.cydaria.SettingsTest;
import com.cydaria.components.options.Options;

import io.freemusic.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings' Language row: the picked language is stored, and the screens opened next show in it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void deviceLanguage() {
        // The field is static and outlives the test, so a picked language would otherwise reach
        // tests run later in the same process.
        Options.locale = "";
    }

    @Test
    public void aPickedLanguageIsStoredAndTheScreensShowIn() throws Exception {
        // Cleared at the start too, so a value left by an earlier test cannot decide the starting
        // language.
        Options.locale = "";
        Steps.threeSongs(folder.getRoot());
        MainActivity main = (MainActivity) StartScreen.start();
        SettingsActivity settings = SettingsTest.openSettings(main);
        settings.findViewById(R.id.settingLanguage).performClick();
        Steps.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView list = Steps.listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The Deutsch row is found by its LocaleEntry title rather than a fixed position.
        int german = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Deutsch".equals(((LocaleEntry) list.getAdapter().getItem(i)).title)) german = i;
        }
        // The lambda below needs an effectively final variable, and german is reassigned in the
        // loop, so its value is copied here.
        int at = german;
        SettingsTest.restarts(() -> list.performItemClick(null, at, 0));
        assertEquals("de", SettingsTest.stored(main).getProperty("locale"));

        // A settings screen opened after the pick must already resolve German resources.
        SettingsActivity again = SettingsTest.openSettings(main);
        assertEquals("de", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Deutsch", again.getLanguageDescription().getText().toString());
        MainActivity restarted = (MainActivity) StartScreen.start();
        assertEquals("de", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
