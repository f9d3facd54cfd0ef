/*
 * Dagger members injector for BetOptionAdapter. attach resolves the User binding, getDependencies
 * reports it, and injectMembers sets the adapter's user field from it. attach must run first.
 */
package com.lorraren.app.ui.adapters;

import com.lorraren.app.models.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BetOptionAdapter$$InjectAdapter extends Binding<BetOptionAdapter> implements MembersInjector<BetOptionAdapter> {
  private Binding<User> user;

  public BetOptionAdapter$$InjectAdapter() {
    // The null provide key means Dagger cannot construct the adapter itself. It only injects an
    // existing instance, as the adapter's constructor asks for through Injector.
    super(null, "members/com.lorraren.app.ui.adapters.BetOptionAdapter", false, BetOptionAdapter.class);
  }

  @Override 
  public void attach(Linker linker) {
    user = (Binding<User>)linker.requestBinding("com.lorraren.app.models.User", BetOptionAdapter.class, getClass().getClassLoader());
  }

  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(user);
  }

  @Override 
  public void injectMembers(BetOptionAdapter object) {
    object.user = user.get();
  }

}
