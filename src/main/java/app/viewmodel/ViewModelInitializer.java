package app.viewmodel;

import androidx.lifecycle.i0_2$d;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.functions.Function1;

/**
 * Pairs a [ViewModel] class with the function that creates it.
 *
 * @property viewModelClass represents class of [ViewModel] to be created via factory
 * @property initializer function that accepts [CreationExtras] and creates [ViewModel]
 */
public final class ViewModelInitializer<T extends ViewModel> {
    public final Class<T> viewModelClass;
    public final Function1<CreationExtras, T> initializer;

    /**
     * Whatever class is given, the initializer is always the shared i0_2$d.c. The unchecked cast
     * means a wrong return type only shows when the factory tests instanceof ViewModel.
     */
    public ViewModelInitializer(Class viewModelClass) {
        i0_2$d fallback = i0_2$d.c;
        this.viewModelClass = viewModelClass;
        this.initializer = (Function1<CreationExtras, T>) (Function1) fallback;
    }
}
