package com.cydaria;

import androidx.appcompat.widget.EntryPointHelper;
import androidx.lifecycle.ViewModelProvider;

import java.util.Objects;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import app.ui.handlers.HiltActivityContextListener;

import viewmodels.ViewModelFactoryEntryPoint;
import viewmodels.ViewModelFactoryProvider;

/**
 * Base class that supplies the dependency-injection component and the view-model factory to
 * MainActivity.
 */
public abstract class Hilt_MainActivity extends BaseActionBarActivity implements GeneratedComponentManager {
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_MainActivity() {
    super();
    // Injection runs when the context becomes available, so it is done before subclass code in
    // onCreate uses injected fields.
    addOnContextAvailableListener(new HiltActivityContextListener(this));
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the second
    // check inside the lock stops two threads from each creating a manager.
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
    ViewModelFactoryProvider factoryProvider = ((ViewModelFactoryEntryPoint) EntryPointHelper.get(this, ViewModelFactoryEntryPoint.class)).getFactoryProvider();
    Objects.requireNonNull(factoryProvider);
    // The intent extras become the view models' default arguments. With no intent, null is passed.
    return factoryProvider.create(this, getIntent() != null ? getIntent().getExtras() : null, defaultFactory);
  }
}
