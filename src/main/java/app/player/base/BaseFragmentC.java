/*
 * Empty abstract type that merges the package's BaseFragment interface with Hilt's
 * SingletonComponent and with entry points for the fragment context flag, the activity-retained
 * builder and the service builder.
 */
package app.player.base;

import dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint;

import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseFragmentC implements BaseFragment, FragmentGetContextFixEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        dagger.hilt.components.SingletonComponent, GeneratedComponent {
}
