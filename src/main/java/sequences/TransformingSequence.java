/*
 * Lazy mapping sequence. Each iterator() call opens a new iterator on the source and applies the
 * transform to one element per next() call. Nothing is computed until elements are pulled, and
 * results are not cached.
 */
package sequences;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

public final class TransformingSequence<T, R> implements Sequence<R> {
    public final Sequence<T> source;
    public final Function1<T, R> transform;

    public TransformingSequence(Sequence<? extends T> sequence, Function1<? super T, ? extends R> transform) {
        this.source = (Sequence<T>) sequence;
        this.transform = (Function1<T, R>) transform;
    }

    @Override // kotlin.sequences.Sequence
    public final Iterator<R> iterator() {
        final class TransformingIterator implements Iterator<R>, KMappedMarker {
            public final Iterator<T> iterator = TransformingSequence.this.source.iterator();

            @Override
            public final boolean hasNext() {
                return this.iterator.hasNext();
            }

            @Override
            public final R next() {
                // Example: a source of 1, 2, 3 with a doubling transform yields 2, 4, 6; hasNext
                // never calls the transform.
                return TransformingSequence.this.transform.invoke(this.iterator.next());
            }

            @Override
            public final void remove() {
                // Removal is refused even when the source iterator supports it.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        return new TransformingIterator();
    }
}
