/*
 * Creates UserImageIntentService instances and fills their injected fields from Dagger's binding
 * graph. attach looks up the Bus and User bindings by their class-name keys, getDependencies
 * reports both as member-injection dependencies, and get builds a service and then calls
 * injectMembers. attach must run before get or injectMembers, because until then both binding
 * fields are null.
 */
package com.lorraren.app.service;

import com.lorraren.app.models.User;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code com.lorraren.app.service.UserImageIntentService}
 */
public final class UserImageIntentService$$InjectAdapter extends Binding<UserImageIntentService>
    implements Provider<UserImageIntentService>, MembersInjector<UserImageIntentService> {
  private Binding<Bus> eventBus;
  private Binding<User> user;

  public UserImageIntentService$$InjectAdapter() {
    // The first key serves provision and the second, prefixed "members/", serves member injection;
    // get() builds a new service on every call.
    super("com.lorraren.app.service.UserImageIntentService", "members/com.lorraren.app.service.UserImageIntentService", false, UserImageIntentService.class);
  }

  @Override public void attach(Linker linker) {
    // The service class is passed as the requester of each binding, and this adapter's class
    // loader is used to resolve the key.
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", UserImageIntentService.class, getClass().getClassLoader());
    user = (Binding<User>) linker.requestBinding("com.lorraren.app.models.User", UserImageIntentService.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go into the members set, not the get set, because they fill fields rather than
    // constructor parameters.
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(user);
  }

  @Override public UserImageIntentService get() {
    UserImageIntentService result = new UserImageIntentService();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(UserImageIntentService object) {
    object.eventBus = eventBus.get();
    object.user = user.get();
  }

}
