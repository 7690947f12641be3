/*
 * Pools reusable objects. createPool wraps a SynchronizedPool of the given size in a ManagedPool
 * that builds items on a miss and resets nothing on return. acquire takes a pooled item or calls
 * the factory, then marks a Poolable item's state as not released. release marks the item
 * released, runs the resetter, and then returns the item to the inner pool. The flag changes only
 * here, so items should go through ManagedPool.
 */
package app.util.pool;

import android.util.Log;

import app.util2.Pool;
import app.util2.SynchronizedPool;

public final class FactoryPools {
    /**
     * Shared resetter that leaves items as they are; createPool uses it.
     */
    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object obj) {
        }
    };

    public static <T extends Poolable> Pool<T> createPool(int max, Factory<T> factory) {
        return new ManagedPool(new SynchronizedPool(max), factory, NO_OP_RESETTER);
    }

    public static final class ManagedPool<T> implements Pool<T> {
        public final Factory<T> factory;
        public final Pool<T> pool;
        public final Resetter<T> resetter;

        public ManagedPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T item = this.pool.acquire();
            if (item == null) {
                item = this.factory.create();
                if (Log.isLoggable("FactoryPools", 2)) {
                    item.getClass().toString();
                }
            }
            // The cast expects getPoolState to return a DefaultPoolState; any other type throws
            // ClassCastException.
            if (item instanceof Poolable) {
                ((PoolState.DefaultPoolState) ((Poolable) item).getPoolState()).released = false;
            }
            return item;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((PoolState.DefaultPoolState) ((Poolable) instance).getPoolState()).released = true;
            }
            this.resetter.reset(instance);
            // The item is flagged and reset even when the inner pool returns false.
            return this.pool.release(instance);
        }
    }

    public static interface Poolable {
        PoolState getPoolState();
    }

    public static interface Resetter<T> {
        void reset(T t);
    }

    public static interface Factory<T> {
        T create();
    }
}
