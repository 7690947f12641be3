/*
 * Placeholder media item: every getter returns null or 0, and each setter and reset ignores its
 * input. The one exception is the mode, which is read from the public field, so callers can tag
 * the placeholder and read that value back.
 */
package app.model3;

import org.json.JSONObject;

import app.session.Session;

public final class EmptyMediaItem implements MediaItem2 {
    public byte mode;
    public int index;

    @Override
    public final Session getSession() {
        // Callers must cope with a null session, title, path and JSON from this item.
        return null;
    }

    @Override
    public final void setPosition(long position) {
    }

    @Override
    public final byte getState() {
        return 0;
    }

    @Override
    public final void setDuration(long duration) {
    }

    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final byte getMode() {
        return this.mode;
    }

    @Override
    public final byte getFlags() {
        return 0;
    }

    @Override
    public final String getPath() {
        return null;
    }

    @Override
    public final JSONObject getJson() {
        return null;
    }

    @Override
    public final long getDuration() {
        return 0;
    }

    @Override
    public final long getPosition() {
        return 0;
    }
}
