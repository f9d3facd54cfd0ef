package com.lorraren.app.ui;

import com.android.volley.RequestQueue;
import com.google.android.gms.analytics.Tracker;
import com.lorraren.app.models.User;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code com.lorraren.app.ui.BetFragment}
 */
public final class BetFragment$$InjectAdapter extends Binding<BetFragment> implements Provider<BetFragment>, MembersInjector<BetFragment> {
  private Binding<RequestQueue> requestQueue;
  private Binding<Bus> eventBus;
  private Binding<User> user;
  private Binding<Tracker> tracker;

  public BetFragment$$InjectAdapter() {
    super("com.lorraren.app.ui.BetFragment", "members/com.lorraren.app.ui.BetFragment", false, BetFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // Each key is the fully qualified type name of the matching field. It must resolve in the
    // object graph or linking fails.
    requestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", BetFragment.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BetFragment.class, getClass().getClassLoader());
    user = (Binding<User>) linker.requestBinding("com.lorraren.app.models.User", BetFragment.class, getClass().getClassLoader());
    tracker = (Binding<Tracker>) linker.requestBinding("com.google.android.gms.analytics.Tracker", BetFragment.class, getClass().getClassLoader());
  }

  /**
   * Used internally to obtain dependencies for an instance of the given type.
   * Notifies the linker of this binding's dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four are members-injection dependencies. Nothing goes into getBindings because the
    // constructor takes no arguments.
    injectMembersBindings.add(requestQueue);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(user);
    injectMembersBindings.add(tracker);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override
  public BetFragment get() {
    BetFragment result = new BetFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(BetFragment object) {
    // The fields are package-private in BetFragment so that this class, in the same package, can
    // assign them.
    object.requestQueue = requestQueue.get();
    object.eventBus = eventBus.get();
    object.user = user.get();
    object.tracker = tracker.get();
  }
}
