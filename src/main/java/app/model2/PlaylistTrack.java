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
}
