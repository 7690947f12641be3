/*
 * Starts the main screen, builds the artist picker from an intent aimed at it and reads its tag
 * layout: more than three hundred tags, the third with the expected name. Clicking that tag must
 * finish the picker with RESULT_OK and the name in the "artist" extra, which is how a caller
 * receives the choice.
 */
package com.cydaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import app.StartScreen;
import app.Steps;

import com.cydaria.gui.layout.TagLayout;

import io.freemusic.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The artist picker: its artists as tags; the one tapped goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class ArtistPickerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theTappedArtistGoesBackToTheCaller() throws Exception {
        Steps.threeSongs(folder.getRoot());
        Steps.emptyLibrary();
        MainActivity activity = (MainActivity) StartScreen.start();
        YouTubeArtistsActivity picker = Robolectric.buildActivity(YouTubeArtistsActivity.class,
                new Intent(activity, YouTubeArtistsActivity.class)).setup().get();
        TagLayout tags = picker.findViewById(R.id.aa_tag_layout);
        // The bound checks only that the list was loaded in full, not its exact size.
        assertTrue(tags.getChildCount() > 300);
        // Child index 2 is the tag checked, so the picker's order matters here.
        TextView adele = (TextView) tags.getChildAt(2);
        assertEquals("Adele", adele.getText().toString());
        adele.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("Adele", shadowOf(picker).getResultIntent().getStringExtra("artist"));
    }
}
