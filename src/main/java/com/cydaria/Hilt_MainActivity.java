/*
 * Base of MainActivity that makes its Hilt activity component manager on first request and
 * supplies Hilt's view model factory.
 */
package com.cydaria;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import app.ui.handlers.HiltActivityContextListener;

public abstract class Hilt_MainActivity extends BaseActionBarActivity implements GeneratedComponentManager {
  /**
   * Volatile, so the unlocked read in generatedComponent never sees a half-built manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_MainActivity() {
    super();
    // Registered in the constructor, so the listener is in place before the activity's context
    // becomes available during onCreate.
    addOnContextAvailableListener(new HiltActivityContextListener(this));
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the lock is taken only while no manager exists, and the inner check
    // keeps two threads from each making one.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();
    // The activity component's factory makes the Hilt view models; the intent extras become their
    // default arguments, and other view models are left to the default factory.
    return DefaultViewModelFactories.getActivityFactory(this, defaultFactory);
  }
}
