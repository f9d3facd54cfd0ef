/*
 * Supplies EventActivity's fields to Dagger. attach resolves the Bus and User bindings through the
 * linker, getDependencies lists both for members injection, and injectMembers assigns their
 * current values to the activity. get constructs an EventActivity and injects it.
 */
package com.lorraren.app.ui;

import com.lorraren.app.models.User;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code EventActivity}'s members.
 *
 */
public final class EventActivity$$InjectAdapter
    extends Binding<EventActivity> implements Provider<EventActivity>, MembersInjector<EventActivity> {
  private Binding<Bus> eventBus;
  private Binding<User> user;

  public EventActivity$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, and field injection looks it up by the
    // members/ key.
    super("com.lorraren.app.ui.EventActivity", "members/com.lorraren.app.ui.EventActivity", false, EventActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", EventActivity.class, getClass().getClassLoader());
    user = (Binding<User>) linker.requestBinding("com.lorraren.app.models.User", EventActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(user);
  }

  @Override
  public EventActivity get() {
    EventActivity result = new EventActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Both binding fields stay null until attach has run, so calling this earlier throws.
   */
  @Override
  public void injectMembers(EventActivity object) {
    object.eventBus = eventBus.get();
    object.user = user.get();
  }

}
