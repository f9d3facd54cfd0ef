/*
 * Registers the two providers of AndroidModule, the application Context and the analytics Tracker,
 * with the dependency graph. The graph calls newModule, then getBindings, which wraps the module
 * in one adapter per type; each adapter's get calls back into the matching module method. Neither
 * provider takes parameters, so neither adapter overrides attach or getDependencies.
 */
package com.lorraren.app;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manager of modules and plans for getting bindings.
 */
public final class AndroidModule$$ModuleAdapter extends ModuleAdapter<AndroidModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public AndroidModule$$ModuleAdapter() {
    // Flags follow the module annotation: no overrides, not complete, and library, so bindings
    // nobody consumes are not reported as unused.
    super(AndroidModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public AndroidModule newModule() {
    return new AndroidModule();
  }

  @Override public void getBindings(BindingsGroup map, AndroidModule module) {
    map.contributeProvidesBinding("android.content.Context", new ProvideAppContextProvidesAdapter(module));
    map.contributeProvidesBinding("com.google.android.gms.analytics.Tracker", new ProvideTrackerProvidesAdapter(module));
  }

  /**
   * A provides binding adapter for the AndroidModule#provideAppContext method.
   */
  public static final class ProvideAppContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final AndroidModule module;

    public ProvideAppContextProvidesAdapter(AndroidModule module) {
      // The true argument marks the binding as singleton, matching @Singleton, so the graph keeps
      // the first Context returned.
      super("android.content.Context", true, "com.lorraren.app.AndroidModule", "provideAppContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideAppContext();
    }
  }

  /**
   * A provides binding adapter for the AndroidModule#provideTracker method.
   */
  public static final class ProvideTrackerProvidesAdapter extends ProvidesBinding<Tracker>
      implements Provider<Tracker> {
    private final AndroidModule module;

    public ProvideTrackerProvidesAdapter(AndroidModule module) {
      super("com.google.android.gms.analytics.Tracker", true, "com.lorraren.app.AndroidModule", "provideTracker");
      this.module = module;
      setLibrary(true);
    }

    @Override public Tracker get() {
      return module.provideTracker();
    }
  }
}
