/*
 * Adapter for the root module: it injects nothing itself, includes the Android and app modules,
 * and is marked complete so every dependency they request must resolve within the joined graph.
 */
package com.lorraren.app;

import dagger.internal.ModuleAdapter;

/**
 * A manager of modules and plans for getting bindings.
 */
public final class RootModule$$ModuleAdapter extends ModuleAdapter<RootModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {
      AndroidModule.class,
      IltbModule.class,
  };

  public RootModule$$ModuleAdapter() {
    super(RootModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public RootModule newModule() {
    return new RootModule();
  }

}
