/*
 * Declares what a playable media item exposes: session, title, path, JSON form, byte state, mode
 * and flags, plus a position and duration that can also be set.
 */
package app.model3;

import org.json.JSONObject;

import app.session.Session;

public interface MediaItem2 {
    Session getSession();

    void setPosition(long position);

    byte getState();

    void setDuration(long duration);

    String getTitle();

    void reset();

    byte getMode();

    byte getFlags();

    String getPath();

    JSONObject getJson();

    long getDuration();

    long getPosition();
}
