package coroutines.context;

import ia.l_2;

import ja.i_2;

/**
 * Base class for keys of element subtypes. Every key remembers the topmost base key it was derived from
 * and a function that casts an element to the key's element type.
 */
public abstract class AbstractKey<B extends CoroutineContext.Element, E extends B>
    implements CoroutineContext.Key<E> {

    public final l_2<CoroutineContext.Element, E> safeCast;
    public final CoroutineContext.Key<?> topmostKey;

    public AbstractKey(CoroutineContext.Key<B> baseKey,
                       l_2<? super CoroutineContext.Element, ? extends E> safeCast) {
        i_2.f(baseKey, "baseKey");
        this.safeCast = (l_2<CoroutineContext.Element, E>) (l_2) safeCast;
        // A key derived from another AbstractKey stores that key's topmost key, so every key in a
        // derivation chain shares one root.
        this.topmostKey =
            baseKey instanceof AbstractKey ? ((AbstractKey) baseKey).topmostKey : baseKey;
    }
}
