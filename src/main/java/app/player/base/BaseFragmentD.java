/*
 * Empty abstract type joining Hilt's ViewModel factories entry point with ViewModelComponent as a
 * GeneratedComponent.
 */
package app.player.base;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseFragmentD implements HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        dagger.hilt.android.components.ViewModelComponent, GeneratedComponent {
}
