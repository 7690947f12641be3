package coroutines.context;

/**
 * Context element that can wrap continuations to intercept their resumption.
 */
public interface ContinuationInterceptor extends CoroutineContext.Element {
  int b0 = 0;

  /**
   * Returns a wrapper around the specified {@code continuation}.
   *
   * @param continuation the {@code Continuation} to be intercepted.
   *
   * @return a wrapper around the specified continuation.
   */
  <T> Continuation<T> interceptContinuation(Continuation<? super T> continuation);

  void e(Continuation<?> continuation);

  /**
   * Key for the {@link ContinuationInterceptor} instance.
   */
  public final class Key
      implements CoroutineContext.Key<ContinuationInterceptor> {
    /**
     * The single shared key. CombineContexts finds and removes the interceptor with it, so an
     * interceptor must report this instance from getKey.
     */
    public static final Key b = new Key();
  }
  
}
