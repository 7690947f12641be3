/*
 * Registry of decoder registrations grouped into named buckets. keys keeps the order in which
 * bucket names first appeared, and listenersByKey holds each bucket's list. listenersFor creates a
 * bucket on demand and returns its live list for callers to fill. findMatching walks the buckets
 * in key order to collect the output types reachable from an input type.
 */
package app.registry;

import transform.options.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ListenerRegistry {
    public final ArrayList keys = new ArrayList();
    public final HashMap listenersByKey = new HashMap();

    public static final class Registration<T, R> {
        public final Class<T> inputType;
        public final Class<R> outputType;
        public final ResourceDecoder<T, R> converter;

        public Registration(Class<T> inputType, Class<R> outputType, ResourceDecoder<T, R> resourceDecoder) {
            this.inputType = inputType;
            this.outputType = outputType;
            this.converter = resourceDecoder;
        }
    }

    /**
     * Returns the stored list itself rather than a copy, so additions by the caller land in the
     * registry. A key is recorded once however often it is requested.
     */
    public final synchronized List<Registration<?, ?>> listenersFor(String key) {
        List<Registration<?, ?>> list;
        if (!this.keys.contains(key)) {
            this.keys.add(key);
        }
        list = (List<Registration<?, ?>>) this.listenersByKey.get(key);
        if (list == null) {
            list = new ArrayList<>();
            this.listenersByKey.put(key, list);
        }
        return list;
    }

    public final synchronized <T, R> List<Class<R>> findMatching(Class<T> inputClass, Class<R> outputClass) {
        ArrayList<Class<R>> arrayList = new ArrayList<>();
        Iterator<String> it = this.keys.iterator();
        while (it.hasNext()) {
            List<Registration<?, ?>> registrations = (List<Registration<?, ?>>) this.listenersByKey.get(it.next());
            // Keys that have no list are skipped.
            if (registrations != null) {
                for (Registration<?, ?> reg : registrations) {
                    // A registration counts when its input type accepts inputClass and its output
                    // type is outputClass or a subtype. Each class is listed once, in first-found
                    // order: with outputClass Number, outputs Integer, Long and Integer again give
                    // [Integer, Long].
                    if ((reg.inputType.isAssignableFrom(inputClass) && outputClass.isAssignableFrom(reg.outputType)) && !arrayList.contains(reg.outputType)) {
                        arrayList.add((Class<R>) reg.outputType);
                    }
                }
            }
        }
        return arrayList;
    }
}
