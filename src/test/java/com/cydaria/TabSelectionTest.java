/*
 * Starts the app and selects every tab from the last to the first, running the main looper after
 * each selection so the pager catches up, then checks that the pager shows that position, that the
 * adapter's fragment for it is added and visible, and that the tab's text is the page's title.
 */
package com.cydaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import app.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's tabs, from the program's start: selecting each tab shows its page. */
@RunWith(RobolectricTestRunner.class)
public class TabSelectionTest {
    @Test
    public void eachTabShowsItsPage() throws Exception {
        MainActivity activity = (MainActivity) StartScreen.start();
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) activity.viewPager.getAdapter();
        // Each page must have exactly one tab, or the index loop below would select a tab with no
        // page or skip a page.
        assertEquals(adapter.getCount(), activity.tabLayout.getTabCount());
        // Going from the last tab down means the first selection already moves away from the page
        // shown at start.
        for (int i = adapter.getCount() - 1; i >= 0; i--) {
            activity.tabLayout.getTabAt(i).select();
            // The page change goes through the main looper, so without this getCurrentItem would
            // still report the previous page.
            ShadowLooper.idleMainLooper();
            assertEquals(i, activity.viewPager.getCurrentItem());
            Fragment page = adapter.getItem(i);
            assertTrue("page " + i + " shown", page.isAdded() && page.getUserVisibleHint());
            assertEquals(adapter.getPageTitle(i), activity.tabLayout.getTabAt(i).getText());
        }
    }
}
