/*
 * Context with no elements: get returns null for any key, minusKey returns itself, plus returns
 * the other context, and fold returns initial without calling the operation. The shared INSTANCE
 * is compared by identity in CombineContexts and the element plus helper.
 */
package coroutines.context;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * Empty {@link CoroutineContext}.
 */
public final class EmptyCoroutineContext implements CoroutineContext, Serializable {

  public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

  public EmptyCoroutineContext() {
    super();
  }

  @Override public final <E extends Element> E get(
      Key<E> key) {
    Intrinsics.checkNotNullParameter(key, "key");
    return null;
  }

  @Override public final CoroutineContext minusKey(Key<?> key) {
    Intrinsics.checkNotNullParameter(key, "key");
    return (CoroutineContext) this;
  }

  @Override public final CoroutineContext plus(CoroutineContext context) {
    Intrinsics.checkNotNullParameter(context, "context");
    return context;
  }

  @Override public final <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {

      // The operation is never invoked, so folding over an empty context costs nothing.
      return (R) initial;
  }

  /**
   * The constant hash fits a single shared instance; equals is not overridden, so equality is by
   * identity.
   */
  @Override public final int hashCode() {
    return 0;
  }

  @Override public final String toString() {
    return "EmptyCoroutineContext";
  }
}
