/*
 * Collects every element of a sequence, in iteration order, into a new ArrayList and returns
 * whatever c.a_2.B makes of that list.
 */
package sequences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.sequences.Sequence;

public final class SequenceCollector extends SequenceFactory {
    public static final List toList(Sequence sequence) {
        ArrayList list = new ArrayList();
        // An empty sequence leaves the list empty, and that empty list is still passed to B.
        for (Iterator iterator = sequence.iterator(); iterator.hasNext(); ) {
            Object obj = iterator.next();
            list.add(obj);
        }
        return c.a_2.B(list);
    }
}
