/*
 * Exercises the search view and the Search tab against the local content server: suggestions,
 * paged results, a server error, the open-in-browser button, collapsing the search, and playing
 * results. results() is the shared wait, also used by PremiumTest: it polls the home fragment's
 * first child until that is a track list holding enough tracks. titles() turns those tracks into
 * artist / title strings, and searchItem() builds the options menu by hand to get the search
 * action item.
 */
package com.cydaria;

import static app.Steps.until;
import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Intent;
import org.robolectric.fakes.RoboMenu;
import android.view.MenuItem;
import app.home.HomeFragment;
import io.freemusic.R;
import org.robolectric.Robolectric;
import app.constants.AdSettings;
import app.StartScreen;
import app.playback.PlayerBridge;
import com.cydaria.playback.PlayerService;
import standin.content.ContentServer;
import app.Steps;
import app.home.TrackListFragment;
import app.youtube.playlist.YouTubeTrack;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import com.cydaria.playback.PacedAudioTrack;
import org.robolectric.RobolectricTestRunner;

/** The search view and the Search tab's results, against the content stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** The track list the Search tab hosts, once it shows at least {@code count} tracks. */
    public static TrackListFragment results(MainActivity activity, int count) throws InterruptedException {
        // Searching replaces the home fragment's first child; until then it is another fragment
        // and the poll keeps waiting.
        until(() -> {
            List<Fragment> hosted = activity.homeFragment.getChildFragmentManager().getFragments();
            if (hosted.isEmpty() || !(hosted.get(0) instanceof TrackListFragment)) return false;
            TrackListFragment list = (TrackListFragment) hosted.get(0);
            // tracks stays null until the first page arrives, so a count of 0 still waits for a
            // loaded, possibly empty, list.
            return list.getTrackList() != null && list.getTrackList().tracks != null
                    && list.getTrackList().tracks.size() >= count;
        });
        // Read again after the wait, since the polling lambda cannot hand back the fragment.
        return (TrackListFragment) activity.homeFragment.getChildFragmentManager().getFragments().get(0);
    }

    static List<String> titles(TrackListFragment list) {
        List<String> titles = new ArrayList<>();
        for (YouTubeTrack track : list.getTrackList().tracks) titles.add(track.artist + " / " + track.title);
        return titles;
    }

    @Test
    public void typedQueryShowsSuggestionsThenItsMatchingTracks() throws Exception {
        MainActivity activity = (MainActivity) StartScreen.start();
        until(() -> activity.searchView != null);
        // With submit false the query is only typed: suggestions are requested and no search runs.
        activity.searchView.setQuery("nova", false);
        until(() -> activity.searchView.getSuggestionsAdapter() != null
                && activity.searchView.getSuggestionsAdapter().getCursor().getCount() > 8);
        Cursor suggestions = activity.searchView.getSuggestionsAdapter().getCursor();
        suggestions.moveToFirst();
        // Column 1 of the suggestion cursor holds the suggested text.
        assertEquals("nova lane", suggestions.getString(1));

        // With submit true the search runs and the results replace the home page.
        activity.searchView.setQuery("mira stone", true);
        TrackListFragment list = results(activity, 2);
        assertEquals(List.of("Mira Stone / Summer Rain", "Mira Stone / City Lights"), titles(list));
    }

    @Test
    public void scrollingLoadsTheNextPageAndAYouTubeResultGoesToTheWebPlayer() throws Exception {
        Steps.emptyLibrary();
        MainActivity activity = (MainActivity) StartScreen.start();
        until(() -> activity.searchView != null);
        activity.searchView.setQuery("i", true);
        TrackListFragment list = results(activity, 2);
        // Page 1 is Morning Light (a blocked id, filtered out), Night Drive and River Song.
        assertEquals(List.of("Nova Lane / Night Drive", "The Wanderers / River Song"), titles(list));

        RecyclerView rows = list.getRecyclerView();
        // A fixed size of 1080 by 120 makes the 2000-pixel scroll reach the end of the list, which
        // loads the next page.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 120);
        rows.scrollBy(0, 2000);
        // The same hosted fragment is returned once it holds four tracks, and the fourth is
        // checked.
        list = results(activity, 4);
        assertEquals("Mira Stone / City Lights", titles(list).get(3));

        // The player service must be ready before a row click can start playback.
        Steps.waitFor(() -> PlayerBridge.service != null && PlayerBridge.service.isInitialized);
        Steps.row(rows, 2).performClick(); // the first track, under the header and the radio row
        Steps.waitFor(() -> PlayerService.activeController != null && PlayerService.activeController.webPlayerView != null
                && String.valueOf(shadowOf(PlayerService.activeController.webPlayerView).getLastLoadedUrl()).contains("Qw3rTy12AbC"));
        // The web player receives the video through a javascript call that starts at 0.
        assertEquals("javascript:loadVideoById(\"Qw3rTy12AbC\", 0);",
                shadowOf(PlayerService.activeController.webPlayerView).getLastLoadedUrl());
    }

    @Test
    public void aServerErrorGivesAnEmptyListAndAnEmptyQueryRecentAndSuggestedSearches() throws Exception {
        MainActivity activity = (MainActivity) StartScreen.start();
        until(() -> activity.searchView != null);
        ContentServer.setFailing(true);
        try {
            activity.searchView.setQuery("mira stone", true);
            // With the server failing, tracks can stay null for a while; the sleep and the wait
            // let the failed request be handled before the size is checked.
            TrackListFragment list = results(activity, 0);
            Thread.sleep(500);
            until(() -> list.getTrackList().tracks != null);
            assertEquals(0, list.getTrackList().tracks.size());
        } finally {
            ContentServer.setFailing(false);
        }
        // An empty query offers the recent search first, followed by every suggested query.
        activity.searchView.setQuery("", false);
        Cursor offered = activity.searchView.getSuggestionsAdapter().getCursor();
        // The one recent search made above, plus each suggested query.
        assertEquals(1 + MainActivity.SUGGESTED_QUERIES.length, offered.getCount());
        offered.moveToFirst();
        assertEquals("mira stone", offered.getString(1));
    }

    @Test
    public void theYouTubeButtonOfAResultListOpensTheBrowserOnTheEncodedQuery() throws Exception {
        MainActivity activity = (MainActivity) StartScreen.start();
        until(() -> activity.searchView != null);
        // The query's space and ampersand must reach the URL encoded: a space as + and & as %26.
        activity.searchView.setQuery("rock & roll", true);
        TrackListFragment list = results(activity, 0);
        // The button shows even when the result list is empty.
        View button = list.requireView().findViewById(R.id.search_on_youtube_text_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        WebActivity browser = Robolectric.buildActivity(WebActivity.class, opened).setup().get();
        // AdSettings.url builds the full address from the results path.
        assertEquals(AdSettings.url("/yt/results?search_query=rock+%26+roll"), shadowOf(browser.webView).getLastLoadedUrl());
    }

    /** The search item of the activity's options menu, as the toolbar makes it. */
    static MenuItem searchItem(MainActivity activity) throws InterruptedException {
        until(() -> activity.searchView != null);
        // A RoboMenu lets onCreateOptionsMenu run without a real toolbar; the search item is taken
        // as its first item.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu.getItem(0);
    }

    @Test
    public void collapsingTheSearchBringsTheHomePageBack() throws Exception {
        MainActivity activity = (MainActivity) StartScreen.start();
        MenuItem search = searchItem(activity);
        // The search must expand before the query is submitted, so that collapsing has something
        // to undo.
        assertTrue(search.expandActionView());
        activity.searchView.setQuery("mira stone", true);
        results(activity, 2);
        assertTrue(search.collapseActionView());
        // Collapsing puts the home page back as the first child.
        until(() -> activity.homeFragment.getChildFragmentManager().getFragments().get(0) instanceof HomeFragment);
    }

    @Test
    @Config(shadows = PacedAudioTrack.class)
    public void soundCloudResultsKeepTheArtistOfTheTitleAndPlayAsAStream() throws Exception {
        Steps.emptyLibrary();
        MainActivity activity = (MainActivity) StartScreen.start();
        Steps.waitFor(() -> PlayerBridge.service != null && PlayerBridge.service.isInitialized);
        // searchOnline is called directly instead of typing a query into the view.
        activity.searchOnline("harbor sound");
        TrackListFragment list = results(activity, 2);
        assertEquals(List.of("Harbor Sound / Deep Blue", "Harbor Sound / Slow Morning"), titles(list));

        Steps.row(list.getRecyclerView(), 2).performClick(); // under the header and the radio row
        // Playback is confirmed by the service playing a current track whose key ends with the
        // result's audio path.
        Steps.waitFor(() -> PlayerBridge.service.isPlayingNow() && PlayerBridge.service.currentTrack != null
                && PlayerBridge.service.currentTrack.key.endsWith("/audio/sc-1001.wav"));
    }
}
