/*
 * Holds the fixed built-in theme list next to the remote data source passed in. The first two
 * themes use a color background and the other seven use a drawable resource. None has a URL or
 * plain name, so each shows its string resource title.
 */
package app.theme;

import app.util.AppHelpers;

import io.freemusic.R;

import java.util.List;

public final class ThemeList {
    public final ThemeRemoteData resolver;
    public final List<ThemeItem> themes;

    public ThemeList(ThemeRemoteData remoteData) {
        this.resolver = remoteData;
        // List order differs from id order: night_city (id 3) comes after mountain_sunrise (id 4).
        this.themes = AppHelpers.listOfArray(new ThemeItem[]{
                new ThemeItem(R.string.dark_diamond, null, null, R.color.black, null, 1),
                new ThemeItem(R.string.white_star, null, null, R.color.white, null, 2),
                new ThemeItem(R.string.mountain_sunrise, null, R.drawable.background_mountain_sunrise_image, null, null, 4),
                new ThemeItem(R.string.night_city, null, R.drawable.background_night_city_image, null, null, 3),
                new ThemeItem(R.string.mountain_sunset, null, R.drawable.background_mountain_sunset_image, null, null, 5),
                new ThemeItem(R.string.fire_speed, null, R.drawable.background_fire_speed_image, null, null, 6),
                new ThemeItem(R.string.war_machine, null, R.drawable.background_war_machine_image, null, null, 7),
                new ThemeItem(R.string.green_mist, null, R.drawable.background_green_mist_image, null, null, 8),
                new ThemeItem(R.string.aurora_polaris, null, R.drawable.background_aurora_polaris_image, null, null, 9)});
    }
}
