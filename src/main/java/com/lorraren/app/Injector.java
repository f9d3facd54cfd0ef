package com.lorraren.app;

import dagger.ObjectGraph;

/**
 * Directs dependency injection using the application-level root module
 * {@link dagger.ObjectGraph} that provides an injector for all supported target types.
 */
public class Injector {

    private static ObjectGraph objectGraph = null;

    public static void init() {
      // Must run before inject; until then objectGraph is null and inject throws
      // NullPointerException.
      objectGraph = ObjectGraph.create(new RootModule());
    }

    public static void inject(Object instance) {
      objectGraph.inject(instance);
    }
}
