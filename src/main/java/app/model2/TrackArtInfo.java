package app.model2;

/** A track with the artwork columns. */
public class TrackArtInfo {
    public long id;
    public String path;
    public String artist;
    public String title;
    public String albumArtWeb;
    public String albumArt;
    public String artistArt;
}
