package com.cydaria.freemusic;

import android.app.Activity;

import androidx.activity.l_2;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.cydaria.gui.mediabrowser.tabs.themes.ThemeViewModel;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.gson.Gson;

import components.ActivityC;
import components.ActivityRetainedC;
import components.FragmentC;
import components.SingletonC;
import components.ViewModelC;

import app.constants.CipherUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

import lb.BuiltInConverters;
import lb.Platform;
import lb.Retrofit;
import lb.c0_2;

import m9.ActivityRetainedLifecycle;

import mb.GsonConverterFactory;

import p9.ActivityComponentBuilder;
import p9.FragmentComponentBuilder;
import p9.ServiceComponentBuilder;
import p9.ViewModelComponentBuilder;

import q9.InternalFactoryFactory;

import r9.ApplicationContextModule;

import t9.DoubleCheck;

import theme.RemoteData;
import app.theme.ThemeList;
import theme.ThemeService;

import u9.Provider;

import xa.HttpUrl;
import xa.OkHttpClient;

public final class DaggerAppComponent {
  public DaggerAppComponent() {
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {
    public ApplicationContextModule appModule;

    public Builder() {
    }

    public final Builder appModule(ApplicationContextModule appModule) {
      this.appModule = appModule;
      return this;
    }

    public final SingletonC build() {
      // Fails fast when appModule was never set, before any provider is created.
      l_2.j(appModule, ApplicationContextModule.class);
      return new SingletonCImpl(appModule);
    }
  }

  public static final class SingletonCImpl extends SingletonC {
    public final ApplicationContextModule appModule;

    /**
     * Self reference handed to providers and builders so they all resolve against this one
     * singleton graph.
     */
    public final SingletonCImpl singletonCImpl = this;

    public Provider<Retrofit> retrofitProvider;

    public Provider<ThemeService> themeServiceProvider;

    public Provider<RemoteData> remoteDataProvider;

    public Provider<ThemeList> themeRepositoryProvider;

    public SingletonCImpl(ApplicationContextModule appModuleParam) {
      this.appModule = appModuleParam;
      initialize();
    }

    /**
     * Each binding is wrapped in DoubleCheck, so it is built at most once and shared; ids map to
     * the switch cases in SwitchingProvider.get.
     */
    private void initialize() {
      // Assignment order does not matter here because providers resolve each other lazily at get
      // time, not during initialize.
      this.retrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 3));
      this.themeServiceProvider = DoubleCheck.provider(new SwitchingProvider<ThemeService>(singletonCImpl, 2));
      this.remoteDataProvider = DoubleCheck.provider(new SwitchingProvider<RemoteData>(singletonCImpl, 1));
      this.themeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ThemeList>(singletonCImpl, 0));
    }

    @Override
    public final void injectMoonBaseApplication() {
    }

    @Override
    public final Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public final ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceBuilder(singletonCImpl);
    }

    /**
     * One class serves every singleton binding, picking the constructor by id, so unknown ids
     * reach the AssertionError default.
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
        // Chain on first use: ThemeList needs RemoteData, which needs ThemeService, which needs
        // Retrofit, each cached after creation.
        switch (id) {
          case 0: // app.theme.ThemeList
          return (T) new ThemeList(singletonCImpl.remoteDataProvider.get());

          case 1: // theme.RemoteData
          return (T) new RemoteData(singletonCImpl.themeServiceProvider.get());

          case 2: { // theme.ThemeService
            // Creates the service proxy, loading its methods up front when the Retrofit instance asks for it
            Retrofit retrofit = singletonCImpl.retrofitProvider.get();
            // Dynamic proxies can only implement interfaces, so a class here could never be
            // proxied.
            if (!ThemeService.class.isInterface()) {
              throw new IllegalArgumentException("API declarations must be interfaces.");
            }
            // Only methods declared directly on ThemeService are scanned below, so inherited
            // interfaces are rejected.
            if (ThemeService.class.getInterfaces().length > 0) {
              throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
            }
            if (retrofit.validateEagerly) {
              Platform platform = Platform.PLATFORM;
              for (Method method : ThemeService.class.getDeclaredMethods()) {
                // Default and static methods have bodies of their own and are not turned into HTTP
                // calls.
                if (!platform.isDefaultMethod(method) && !Modifier.isStatic(method.getModifiers())) {
                  retrofit.loadServiceMethod(method);
                }
              }
            }
            // Every call on the returned ThemeService goes through the c_2 handler, which uses
            // this Retrofit.
            Object service = Proxy.newProxyInstance(ThemeService.class.getClassLoader(), new Class[]{ThemeService.class},
                new c0_2(retrofit));
            return (T) service;
          }

          case 3: { // lb.Retrofit
            // Builds the Retrofit instance with a Gson converter and the platform defaults
            String decoded = CipherUtil.decodeString("K1AVSBZlRR5DPkRoAlw0XzRaNlcESgYwBEVUMUdoBlotGCtdJUIYCldwDENUOnApAVADVixIbEkASxE6GB5SMF0gDFJv");
            Platform platform = Platform.PLATFORM;
            ArrayList converterFactories = new ArrayList<>();
            ArrayList callAdapterFactories = new ArrayList<>();
            Gson gson = new Gson();
            converterFactories.add(new GsonConverterFactory(gson));
            HttpUrl httpUrl = HttpUrl.j(decoded);
            List<String> pathSegments = httpUrl.pathSegments;
            // A base URL with a trailing slash yields an empty last path segment, e.g. "/api/"
            // gives ["api", ""]; without it relative endpoint paths would replace the last
            // segment.
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
              String message = "baseUrl must end in /: " + httpUrl;
              throw new IllegalArgumentException(message);
            }
            OkHttpClient client = new OkHttpClient();
            Executor callbackExecutor = platform.defaultCallbackExecutor();
            ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
            adapterFactories.addAll(platform.defaultCallAdapterFactories(callbackExecutor));
            // One extra slot for BuiltInConverters, which is always placed first.
            int size = converterFactories.size() + 1;
            int capacity = platform.defaultConverterFactoriesSize() + size;
            ArrayList converters = new ArrayList<>(capacity);
            // Order matters: converters are tried in list order, so built-ins win, then Gson, then
            // platform defaults.
            converters.add(new BuiltInConverters());
            converters.addAll(converterFactories);
            converters.addAll(platform.defaultConverterFactories());
            // Wrapped unmodifiable so the shared Retrofit instance cannot have its factory lists
            // changed later.
            List unmodifiableConverters = Collections.unmodifiableList(converters);
            List unmodifiableAdapters = Collections.unmodifiableList(adapterFactories);
            return (T) new Retrofit(client, httpUrl, unmodifiableConverters, unmodifiableAdapters, callbackExecutor);
          }

          // Reached only if an id other than 0 to 3 is passed to the constructor.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  public static final class ActivityRetainedCImpl extends ActivityRetainedC {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl = this;

    public Provider viewModelProvider;

    public ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;


      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Scoped by DoubleCheck, so one lifecycle object lives for the whole retained component.
      this.viewModelProvider = DoubleCheck.provider(new SwitchingProvider<Object>());
    }

    @Override
    public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return (ActivityRetainedLifecycle) viewModelProvider.get();
    }

    @Override
    public final ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityBuilder(singletonCImpl, activityRetainedCImpl);
    }

    public static final class SwitchingProvider<T> implements Provider<T> {
      @SuppressWarnings("unchecked")
      @Override
      public final T get() {
        return (T) new dagger.hilt.android.internal.managers.c_2.d_2();
      }
    }
  }

  public static final class ViewModelCImpl extends ViewModelC {
    public SwitchingProvider themeViewModelProvider;

    public ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {


      initialize(singletonCImpl);

    }

    @SuppressWarnings("unchecked")
    private void initialize(SingletonCImpl singletonCImpl) {
      // Not wrapped in DoubleCheck: each get creates a new ThemeViewModel, though the ThemeList
      // inside it is the shared singleton.
      this.themeViewModelProvider = new SwitchingProvider<>(singletonCImpl);
    }

    @Override
    public final Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // The key must equal the view model's fully qualified class name; a mismatch leaves it
      // unresolved by the factory.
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

  public static final class ActivityCImpl extends ActivityC {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl = this;

    public ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public final void injectActivity() {
    }

    @Override
    public final InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Key set lists the view model names this activity may create through Hilt; it must match
      // the map key in ViewModelCImpl.
      return new InternalFactoryFactory(Objects.requireNonNull(l_2.p(singletonCImpl.appModule.applicationContext), "Cannot return null from a non-@Nullable @Provides method"), ImmutableSet.<String>of("com.cydaria.gui.mediabrowser.tabs.themes.ThemeViewModel"), new ViewModelFactoryBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public final FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }
  }

  public static final class ViewModelFactoryBuilder implements ViewModelComponentBuilder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public SavedStateHandle viewModelStoreOwner;

    public ViewModelFactoryBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

  }

  public static final class FragmentCImpl extends FragmentC {
    public final ActivityCImpl activityCImpl;

    public FragmentCImpl(ActivityCImpl activityCImpl) {
      this.activityCImpl = activityCImpl;


    }

    @Override
    public final void injectFragment() {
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

  }

  public static final class ActivityBuilder implements ActivityComponentBuilder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public Activity activity;

    public ActivityBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }
  }

  public static final class ServiceBuilder implements ServiceComponentBuilder {
    public final SingletonCImpl singletonCImpl;

    public ServiceBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }
  }
}
