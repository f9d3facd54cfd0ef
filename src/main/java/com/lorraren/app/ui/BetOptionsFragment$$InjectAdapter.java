package com.lorraren.app.ui;

import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code com.lorraren.app.ui.BetOptionsFragment}
 */
public final class BetOptionsFragment$$InjectAdapter extends Binding<BetOptionsFragment> implements Provider<BetOptionsFragment>, MembersInjector<BetOptionsFragment> {
  private Binding<Bus> eventBus;
  private Binding<Tracker> tracker;

  public BetOptionsFragment$$InjectAdapter() {
    super("com.lorraren.app.ui.BetOptionsFragment", "members/com.lorraren.app.ui.BetOptionsFragment", false, BetOptionsFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // The bus and tracker keys must resolve in the object graph, or linking fails.
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BetOptionsFragment.class, getClass().getClassLoader());
    tracker = (Binding<Tracker>) linker.requestBinding("com.google.android.gms.analytics.Tracker", BetOptionsFragment.class, getClass().getClassLoader());
  }

  /**
   * Used internally to obtain dependencies for an instance of the given type.
   * Notifies the linker of this binding's dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members-injection dependencies, since the constructor takes no arguments.
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(tracker);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override
  public BetOptionsFragment get() {
    BetOptionsFragment result = new BetOptionsFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(BetOptionsFragment object) {
    // The fields are package-private so this class can assign them.
    object.eventBus = eventBus.get();
    object.tracker = tracker.get();
  }
}
