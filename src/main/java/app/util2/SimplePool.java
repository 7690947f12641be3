/*
 * Keeps up to a fixed number of idle objects as a stack, so acquire returns the most recently
 * released one. No locking is used, so concurrent use needs outside synchronization.
 */
package app.util2;

/** Simple (non-synchronized) pool of objects up to a given maximum. */
public class SimplePool<T> implements Pool<T> {
    /**
     * Slots 0 to size-1 hold pooled objects, and slots from size on are null.
     */
    public final Object[] items;
    public int size;

    public SimplePool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        items = new Object[maxPoolSize];
    }

    @SuppressWarnings("unchecked")
    @Override
    public T acquire() {
        if (size > 0) {
            final int lastPooledIndex = size - 1;
            T instance = (T) items[lastPooledIndex];
            // The slot is cleared so the pool keeps no reference to an object it has handed out.
            items[lastPooledIndex] = null;
            size--;
            return instance;
        }
        return null;
    }

    @Override
    public boolean release(T instance) {
        // Checks by identity and not equals. Releasing the same instance twice throws, while an
        // equal but distinct object is accepted.
        if (isInPool(instance)) {
            throw new IllegalStateException("Already in the pool!");
        }
        if (size < items.length) {
            items[size] = instance;
            size++;
            return true;
        }
        // When full, the instance is not kept. For example, with max 2, releasing a and b fills
        // the pool, releasing c returns false, and the next acquire returns b.
        return false;
    }

    private boolean isInPool(T instance) {
        for (int i = 0; i < size; i++) {
            if (items[i] == instance) {
                return true;
            }
        }
        return false;
    }
}
