package app.model2;

/** A track as listed in a playlist, with its position there. */
public class PlaylistTrack {
    public long id;
    public int position;
    public String title;
    public String artist;
    public String albumArtWeb;
    public String albumArt;
    public String artistArt;
    public String path;
    public long duration;

    /**
     * Tells the rows of one playlist listing apart even when a track stands in it twice: the
     * row's position in the playlist when it was read.
     */
    public long getStableId() {
        // Not the track id: a track listed twice would give two rows one id.
        return position;
    }

    /**
     * The artwork to show: the album art (the web album art first when preferWeb), then the
     * artist art; "no_art" when none is set.
     */
    public String getArtUrl(boolean preferWeb) {
        // Album art comes before artist art either way; preferWeb only swaps the two album fields.
        String[] candidates = preferWeb
                ? new String[]{albumArtWeb, albumArt, artistArt}
                : new String[]{albumArt, albumArtWeb, artistArt};
        for (String art : candidates) {
            // Values that isNoArt flags are skipped.
            if (!app.constants.StringUtilsKt.isNoArt(art)) {
                return art;
            }
        }
        return "no_art";
    }
}
