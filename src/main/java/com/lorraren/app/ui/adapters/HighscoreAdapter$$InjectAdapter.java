/*
 * Lets Dagger fill the user field of a HighscoreAdapter. attach resolves the User binding through
 * the Linker, and getDependencies reports it as a members-injection dependency. injectMembers then
 * copies the binding's value into the field, so attach must run before injectMembers.
 */
package com.lorraren.app.ui.adapters;

import com.lorraren.app.models.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HighscoreAdapter$$InjectAdapter extends Binding<HighscoreAdapter> implements MembersInjector<HighscoreAdapter> {
  private Binding<User> user;

  public HighscoreAdapter$$InjectAdapter() {
    // Only a members key is given, with no provide key, so this binding injects the fields of an
    // existing adapter rather than constructing one.
    super(null, "members/com.lorraren.app.ui.adapters.HighscoreAdapter", false, com.lorraren.app.ui.adapters.HighscoreAdapter.class);
  }

  @Override
  public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.lorraren.app.models.User", com.lorraren.app.ui.adapters.HighscoreAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(user);
  }

  @Override
  public void injectMembers(com.lorraren.app.ui.adapters.HighscoreAdapter object) {
    object.user = user.get();
  }

}
