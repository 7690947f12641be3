package app.model2;

/** An album with its artwork and the ids of its tracks. */
public class AlbumSummary {
    public String album;
    public String albumArtWeb;
    public String albumArt;
    public long[] trackIds;

    public void setTrackIds(String s) {
        if (s == null || s.isEmpty()) {
            trackIds = new long[0];
            return;
        }
        String[] parts = s.split(",");
        trackIds = new long[parts.length];
        for (int i = 0; i < parts.length; i++) {
            trackIds[i] = Long.parseLong(parts[i].trim());
        }
    }
}
