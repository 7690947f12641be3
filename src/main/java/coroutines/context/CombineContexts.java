/*
 * Fold step used by plus: it drops any element with the incoming element's key from the
 * accumulator, adds the element, and moves any interceptor to the outer end. The interceptor
 * therefore always sits as the last element of the resulting context.
 */
package coroutines.context;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Folding step of CoroutineContext.plus; keeps the interceptor as the outermost element.
public final class CombineContexts extends Lambda implements Function2 {
	
	public static final CombineContexts INSTANCE = new CombineContexts();
	
	public CombineContexts(){
		super(2);
	}
	
	@Override
	public Object invoke(Object acc, Object element) {
		CoroutineContext acc2 = (CoroutineContext) acc;
		CoroutineContext.Element element2 = (CoroutineContext.Element) element;

		Intrinsics.checkNotNullParameter(acc2, "acc");
		Intrinsics.checkNotNullParameter(element2, "element");
		CoroutineContext removed = acc2.minusKey(element2.getKey());
		// If only that same-key element was present, the new element replaces it and becomes the
		// whole context.
		if (removed == EmptyCoroutineContext.INSTANCE) {
	        return element2;
	    }

	    int zero = ContinuationInterceptor.b0;
		ContinuationInterceptor.Key interceptor = ContinuationInterceptor.Key.b;
		// With no interceptor present, the element is simply appended to what remains.
		ContinuationInterceptor ci = removed.get(interceptor);
	    if (ci == null) {
	        return new CombinedContext(removed, element2);
	    }
	    CoroutineContext left = removed.minusKey(interceptor);
	    if (left == EmptyCoroutineContext.INSTANCE) {
	        return new CombinedContext(element2, ci);
	    }
		// Example: the accumulator holds X then interceptor I, and the element is Y; removed is X
		// plus I, left is X, and the result is ((X, Y), I).
		return new CombinedContext(new CombinedContext(left, element2), ci);
	}

}
