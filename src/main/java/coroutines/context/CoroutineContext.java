package coroutines.context;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Persistent context for the coroutine. It is an indexed set of {@link CoroutineContext.Element} instances.
 * Every element in this set has a unique {@link CoroutineContext.Key}.
 */
public interface CoroutineContext {

  /**
   * Returns the element with the given key from this context or <code>null</code>.
   *
   * @param key the key of the element to get.
   * @return the element for the given key or <code>null</code>.
   *
   */
  <E extends Element> E get(Key<E> key);

  /**
   * Accumulates entries of this context starting with <code>initial</code> value and applying <code>operation</code>
   * to the current accumulator value and each element.
   *
   * @param initial initial value for accumulator.
   * @param operation a function that takes the accumulator and the next {@link CoroutineContext.Element}
   *  and returns the new accumulator.
   * @return the accumulated result.
   *
   */
  <R> R fold(R initial, Function2<? super R,? super Element, ? extends R> operation);

  /**
   * Returns a context containing elements from this context and elements from other <code>context</code>.
   * The elements from this context with the same key as in the other one are dropped.
   *
   * @param context the context to be added to this context.
   * @return the combined context.
   *
   */
  CoroutineContext plus(CoroutineContext context);

  /**
   * Returns a context containing elements from this context, but without an element with
   * the specified <code>key</code>.
   *
   * @param key the key of the element to be removed from this context.
   * @return the context without an element with the specified <code>key</code>.
   *
   */
  CoroutineContext minusKey(Key<?> key);

  /**
   * Defines a key for elements in the {@link CoroutineContext} indexed set.
   */
  interface Key<E extends Element> {

  }

  /**
   * An element of the coroutine context.
   * An element of the {@link CoroutineContext} is a singleton context by itself.
   */
  interface Element extends CoroutineContext {

    @Override
    <E extends Element> E get(Key<E> key);

    /**
     * A key of this coroutine context element.
     */
    Key<?> getKey();

    /**
     * Default implementations of {@link CoroutineContext} operations for {@link CoroutineContext.Element}.
     */
    public static final class a_3 {

      /**
       * Returns the element only when its key equals the requested key. The unchecked cast relies
       * on that key being typed with the element's class.
       */
      public static <E extends Element> E getOrNull(Element element, Key<E> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (!Intrinsics.areEqual(element.getKey(), key)) {
          return null;
        }
        return (E) element;
      }

      public static CoroutineContext plus(Element element, CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Adding the empty context returns the element unchanged. Otherwise each element of
        // context is folded onto this element, and later elements replace earlier ones with the
        // same key.
        return context ==
            EmptyCoroutineContext.INSTANCE ? element : (CoroutineContext) context.fold(element, CombineContexts.INSTANCE);
      }


      public static CoroutineContext minusKey(Element element,
                                              Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // The result is either the empty context or the element itself; an element never holds
        // anything else to remove.
        return Intrinsics.areEqual(element.getKey(), key) ? (CoroutineContext) EmptyCoroutineContext.INSTANCE
            : element;
      }
    }
  }
}
