package coroutines.context;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base class for keys of element subtypes. Every key remembers the topmost base key it was derived from
 * and a function that casts an element to the key's element type.
 */
public abstract class AbstractKey<B extends CoroutineContext.Element, E extends B>
    implements CoroutineContext.Key<E> {

    public final Function1<CoroutineContext.Element, E> safeCast;
    public final CoroutineContext.Key<?> topmostKey;

    public AbstractKey(CoroutineContext.Key<B> baseKey,
                       Function1<? super CoroutineContext.Element, ? extends E> safeCast) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        this.safeCast = (Function1<CoroutineContext.Element, E>) (Function1) safeCast;
        // A key derived from another AbstractKey stores that key's topmost key, so every key in a
        // derivation chain shares one root.
        this.topmostKey =
            baseKey instanceof AbstractKey ? ((AbstractKey) baseKey).topmostKey : baseKey;
    }
}
