package app.util2;

/**
 * Synchronized (thread-safe) pool of objects up to a given maximum.
 *
 * @param <T> The pooled type.
 */
public final class SynchronizedPool<T> extends SimplePool<T> {
    /**
     * Both methods hold this lock, so the duplicate check and the insert in release run as one
     * step.
     */
    public final Object lock = new Object();

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public final boolean release(T element) {
        synchronized (lock) {
            return super.release(element);
        }
    }

    @Override
    public final T acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }
}
