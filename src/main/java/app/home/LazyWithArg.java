/*
 * Builds one value on first request from an initializer that takes an argument, using
 * double-checked locking. A lock-free read of the volatile value comes first, then a synchronized
 * recheck before building. After the first build the initializer is cleared, and later arguments
 * are ignored.
 */
package app.home;

public class LazyWithArg<T, A> {

    public volatile T value;
    public kotlin.jvm.functions.Function1<? super A, ? extends T> initializer;

    public LazyWithArg() {
         // Every instance made through this constructor builds a UserAgentProvider via
         // UserAgentInitializer, whatever T is declared as.
         this.initializer = (kotlin.jvm.functions.Function1) UserAgentInitializer.INSTANCE;
    }

    public final T get(A context) {
        final T currentValue = this.value;
        if (currentValue != null) return currentValue;
        T value;
        synchronized (this) {
            value = this.value;
            if (value == null) {
                kotlin.jvm.functions.Function1<? super A, ? extends T> initializer = this.initializer;
                kotlin.jvm.internal.Intrinsics.checkNotNull(initializer);
                // The initializer must return non-null: a null result leaves value unset while the
                // initializer is cleared, so the next call fails the not-null check.
                value = initializer.invoke(context);
                this.value = value;
                this.initializer = null;
            }
        }
        return value;
    }

}
