/*
 * Getters for a track's names, path, id and kind flags, plus three calls that record its play
 * state.
 */
package app.model;

public interface Track {
    String getAlbumName();

    String getArtPath();

    String getArtistName();

    String getFilePath();

    long getId();

    String getSortKey();

    String getTitle();

    boolean isLocalFile();

    boolean isPlayed();

    boolean isStream();

    boolean isVideo();

    void markFinished();

    void markPlayed();

    void markSkipped();
}
