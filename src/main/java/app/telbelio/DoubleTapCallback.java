/*
 * Receives tap, seek, press and hide events from DoubleTapListener.
 */
package app.telbelio;

public interface DoubleTapCallback {
    void onTap(float x, float y);

    void onSeek(float x);

    void onPress();

    void onHide();
}
