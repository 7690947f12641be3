/*
 * Ordered list of type-to-encoder pairs with a synchronized lookup. The lookup returns the encoder
 * of the first entry able to take the requested type, or null when none can.
 */
package app.registry;

import transform.options.ResourceEncoder;

import java.util.ArrayList;

public final class ConverterList {
    public final ArrayList entries = new ArrayList();

    public static final class ConverterEntry<T> {
        public final Class<T> type;
        public final ResourceEncoder<T> converter;

        public ConverterEntry(Class<T> type, ResourceEncoder<T> converter) {
            this.type = type;
            this.converter = converter;
        }
    }

    public final synchronized <Z> ResourceEncoder<Z> findConverter(Class<Z> type) {
        int size = this.entries.size();
        for (int i = 0; i < size; i++) {
            ConverterEntry converterEntry = (ConverterEntry) this.entries.get(i);
            // Matching is by supertype, so list order sets priority. With entries CharSequence
            // then String, a String request gets the CharSequence encoder.
            if (converterEntry.type.isAssignableFrom(type)) {
                return converterEntry.converter;
            }
        }
        return null;
    }
}
