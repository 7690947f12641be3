/*
 * Empty abstract type that joins Hilt's activity-retained component with two Hilt manager entry
 * points into one GeneratedComponent, and declares no members of its own.
 */
package app.player.base;

import dagger.hilt.android.components.ActivityRetainedComponent;

import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseFragmentA implements ActivityRetainedComponent,
        dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
}
