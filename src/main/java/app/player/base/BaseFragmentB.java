/*
 * Empty abstract type combining the app's Navigator with Hilt's FragmentComponent as a
 * GeneratedComponent.
 */
package app.player.base;

import app.theme.Navigator;

import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseFragmentB implements Navigator, dagger.hilt.android.components.FragmentComponent, GeneratedComponent {
}
