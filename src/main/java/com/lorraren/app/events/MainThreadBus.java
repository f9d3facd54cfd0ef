/*
 * An otto Bus subclass that forwards register, unregister and post to an injected delegate Bus.
 * Posts made on the main looper go straight through. Posts from any other thread are queued onto a
 * Handler bound to the main looper, so subscribers always run on the main thread.
 */
package com.lorraren.app.events;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

import javax.inject.Inject;

public class MainThreadBus extends Bus {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Inject Bus eventBus;

    @Override public void register(Object obj) {
        eventBus.register(obj);
    }

    @Override public void unregister(Object obj) {
        eventBus.unregister(obj);
    }

    @Override public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            eventBus.post(event);
        } else {
            // Off the main thread, delivery is deferred, so post returns before any subscriber has
            // run.
            mHandler.post(new Runnable() {
                @Override public void run() {
                    eventBus.post(event);
                }
            });
        }
    }
}
