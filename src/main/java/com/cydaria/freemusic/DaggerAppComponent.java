/*
 * Wires the theme feature's objects through a chain of Hilt components, and each component is made
 * by a builder that checks its required inputs. The root SingletonCImpl holds cached providers
 * that build Retrofit, the RemoteThemeApi proxy, ThemeRemoteData and ThemeList, each built from
 * the one before it, so all callers share one instance of each. The activity-retained, activity,
 * fragment, view-model and service builders take their parent components by reference. View-model
 * components create ThemeViewModel from the shared ThemeList. The root builder must receive the
 * application context module before build is called.
 */
package com.cydaria.freemusic;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.cydaria.gui.mediabrowser.tabs.themes.ThemeViewModel;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.gson.Gson;

import app.player.base.BasePlayerActivity;
import app.player.base.BaseFragmentA;
import app.player.base.BaseFragmentB;
import app.player.base.BaseFragmentC;
import app.player.base.BaseFragmentD;

import app.constants.AdSettings;
import app.constants.CipherUtil;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import retrofit2.Retrofit;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Preconditions;

import retrofit2.converter.gson.GsonConverterFactory;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

import dagger.internal.DoubleCheck;

import app.theme.ThemeRemoteData;
import app.theme.ThemeList;
import app.theme.RemoteThemeApi;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerAppComponent {
  public DaggerAppComponent() {
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Collects the application context module for the root component; the setter returns this so
   * calls can be chained.
   */
  public static final class Builder {
    public ApplicationContextModule appModule;

    public Builder() {
    }

    public final Builder appModule(ApplicationContextModule appModule) {
      this.appModule = appModule;
      return this;
    }

    public final BaseFragmentC build() {
      // Dagger's checkBuilderRequirement throws IllegalStateException when appModule was never
      // set, so build fails before any provider exists.
      Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
      return new SingletonCImpl(appModule);
    }
  }

  public static final class SingletonCImpl extends BaseFragmentC {
    public final ApplicationContextModule appModule;

    /**
     * Handed to every SwitchingProvider and child builder so they can reach this component's
     * provider fields.
     */
    public final SingletonCImpl singletonCImpl = this;

    public Provider<Retrofit> retrofitProvider;

    public Provider<RemoteThemeApi> themeServiceProvider;

    public Provider<ThemeRemoteData> remoteDataProvider;

    public Provider<ThemeList> themeRepositoryProvider;

    public SingletonCImpl(ApplicationContextModule appModuleParam) {
      this.appModule = appModuleParam;
      // Providers are assigned inside the constructor, before any builder or get call can read the
      // fields.
      initialize();
    }

    /**
     * Each id picks the branch that SwitchingProvider.get runs, and DoubleCheck makes each
     * provider build its value once, on the first get, and return that value afterwards.
     * Assignment order does not matter because providers read the fields only when get is called.
     * Example: the first themeRepositoryProvider.get runs id 0, which calls remoteDataProvider (id
     * 1), then themeServiceProvider (id 2), then retrofitProvider (id 3); later calls return the
     * cached objects.
     */
    private void initialize() {
      this.retrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 3));
      this.themeServiceProvider = DoubleCheck.provider(new SwitchingProvider<RemoteThemeApi>(singletonCImpl, 2));
      this.remoteDataProvider = DoubleCheck.provider(new SwitchingProvider<ThemeRemoteData>(singletonCImpl, 1));
      this.themeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ThemeList>(singletonCImpl, 0));
    }

    /**
     * No application fields are injected, so the body is empty.
     */
    @Override
    public final void injectMoonBaseApplication() {
    }

    @Override
    public final Set<Boolean> getDisableFragmentGetContextFix() {
      // An empty set contributes no value for this setting.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public final ServiceComponentBuilder serviceComponentBuilder() {
      // Returns a new builder on each call, and all of them share this root component.
      return new ServiceBuilder(singletonCImpl);
    }

    @Override
    public final ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call yields a builder for a fresh retained component under this root.
      return new ActivityRetainedBuilder(singletonCImpl);
    }

    /**
     * Serves four bindings from one class, choosing what to construct by the id given in
     * initialize.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final SingletonCImpl singletonCImpl;

      public final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public final T get() {
        // The unchecked casts hold because initialize pairs each id with the matching type
        // parameter.
        switch (id) {
          case 0: // app.theme.ThemeList
          return (T) new ThemeList(singletonCImpl.remoteDataProvider.get());

          case 1: // app.theme.ThemeRemoteData
          return (T) new ThemeRemoteData(singletonCImpl.themeServiceProvider.get());

          case 2: { // app.theme.RemoteThemeApi
            // Creates the service proxy; Retrofit loads its methods when a call first needs them
            Retrofit retrofit = singletonCImpl.retrofitProvider.get();
            if (!RemoteThemeApi.class.isInterface()) {
              throw new IllegalArgumentException("API declarations must be interfaces.");
            }
            // Only methods declared directly on RemoteThemeApi become calls, so inherited
            // interfaces are rejected.
            if (RemoteThemeApi.class.getInterfaces().length > 0) {
              throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
            }
            // Every call on the returned RemoteThemeApi goes through Retrofit's proxy handler, which
            // uses this Retrofit.
            return (T) retrofit.create(RemoteThemeApi.class);
          }

          case 3: { // retrofit2.Retrofit
            // Builds the Retrofit instance with a Gson converter and the platform defaults
            String decoded = CipherUtil.decodeString("K1AVSBZlRR5DPkRoAlw0XzRaNlcESgYwBEVUMUdoBlotGCtdJUIYCldwDENUOnApAVADVixIbEkASxE6GB5SMF0gDFJv");
            // Gson with default settings maps JSON bodies to response types through the converter
            // factory below.
            Gson gson = new Gson();
            // The base URL is the one setting for online content; Retrofit requires it to end in
            // "/" so that relative endpoint paths such as "theme.json" resolve under it.
            OkHttpClient client = new OkHttpClient();
            // Retrofit.Builder.build throws IllegalStateException without a base URL, and baseUrl
            // throws IllegalArgumentException for a malformed one. Because DoubleCheck caches only
            // a returned value, a failure here is retried on the next get.
            return (T) new Retrofit.Builder()
                .client(client)
                .baseUrl(AdSettings.url("/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
          }

          // Reached only for an id outside 0 to 3, and initialize creates no such id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Retained component for one activity-retained scope; it holds its lifecycle object and produces
   * activity builders under it.
   */
  public static final class ActivityRetainedCImpl extends BaseFragmentA {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Raw provider holding the RetainedLifecycleImpl; its value is cast when read.
     */
    public Provider viewModelProvider;

    public ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;


      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Because of DoubleCheck caching, every getActivityRetainedLifecycle call on this component
      // returns the same lifecycle object.
      this.viewModelProvider = DoubleCheck.provider(new SwitchingProvider<Object>());
    }

    @Override
    public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The cast holds because the provider only creates RetainedLifecycleImpl, which implements
      // ActivityRetainedLifecycle.
      return (ActivityRetainedLifecycle) viewModelProvider.get();
    }

    @Override
    public final ActivityComponentBuilder activityComponentBuilder() {
      // Passing this component lets every activity built from it share the same retained scope.
      return new ActivityBuilder(singletonCImpl, activityRetainedCImpl);
    }

    public static final class SwitchingProvider<T> implements Provider<T> {
      @SuppressWarnings("unchecked")
      @Override
      public final T get() {
        return (T) new dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl();
      }
    }
  }

  /**
   * Component created per view model; it exposes the map from view-model class name to provider.
   */
  public static final class ViewModelCImpl extends BaseFragmentD {
    public SwitchingProvider themeViewModelProvider;

    public ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {


      initialize(singletonCImpl);

    }

    @SuppressWarnings("unchecked")
    private void initialize(SingletonCImpl singletonCImpl) {
      // This provider is not wrapped in DoubleCheck, so each get builds a new ThemeViewModel,
      // while the ThemeList it receives stays the shared singleton.
      this.themeViewModelProvider = new SwitchingProvider<>(singletonCImpl);
    }

    @Override
    public final Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Keys are fully qualified class names. The map holds one entry, so a view model whose name
      // is absent gets no provider here.
      return ImmutableMap.<String, Provider<ViewModel>>of("com.cydaria.gui.mediabrowser.tabs.themes.ThemeViewModel", ((Provider) (themeViewModelProvider)));
    }

    public static final class SwitchingProvider<T> implements Provider<T> {
      public final SingletonCImpl singletonCImpl;

      public SwitchingProvider(SingletonCImpl singletonCImpl) {
        this.singletonCImpl = singletonCImpl;
      }

      @SuppressWarnings("unchecked")
      @Override
      public final T get() {
        return (T) new ThemeViewModel(singletonCImpl.themeRepositoryProvider.get());
      }
    }
  }

  /**
   * Activity component that keeps the root and retained components for the builders it creates.
   */
  public static final class ActivityCImpl extends BasePlayerActivity {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl = this;

    public ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * No activity fields are injected, so inject does nothing.
     */
    @Override
    public final void inject() {
    }

    @Override
    public final InternalFactoryFactory getHiltInternalFactoryFactory() {
      // The key set names the view models that use Hilt. For each of them the factory builds a
      // ViewModelCImpl through a new ViewModelFactoryBuilder that shares this activity's retained
      // component.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ImmutableSet.<String>of("com.cydaria.gui.mediabrowser.tabs.themes.ThemeViewModel"), new ViewModelFactoryBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public final FragmentComponentBuilder fragmentComponentBuilder() {
      // Each call yields a builder for a fragment component under this activity.
      return new FragmentBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }
  }

  /**
   * Builds view-model components; both savedStateHandle and viewModelLifecycle must be set before
   * build.
   */
  public static final class ViewModelFactoryBuilder implements ViewModelComponentBuilder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public SavedStateHandle viewModelStoreOwner;

    public ViewModelLifecycle viewModelLifecycle;

    public ViewModelFactoryBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public final ViewModelFactoryBuilder savedStateHandle(SavedStateHandle handle) {
      // checkNotNull throws NullPointerException on a null handle, so the field stays null only
      // until the setter is called.
      this.viewModelStoreOwner = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public final ViewModelFactoryBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(lifecycle);
      return this;
    }

    @Override
    public final ViewModelComponent build() {
      // If either value is missing, build throws IllegalStateException.
      Preconditions.checkBuilderRequirement(viewModelStoreOwner, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl);
    }

  }

  /**
   * Fragment component linked to its activity component; it injects nothing.
   */
  public static final class FragmentCImpl extends BaseFragmentB {
    public final ActivityCImpl activityCImpl;

    public FragmentCImpl(ActivityCImpl activityCImpl) {
      this.activityCImpl = activityCImpl;


    }

    @Override
    public final void inject() {
    }
  }

  public static final class FragmentBuilder implements FragmentComponentBuilder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public Fragment fragment;

    public FragmentBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public final FragmentBuilder fragment(Fragment fragment) {
      // A null fragment is rejected at once with NullPointerException.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public final FragmentComponent build() {
      // Throws IllegalStateException if fragment was never set.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(activityCImpl);
    }

  }

  /**
   * Builds activity components; activity must be set before build.
   */
  public static final class ActivityBuilder implements ActivityComponentBuilder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public Activity activity;

    public ActivityBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public final ActivityBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public final ActivityComponent build() {
      // Throws IllegalStateException when activity was not supplied.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl);
    }
  }

  /**
   * Needs no inputs; each build creates a new retained component with its own lifecycle object.
   */
  public static final class ActivityRetainedBuilder implements ActivityRetainedComponentBuilder {
    public final SingletonCImpl singletonCImpl;

    public ActivityRetainedBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public final ActivityRetainedComponent build() {
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  /**
   * Builds service components; service must be set before build.
   */
  public static final class ServiceBuilder implements ServiceComponentBuilder {
    public final SingletonCImpl singletonCImpl;

    public android.app.Service service;

    public ServiceBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public final ServiceBuilder service(android.app.Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public final ServiceComponent build() {
      Preconditions.checkBuilderRequirement(service, android.app.Service.class);
      return new ServiceCImpl();
    }
  }

  /** No service has injected fields, so the service component binds nothing. */
  public static final class ServiceCImpl implements ServiceComponent, GeneratedComponent {
  }
}
