/*
 * Holds the app's custom C2D_MESSAGE permission string for push delivery.
 */
package com.lorraren.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.lorraren.app.permission.C2D_MESSAGE";
    }
}
