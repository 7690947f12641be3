/*
 * Holds player settings fixed at construction: an enabled flag, an optional volume, a listener,
 * and a ready flag that the constructor sets itself.
 */
package app.player;

/**
 * Immutable player settings.
 */
public final class PlayerConfig {

    public final boolean enabled;

    /**
     * A boxed Float, so the caller may pass null for the volume.
     */
    public final Float volume;

    /**
     * Always true.
     */
    public final boolean ready;

    public final PlayerListener listener;

    public PlayerConfig(boolean enabled, Float volume, PlayerListener listener) {
        this.enabled = enabled;
        this.volume = volume;
        this.ready = true;
        this.listener = listener;
    }
}
