/*
 * Checks ElapsedTime output: minutes:seconds below an hour, an hours field from 3600 s on, a day
 * prefix once past 86400 s, and update() taking milliseconds.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ElapsedTimeTest {

    @Test
    public void playerTimeShowsHoursOnlyWhenThereAreSome() {
        assertEquals("1:15", ElapsedTime.FORMATTER.formatSeconds(75));
        assertEquals("1:02:05", ElapsedTime.FORMATTER.formatSeconds(3725));
        assertEquals("1d 1:01:01", ElapsedTime.FORMATTER.formatSeconds(90061));
    }

    @Test
    public void playerPositionUpdatesTextAndShortText() {
        // 3725400 ms truncates to 3725 s (1:02:05), and shortText stops before the seconds.
        ElapsedTime time = new ElapsedTime().update(3725_400);
        assertEquals("1:02:05", time.toString());
        assertEquals("1:02:", time.shortText);
    }
}
