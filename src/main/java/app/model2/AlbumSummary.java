package app.model2;

/** An album with its artwork and the ids of its tracks. */
public class AlbumSummary {
    public String title;
    public String albumArtWeb;
    public String albumArt;
    public long[] offsets;

    public void setTrackIds(String s) {
        // Null or empty text gives zero ids, not one.
        if (s == null || s.isEmpty()) {
            offsets = new long[0];
            return;
        }
        String[] parts = s.split(",");
        offsets = new long[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // Parts are trimmed, so "1, 2" parses; a non-numeric part throws
            // NumberFormatException.
            offsets[i] = Long.parseLong(parts[i].trim());
        }
    }
}
