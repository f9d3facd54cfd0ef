/*
 * Supplies CreditReloadDialogFragment to Dagger. attach asks the linker for the User and Bus
 * bindings, getDependencies reports both as members-injection dependencies, and injectMembers
 * copies each binding's current value into the fragment's fields. get builds a new fragment and
 * injects it. attach must run before get or injectMembers, since until then both binding fields
 * are null.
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
 * A binding for {@code CreditReloadDialogFragment}'s members.
 *
 */
public final class CreditReloadDialogFragment$$InjectAdapter
    extends Binding<CreditReloadDialogFragment> implements Provider<CreditReloadDialogFragment>,
        MembersInjector<CreditReloadDialogFragment> {
  private Binding<User> user;
  private Binding<Bus> eventBus;

  public CreditReloadDialogFragment$$InjectAdapter() {
    // The class name keys provision and the members/ prefix keys field injection. false marks the
    // binding as not a singleton, so each get call yields a new fragment.
    super("com.lorraren.app.ui.CreditReloadDialogFragment", "members/com.lorraren.app.ui.CreditReloadDialogFragment", false, CreditReloadDialogFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.lorraren.app.models.User", CreditReloadDialogFragment.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CreditReloadDialogFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(user);
    injectMembersBindings.add(eventBus);
  }

  @Override
  public CreditReloadDialogFragment get() {
    CreditReloadDialogFragment result = new CreditReloadDialogFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CreditReloadDialogFragment object) {
    object.user = user.get();
    object.eventBus = eventBus.get();
  }

}
