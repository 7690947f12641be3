/*
 * Base element whose key is fixed at construction. Lookup and removal match only that key, fold
 * applies the operation exactly once to this element, and plus folds the other context onto it
 * through the shared helpers.
 */
package coroutines.context;

import kotlin.jvm.functions.Function2;

/**
 * An abstract base class for context elements that keep their key in a field.
 */
public abstract class AbstractContextElement implements CoroutineContext.Element {

  public final Key<?> key;

  public AbstractContextElement(Key<?> key) {
    super();
    this.key = key;
  }


  @Override
  public <E extends CoroutineContext.Element> E get(
      Key<E> key) {
    return a_3.getOrNull(this, key);
  }


  @Override
  public CoroutineContext minusKey(Key<?> key) {
    return a_3.minusKey(this, key);
  }


  @Override
  public final Key<?> getKey() {
    return this.key;
  }

  @Override
  public final <R> R fold(R initial,
      Function2<? super R, ? super Element, ? extends R> operation) {

    // A single element folds as one step, giving operation(initial, this).
    return operation.invoke(initial, this);

  }

  @Override
  public final CoroutineContext plus(CoroutineContext context) {
    return a_3.plus(this, context);
  }
}
