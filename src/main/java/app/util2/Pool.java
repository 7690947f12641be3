package app.util2;

/**
 * Pool of reusable objects.
 *
 * @param <T> The pooled type.
 */
public interface Pool<T> {
    /**
     * Acquire an element from the pool, if available.
     *
     * @return An element from the pool or null if the pool is empty
     */
    T acquire();

    /**
     * Release element back to the pool.
     *
     * @param instance The instance to release.
     * @return Whether the instance was put in the pool. False if the pool is full.
     */
    boolean release(T instance);
}
