/*
 * Tests the rating prompt by calling StartScreen.start() repeatedly with Options static fields
 * preset: a count of zero, a factor of 1 and a first use three days back. fiveLaunches checks that
 * no prompt shows before each of the first five starts and that one shows after the fifth.
 * prompt() finds the prompt among the shown dialogs by text starting with "Enjoying". Answers are
 * checked in Options and in the settings read back by SettingsTest.stored, polled because the
 * write is not there at once. The @After method puts the first use back to now, so a later test in
 * the same process starts fresh.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import app.StartScreen;
import app.Steps;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cydaria.MainActivity;
import com.cydaria.SettingsTest;
import com.cydaria.components.options.Options;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rating prompt: asked on the fifth launch (two days after the first use), "Yes" leads to the
 * stars and the store and is never asked again, "No" puts the next ask off fourfold.
 */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    /**
     * This is one day in milliseconds, to match System.currentTimeMillis.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void firstUsedThreeDaysAgo() throws Exception {
        Options.noRatePrompt = false;
        Options.executionCount = 0;
        Options.executionCountFactor = 1;
        // Three days back clears the two-day wait, so only the launch count decides when the
        // prompt shows.
        Options.startUsing = System.currentTimeMillis() - 3 * DAY;
        Steps.threeSongs(folder.getRoot());
    }

    @After
    public void defaults() {
        firstUsedNow();
    }

    private static void firstUsedNow() {
        Options.noRatePrompt = false;
        Options.executionCount = 0;
        Options.executionCountFactor = 1;
        Options.startUsing = System.currentTimeMillis();
    }

    @Test
    public void yesRatesInTheStoreAndIsNotAskedAgain() throws Exception {
        MainActivity main = fiveLaunches();
        prompt().getActionButton(DialogAction.POSITIVE).performClick();
        // The fragment is polled for because it is not there immediately after the click.
        Steps.until(() -> main.getFragmentManager().findFragmentByTag("") instanceof RateDialogFragment);
        ((RateDialogFragment) main.getFragmentManager().findFragmentByTag("")).rateButton.performClick();
        // Robolectric records the started activity, and its data is the store page built from the
        // package name.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), store.getDataString());
        Steps.until(() -> "true".equals(SettingsTest.stored(main).getProperty("noRatePrompt")));

        // A sixth start neither shows the prompt nor counts, because executionCount stays at 5.
        StartScreen.start();
        assertNull(prompt());
        assertEquals(5, Options.executionCount);
    }

    @Test
    public void noPutsTheNextAskOffFourfold() throws Exception {
        MainActivity main = fiveLaunches();
        prompt().getActionButton(DialogAction.NEGATIVE).performClick();
        // "No" resets the count to 0 and raises the factor from 1 to 4, so the five starts that
        // follow, counting again from zero, show no prompt.
        Steps.until(() -> "0".equals(SettingsTest.stored(main).getProperty("executionCount")));
        assertEquals("4", SettingsTest.stored(main).getProperty("executionCountFactor"));
        assertFalse(Options.noRatePrompt);
        for (int i = 0; i < 5; i++) {
            StartScreen.start();
            assertNull(prompt());
        }
    }

    /** Starts the app five times: the rating question shows at the fifth launch, not before. */
    private static MainActivity fiveLaunches() throws Exception {
        MainActivity main = null;
        for (int i = 1; i <= 5; i++) {
            // The message names the launch that asked too early.
            assertNull("asked before launch " + i, prompt());
            main = (MainActivity) StartScreen.start();
        }
        assertNotNull(prompt());
        assertEquals(5, Options.executionCount);
        return main;
    }

    /** The rating question on screen, if any. */
    private static MaterialDialog prompt() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // isShowing is needed because Robolectric's getShownDialogs also keeps dialogs that
            // were dismissed since.
            if (shown instanceof MaterialDialog && shown.isShowing()
                    && ((MaterialDialog) shown).getContentView().getText().toString().startsWith("Enjoying")) return (MaterialDialog) shown;
        }
        return null;
    }
}
