package coroutines.context

import coroutines.context.CoroutineContext.Element
import coroutines.context.CoroutineContext.Key
import java.io.Serializable

/**
 * Composite of a [left] and an [element] context.
 * It appears as a single context containing two actual elements:
 * * [left] context can recursively be a [CombinedContext] as well.
 * * [element] is a single [Element].
 *
 * ### Effective Equality
 *
 * Two [CombinedContext] instances are considered equal if they contain the same set of
 * [elements][Element] contained within recursive [left] context chain.
 */
internal class CombinedContext(
    private val left: CoroutineContext,
    private val element: Element
) : CoroutineContext, Serializable {
    /**
     * Walks from the newest element leftwards in a loop instead of recursing, so long chains do
     * not grow the stack; the first match wins.
     */
    override fun <E : Element> get(key: Key<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    /**
     * The left side is folded first, so elements are visited oldest to newest, which is also the
     * order toString prints.
     */
    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    /** As an element's plus: each element of [context] is folded onto this, the later key winning. */
    override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyCoroutineContext.INSTANCE) this
        else context.fold(this as CoroutineContext) { acc, e -> CombineContexts.INSTANCE.invoke(acc, e) as CoroutineContext }

    override fun minusKey(key: Key<*>): CoroutineContext {
        // Each key occurs at most once in a chain, so a match here means nothing further left
        // needs removing.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // Returning this when nothing changed keeps identity and avoids a new allocation.
            newLeft === left -> this
            // Collapses to the bare element instead of wrapping an empty context, so a left side
            // is never empty.
            newLeft === EmptyCoroutineContext.INSTANCE -> element
            else -> CombinedContext(newLeft, element)
        }
    }

    private fun size(): Int {
        var cur = this
        // Counts this element plus the leftmost one; a chain of three elements has one nested
        // CombinedContext and size 3.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return contains(next as Element)
            }
        }
    }

    private fun contains(element: Element): Boolean = get(element.key) == element

    /**
     * With unique keys, equal sizes plus one-way containment mean both hold the same elements in
     * any order.
     */
    override fun equals(other: Any?): Boolean =
        this === other || other is CombinedContext && other.size() == size() && other.containsAll(
            this
        )

    /**
     * Sums to the plain total of element hashes, independent of order, matching equals.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String =
        "[" + fold("") { acc, element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        } + "]"
}
