package com.cydaria;

import static app.Steps.until;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.StartScreen;
import app.Steps;
import app.home.TrackListFragment;
import app.youtube.playlist.YouTubeTrack;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search view and the Search tab's results, against the content stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** The track list the Search tab hosts, once it shows at least {@code count} tracks. */
    static TrackListFragment results(MainActivity activity, int count) throws InterruptedException {
        until(() -> {
            List<Fragment> hosted = activity.homeFragment.getChildFragmentManager().getFragments();
            if (hosted.isEmpty() || !(hosted.get(0) instanceof TrackListFragment)) return false;
            TrackListFragment list = (TrackListFragment) hosted.get(0);
            return list.getTrackList() != null && list.getTrackList().tracks != null
                    && list.getTrackList().tracks.size() >= count;
        });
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
        activity.searchView.setQuery("nova", false);
        until(() -> activity.searchView.getSuggestionsAdapter() != null
                && activity.searchView.getSuggestionsAdapter().getCursor().getCount() > 8);
        Cursor suggestions = activity.searchView.getSuggestionsAdapter().getCursor();
        suggestions.moveToFirst();
        assertEquals("nova lane", suggestions.getString(1));

        activity.searchView.setQuery("mira stone", true);
        TrackListFragment list = results(activity, 2);
        assertEquals(List.of("Mira Stone / Summer Rain", "Mira Stone / City Lights"), titles(list));
    }
}
