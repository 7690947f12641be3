/*
 * Plays the first song, opens Lyrics from the now-playing panel's menu and checks that the lyrics
 * screen searches for the artist and title. The WebView does not load real pages here, so the test
 * calls the screen's LyricsWebViewClient callbacks by hand to move between a search page, a result
 * page and its translation. The translate button's text and visibility follow the page shown; the
 * target language picked in the picker goes into Options.languageCodeLyrics and the settings file,
 * and is also taken from a Google Translate address's own tl parameter.
 */
package com.cydaria;

import static app.Steps.threeSongs;
import static app.Steps.trackIdsWhenSynced;
import static app.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import app.StartScreen;
import app.Steps;
import app.picker.LocaleEntry;
import app.picker.SelectLocaleDialog;

import app.ui.LyricsWebViewClient;

import com.cydaria.components.LyricsActivity;
import com.cydaria.components.options.Options;
import com.cydaria.playback.PacedAudioTrack;

import io.freemusic.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import tracks.TracksFragment;

/** The lyrics screen, opened where the program opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class WebAndLyricsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void lyricsOfThePlayingTrackTranslatedIntoTheChosenLanguage() throws Exception {
        threeSongs(folder.getRoot());
        Steps.emptyLibrary();
        MainActivity activity = (MainActivity) StartScreen.start();
        // trackIdsWhenSynced waits for the three songs and returns their ids; the first one is the
        // song played below.
        long alpha = trackIdsWhenSynced(3).get(0);
        TracksFragment tab = Steps.tracksTab(activity, 3);
        Steps.playRow(tab, 0, alpha);

        activity.playerFragment.getView().findViewById(R.id.more_bar).performClick();
        ShadowLooper.idleMainLooper();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The Lyrics entry is the menu's fifth row, index 4; its text is checked before the click
        // so a reordered menu fails here and not later.
        TextView item = menu.getAdapter().getView(4, null, menu).findViewById(R.id.CheckedTextView01);
        assertEquals("Lyrics", item.getText().toString());
        // performItemClick takes the view, the position and the row id, here both 4.
        menu.performItemClick(item, 4, 4);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LyricsActivity.class.getName(), opened.getComponent().getClassName());
        // The lyrics screen is built from the intent the menu item started, so it gets the playing
        // track from that intent.
        LyricsActivity lyrics = Robolectric.buildActivity(LyricsActivity.class, opened).setup().get();
        WebView web = lyrics.webView;
        // Uri.encode escapes the spaces, giving the exact address the screen is expected to load
        // first.
        String google = "https://www.google.com/search?q=" + Uri.encode("Band A Alpha lyrics");
        assertEquals(google, shadowOf(web).getLastLoadedUrl());

        LyricsWebViewClient client = (LyricsWebViewClient) shadowOf(web).getWebViewClient();
        // The view never finishes a load on its own, so onPageFinished is called directly with the
        // address just loaded.
        client.onPageFinished(web, google);
        assertEquals(View.INVISIBLE, lyrics.translateButton.getVisibility()); // nothing to translate on Google
        String page = "https://lyrics.example/band-a/alpha.html";
        // A false result leaves the address to the WebView itself instead of handing it elsewhere.
        assertTrue(!client.shouldOverrideUrlLoading(web, page)); // a result followed in the view
        client.onPageFinished(web, page);
        assertEquals(View.VISIBLE, lyrics.translateButton.getVisibility());
        assertEquals("Translate", lyrics.translateButton.getText().toString());
        lyrics.translateButton.performClick();
        String translated = shadowOf(web).getLastLoadedUrl();
        assertTrue(lyrics.isGoogleTranslateUrl(translated));
        // Before any language is picked the translation targets "en", and the address ends with
        // the language followed by u= and the original page.
        assertTrue(translated, translated.endsWith("en&u=" + page));
        client.onPageFinished(web, translated);
        assertTrue(lyrics.translated);

        // On a page already translated the same button opens the language picker instead of
        // translating again.
        lyrics.translateButton.performClick(); // a translated page: the language picker
        ShadowLooper.idleMainLooper();
        // The picker is a platform fragment, found by its tag in the activity's platform fragment
        // manager.
        SelectLocaleDialog picker = (SelectLocaleDialog) lyrics.getFragmentManager().findFragmentByTag("lang_selector_lyrics");
        // Looks for the row whose LocaleEntry data is "de"; if there is none, nothing is clicked
        // and the assertions below fail.
        for (int i = 0; i < picker.listView.getCount(); i++) {
            if ("de".equals(((LocaleEntry) picker.listView.getItemAtPosition(i)).data)) {
                picker.listView.performItemClick(null, i, i);
                break;
            }
        }
        assertEquals("de", Options.languageCodeLyrics);
        assertEquals("German", lyrics.translateButton.getText().toString());
        // Picking a language reloads the page through the translator at once, with "de" in place
        // of "en".
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("de&u=" + page));
        assertEquals("de", kept(lyrics).getProperty("languageCodeLyrics"));

        // Google Translate's own page, with the target language as its last parameter.
        String own = "https://translate.google.com/?sl=auto&tl=fr";
        // The address is first offered to shouldOverrideUrlLoading and then reported as loaded, as
        // the WebView would do; after onPageFinished the tl value becomes the option.
        client.shouldOverrideUrlLoading(web, own);
        client.onPageFinished(web, own);
        assertEquals("fr", Options.languageCodeLyrics);
    }

    /**
     * Unlike SettingsTest.stored, this reader lets a missing file throw, which fails the test.
     */
    private static java.util.Properties kept(android.app.Activity activity) throws Exception {
        java.util.Properties kept = new java.util.Properties();
        try (java.io.FileInputStream in = new java.io.FileInputStream(new java.io.File(activity.getFilesDir(), "freemusic.properties"))) {
            kept.load(in);
        }
        return kept;
    }
}
