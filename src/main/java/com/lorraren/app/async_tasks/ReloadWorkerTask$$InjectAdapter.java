/*
 * Dagger members-injection binding for ReloadWorkerTask. attach looks up bindings for User and the
 * otto Bus by key through the linker, and getDependencies reports both as members-injection
 * dependencies. injectMembers copies each resolved instance into the task's package-visible
 * fields. attach has to run before injectMembers, because the binding fields stay null until then.
 */
package com.lorraren.app.async_tasks;

import com.lorraren.app.models.User;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ReloadWorkerTask$$InjectAdapter extends Binding<ReloadWorkerTask> implements MembersInjector<ReloadWorkerTask> {
  private Binding<User> user;
  private Binding<Bus> eventBus;

  public ReloadWorkerTask$$InjectAdapter() {
    // The provide key is null, so this binding can only inject members of an existing task and
    // never constructs one.
    super(null, "members/com.lorraren.app.async_tasks.ReloadWorkerTask", false, ReloadWorkerTask.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.lorraren.app.models.User", ReloadWorkerTask.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ReloadWorkerTask.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(user);
    injectMembersBindings.add(eventBus);
  }

  @Override
  public void injectMembers(ReloadWorkerTask object) {
    object.user = user.get();
    object.eventBus = eventBus.get();
  }
}
