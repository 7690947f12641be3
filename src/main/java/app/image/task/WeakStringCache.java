package app.image.task;

import cache.StringCache;

import java.util.WeakHashMap;

/** Holds a String map whose keys are weakly referenced. */
public final class WeakStringCache implements StringCache {

    /**
     * Entries disappear once their key has no other strong reference.
     */
    public WeakHashMap<String, String> map;

    public WeakStringCache() {
        map = new WeakHashMap<>();
    }
}
