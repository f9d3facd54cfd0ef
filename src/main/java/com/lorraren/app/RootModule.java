package com.lorraren.app;

/**
 * Aggregates all application-wide modules for dependency injection.
 */
@dagger.Module(
        includes = {
            AndroidModule.class,
            IltbModule.class            
        }
)
public class RootModule {

}
