/*
 * Creates ViewModels from a fixed array of ViewModelInitializer entries. The two-argument create
 * scans every entry and, for each one whose viewModelClass equals the requested class, invokes its
 * function with the CreationExtras. The one-argument create always throws.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * The [ViewModelProvider.Factory] created from [ViewModelInitializer]s.
 *
 * @property initializers set of [ViewModelInitializer]s used to create ViewModels.
 */
public final class InitializerViewModelFactory implements ViewModelProvider.Factory {
    public final ViewModelInitializer<?>[] initializers;

    /**
     * Creates a [ViewModelProvider.Factory] that can instantiate new [ViewModel]s.
     *
     * @param initializers the set of initializers to be applied when this factory creates a
     * [ViewModel].
     */
    public InitializerViewModelFactory(ViewModelInitializer<?> ...initializers) {
        Intrinsics.checkNotNullParameter(initializers, "initializers");
        this.initializers = initializers;
    }
    @Override
    public final ViewModel create(Class modelClass) {
        throw new UnsupportedOperationException(
                "Factory.create(String) is unsupported.  This Factory requires "
                        + "`CreationExtras` to be passed into `create` method."
        );
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        ViewModelInitializer<?>[] initializers = this.initializers;
        ViewModel result = null;
        // The loop never breaks, so when several entries share one class the last of them decides.
        // If that entry returns something that is not a ViewModel, result goes back to null even
        // after an earlier match.
        for (ViewModelInitializer initializer : initializers) {
            if (Intrinsics.areEqual(initializer.viewModelClass, modelClass)) {
                Function1 function1 = initializer.initializer;
                Object obj = function1.invoke(extras);
                if (obj instanceof ViewModel) {
                    result = (ViewModel) obj;
                } else {
                    result = null;
                }
            }
        }
        // result is null here when no entry matched, or when the deciding entry returned a
        // non-ViewModel; the exception names the requested class.
        if (result == null) {
            throw new IllegalArgumentException(
                    "No initializer set for given class " + modelClass.getName()
            );
        } else {
            return (T)result;
        }
    }
}
