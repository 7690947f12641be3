/*
 * Keeps registered transcoder entries and answers which target classes a resource type can become
 * within a requested type. findTranscoders returns early when no conversion is needed and
 * otherwise scans the entries in list order.
 */
package app.transcode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TranscoderRegistry {
    /**
     * Read under the instance lock only inside findTranscoders.
     */
    public final ArrayList<TranscoderEntry<?, ?>> transcoderEntries = new ArrayList<TranscoderEntry<?, ?>>();

    // Classes that a resource of resourceClass can be transcoded into, restricted to subtypes of transcodeClass.
    public final synchronized <Z, R> List<Class<R>> findTranscoders(
            Class<Z> resourceClass,
            Class<R> transcodeClass) {
        ArrayList<Class<R>> transcodeClasses = new ArrayList<Class<R>>();
        // Example: the request (Bitmap, Object) returns [Object] without looking at any entries.
        if (transcodeClass.isAssignableFrom(resourceClass)) {
            transcodeClasses.add(transcodeClass);
            return (List<Class<R>>) transcodeClasses;
        }
        Iterator iterator = this.transcoderEntries.iterator();
        while (iterator.hasNext()) {
            TranscoderEntry transcoderEntry = (TranscoderEntry) iterator.next();
            // An entry qualifies when its source accepts the resource class and its target is a
            // transcodeClass. The contains check drops repeated targets. Example: entries Drawable
            // to byte[] and BitmapDrawable to byte[] with the request (BitmapDrawable, byte[])
            // give [byte[]] once.
            if (transcoderEntry.sourceClass.isAssignableFrom(resourceClass) && transcodeClass.isAssignableFrom(transcoderEntry.targetClass) && !transcodeClasses.contains(transcoderEntry.targetClass)) {
                transcodeClasses.add(transcoderEntry.targetClass);
            }
        }
        // Empty when no entry matches.
        return transcodeClasses;
    }

    public static final class TranscoderEntry<Z, R> {
        public final Class<Z> sourceClass;
        public final Class<R> targetClass;
        /**
         * Not read by findTranscoders.
         */
        public final ResourceTranscoder<Z, R> transcoder;

        public TranscoderEntry(Class<Z> sourceClass, Class<R> targetClass, ResourceTranscoder<Z, R> transcoder) {
            this.sourceClass = sourceClass;
            this.targetClass = targetClass;
            this.transcoder = transcoder;
        }
    }
}
