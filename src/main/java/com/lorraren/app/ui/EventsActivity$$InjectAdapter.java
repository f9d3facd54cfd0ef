/*
 * Injects the dependencies of the events screen. A linker first resolves each dependency by its
 * string key in attach, and getDependencies then reports them all as field-injection needs. get
 * builds a screen with the no-argument constructor and fills its fields through injectMembers.
 * That method sets the bus, user, tracker and rating reminder, then hands the same object to the
 * parent class binding so the drawer activity's own fields are filled too.
 */
package com.lorraren.app.ui;

import com.google.android.gms.analytics.Tracker;
import com.lorraren.app.models.RatingReminder;
import com.lorraren.app.models.User;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EventsActivity$$InjectAdapter extends Binding<EventsActivity> implements Provider<EventsActivity>,
        MembersInjector<EventsActivity> {
  private Binding<Bus> eventBus;
  private Binding<User> user;
  private Binding<Tracker> tracker;
  private Binding<RatingReminder> ratingReminder;
  private Binding<BasicDrawerActivity> supertype;

  /**
   * The object is registered under both the plain type key and the "members/" key, and false is
   * passed as the singleton flag.
   */
  public EventsActivity$$InjectAdapter() {
    super("com.lorraren.app.ui.EventsActivity", "members/com.lorraren.app.ui.EventsActivity", false,
        EventsActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", EventsActivity.class,
        getClass().getClassLoader());
    user = (Binding<User>) linker.requestBinding("com.lorraren.app.models.User", EventsActivity.class,
        getClass().getClassLoader());
    tracker = (Binding<Tracker>) linker.requestBinding("com.google.android.gms.analytics.Tracker",
        EventsActivity.class, getClass().getClassLoader());
    ratingReminder = (Binding<RatingReminder>) linker.requestBinding("com.lorraren.app.models.RatingReminder",
        EventsActivity.class, getClass().getClassLoader());
    // The parent class is requested by its "members/" key, so only its field injection is used and
    // it is never constructed here.
    supertype = (Binding<BasicDrawerActivity>) linker.requestBinding(
        "members/com.lorraren.app.ui.BasicDrawerActivity", EventsActivity.class,
        getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five bindings go into the members set and none into the get set, because construction
    // needs only the no-argument constructor.
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(user);
    injectMembersBindings.add(tracker);
    injectMembersBindings.add(ratingReminder);
    injectMembersBindings.add(supertype);
  }

  @Override
  public EventsActivity get() {
    EventsActivity result = new EventsActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EventsActivity object) {
    // attach must have run first, or these bindings are still null. The screen's own fields are
    // set before the parent class's fields.
    object.eventBus = eventBus.get();
    object.user = user.get();
    object.tracker = tracker.get();
    object.ratingReminder = ratingReminder.get();
    supertype.injectMembers(object);
  }
}
