/*
 * Dagger members-injection binding for GcmRegistration. attach resolves bindings for
 * GoogleCloudMessaging, OkHttpClient and User by their class-name keys, and getDependencies
 * reports all three as members-injection dependencies. injectMembers assigns each binding's get()
 * result to the matching package-visible field. attach must run before injectMembers, because the
 * binding fields are null until then.
 */
package com.lorraren.app.gcm;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.lorraren.app.models.User;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class GcmRegistration$$InjectAdapter extends Binding<GcmRegistration> implements MembersInjector<GcmRegistration> {
  private Binding<GoogleCloudMessaging> gcm;
  private Binding<OkHttpClient> httpClient;
  private Binding<User> user;

  public GcmRegistration$$InjectAdapter() {
    // The provide key is null, so this binding never constructs a GcmRegistration; it only fills
    // fields on one that already exists.
    super(null, "members/com.lorraren.app.gcm.GcmRegistration", false, GcmRegistration.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    gcm = (Binding<GoogleCloudMessaging>) linker.requestBinding("com.google.android.gms.gcm.GoogleCloudMessaging", GcmRegistration.class, getClass().getClassLoader());
    httpClient = (Binding<OkHttpClient>) linker.requestBinding("com.squareup.okhttp.OkHttpClient", GcmRegistration.class, getClass().getClassLoader());
    user = (Binding<User>) linker.requestBinding("com.lorraren.app.models.User", GcmRegistration.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(gcm);
    injectMembersBindings.add(httpClient);
    injectMembersBindings.add(user);
  }

  @Override
  public void injectMembers(GcmRegistration object) {
    object.gcm = gcm.get();
    object.httpClient = httpClient.get();
    object.user = user.get();
  }
}
