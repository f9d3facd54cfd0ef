/*
 * Dagger binding that both creates and injects MainThreadBus. get calls the no-argument
 * constructor and then injectMembers. injectMembers sets the eventBus field from the Bus binding,
 * then asks the Bus members binding to inject any fields declared on the superclass. attach must
 * run first, because both binding fields are null until the linker resolves them.
 */
package com.lorraren.app.events;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MainThreadBus$$InjectAdapter extends Binding<MainThreadBus> implements Provider<MainThreadBus>, MembersInjector<MainThreadBus> {
  private Binding<Bus> eventBus;
  private Binding<Bus> supertype;

  public MainThreadBus$$InjectAdapter() {
    // Both a provide key and a members key are given, so this class can be supplied as a
    // dependency and also have an existing instance injected.
    super("com.lorraren.app.events.MainThreadBus", "members/com.lorraren.app.events.MainThreadBus", false, MainThreadBus.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", MainThreadBus.class, getClass().getClassLoader());
    // The members/ prefix selects Bus's field-injection binding rather than a provider of a Bus
    // instance.
    supertype = (Binding<Bus>) linker.requestBinding("members/com.squareup.otto.Bus", MainThreadBus.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MainThreadBus get() {
    MainThreadBus result = new MainThreadBus();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MainThreadBus object) {
    object.eventBus = eventBus.get();
    supertype.injectMembers(object);
  }
}
