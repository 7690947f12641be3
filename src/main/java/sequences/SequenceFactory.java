/*
 * Turns an iterator into a Sequence by wrapping it in d_2 and then in ConstrainedOnceSequence, so
 * a second call to iterator() on the result throws IllegalStateException.
 */
package sequences;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.ConstrainedOnceSequence;
import kotlin.sequences.Sequence;

import sequences.d_2;

public class SequenceFactory extends g5.a_2 {
    public static final Sequence asSequence(Iterator iterator) {
        Intrinsics.checkNotNullParameter(iterator, "<this>");
        Sequence iteratorSequence = new d_2(iterator);
        // Wrap so that the sequence can be iterated only once
        return iteratorSequence instanceof ConstrainedOnceSequence ? iteratorSequence : new ConstrainedOnceSequence(iteratorSequence);
    }
}
