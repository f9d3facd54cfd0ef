/*
 * Creates BasicDrawerActivity instances and fills their injected Bus and User fields from Dagger's
 * binding graph. attach resolves both bindings by key, getDependencies lists them as
 * member-injection dependencies, and injectMembers copies each binding's value into the activity.
 * attach must run first, since both binding fields start null.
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
 * A binding for {@code com.lorraren.app.ui.BasicDrawerActivity}
 */
public final class BasicDrawerActivity$$InjectAdapter extends Binding<BasicDrawerActivity> implements Provider<BasicDrawerActivity>, MembersInjector<BasicDrawerActivity> {
  private Binding<Bus> eventBus;
  private Binding<User> user;

  public BasicDrawerActivity$$InjectAdapter() {
    // The "members/" key is the one used when an existing activity has its fields injected.
    super("com.lorraren.app.ui.BasicDrawerActivity", "members/com.lorraren.app.ui.BasicDrawerActivity", false, BasicDrawerActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BasicDrawerActivity.class, getClass().getClassLoader());
    user = (Binding<User>) linker.requestBinding("com.lorraren.app.models.User", BasicDrawerActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed as member dependencies because they fill fields, not constructor arguments.
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(user);
  }

  @Override
  public BasicDrawerActivity get() {
    // Builds a new activity each time; the platform creates real activities itself and uses only
    // member injection.
    BasicDrawerActivity result = new BasicDrawerActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BasicDrawerActivity object) {
    object.eventBus = eventBus.get();
    object.user = user.get();
  }
}
