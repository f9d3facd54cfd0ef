/*
 * Injects the highscore list fragment's dependencies. attach resolves the user, tracker and HTTP
 * client bindings by string key, and getDependencies reports them as field-injection needs. get
 * builds a fragment with the no-argument constructor and fills it through injectMembers. No parent
 * class binding is chained.
 */
package com.lorraren.app.ui;

import com.google.android.gms.analytics.Tracker;
import com.lorraren.app.models.User;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HighscoreEntriesFragment$$InjectAdapter extends Binding<HighscoreEntriesFragment> implements Provider<HighscoreEntriesFragment>, MembersInjector<HighscoreEntriesFragment> {
  private Binding<User> user;
  private Binding<Tracker> tracker;
  private Binding<OkHttpClient> httpClient;

  /**
   * The fragment is registered under both its plain type key and its "members/" key, and false is
   * passed as the singleton flag.
   */
  public HighscoreEntriesFragment$$InjectAdapter() {
    super("com.lorraren.app.ui.HighscoreEntriesFragment", "members/com.lorraren.app.ui.HighscoreEntriesFragment", false, HighscoreEntriesFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.lorraren.app.models.User", HighscoreEntriesFragment.class, getClass().getClassLoader());
    tracker = (Binding<Tracker>) linker.requestBinding("com.google.android.gms.analytics.Tracker", HighscoreEntriesFragment.class, getClass().getClassLoader());
    httpClient = (Binding<OkHttpClient>) linker.requestBinding("com.squareup.okhttp.OkHttpClient", HighscoreEntriesFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set, because construction needs no dependencies.
    injectMembersBindings.add(user);
    injectMembersBindings.add(tracker);
    injectMembersBindings.add(httpClient);
  }

  @Override
  public HighscoreEntriesFragment get() {
    HighscoreEntriesFragment result = new HighscoreEntriesFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HighscoreEntriesFragment object) {
    // attach must have run first, or these bindings are still null.
    object.user = user.get();
    object.tracker = tracker.get();
    object.httpClient = httpClient.get();
  }
}
