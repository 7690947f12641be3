/*
 * Empty abstract type that bundles MainActivityInjector, Hilt's activity ViewModel-factory entry
 * point, the fragment component builder entry point and ActivityComponent, and adds no members.
 */
package app.player.base;

import app.ui.handlers.MainActivityInjector;

import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint;

public abstract class BasePlayerActivity implements MainActivityInjector, ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint, dagger.hilt.android.components.ActivityComponent, GeneratedComponent {

}
