/*
 * Dagger binding that creates UserActivity instances and fills their injected fields. The linker
 * calls attach first to resolve the Bus and User bindings, and getDependencies reports both as
 * members-injection dependencies. get and injectMembers then read each binding to set eventBus and
 * user on the activity. attach has to run before injectMembers, because both binding fields are
 * null until then.
 */
package com.lorraren.app.ui;

import com.lorraren.app.models.User;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class UserActivity$$InjectAdapter extends Binding<UserActivity> implements Provider<UserActivity>, MembersInjector<UserActivity> {
  private Binding<Bus> eventBus;
  private Binding<User> user;

  public UserActivity$$InjectAdapter() {
    // The first key lets Dagger provide UserActivity itself, the members/ key serves members-only
    // injection, and false marks the binding as not a singleton.
    super("com.lorraren.app.ui.UserActivity", "members/com.lorraren.app.ui.UserActivity", false, UserActivity.class);
  }

  @Override 
  public void attach(Linker linker) {
    eventBus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", UserActivity.class, getClass().getClassLoader());
    user = (Binding<User>)linker.requestBinding("com.lorraren.app.models.User", UserActivity.class, getClass().getClassLoader());
  }

  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(user);
  }

  @Override 
  public UserActivity get() {
    UserActivity result = new UserActivity();
    // get builds the activity with its no-argument constructor and then runs the same field
    // injection that injectMembers does.
    injectMembers(result);
    return result;
  }

  @Override 
  public void injectMembers(UserActivity object) {
    object.eventBus = eventBus.get();
    object.user = user.get();
  }

}
