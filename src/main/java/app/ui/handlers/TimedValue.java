/*
 * Immutable record pairing an arbitrary payload with a count and a long timestamp.
 */
package app.ui.handlers;

public final class TimedValue {
    public final int count;
    public final Object payload;
    public final long timestamp;

    public TimedValue(long j, int i, Object obj) {
        this.timestamp = j;
        this.count = i;
        this.payload = obj;
    }
}
