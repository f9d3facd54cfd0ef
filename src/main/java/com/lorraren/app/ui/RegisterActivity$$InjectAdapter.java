/*
 * Gives Dagger a way to build a RegisterActivity or to inject an existing one with the
 * RequestQueue and User it declares. attach resolves both bindings by key. It must run before any
 * get or injectMembers call, since those read the resolved bindings.
 */
package com.lorraren.app.ui;

import com.android.volley.RequestQueue;
import com.lorraren.app.models.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RegisterActivity$$InjectAdapter extends Binding<RegisterActivity> implements Provider<RegisterActivity>, MembersInjector<RegisterActivity> {

    private Binding<RequestQueue> requestQueue;
    private Binding<User> user;

    public RegisterActivity$$InjectAdapter() {
        // The class name is the provide key and the members/ prefixed name is the members key;
        // false means the binding is not a singleton.
        super("com.lorraren.app.ui.RegisterActivity",
              "members/com.lorraren.app.ui.RegisterActivity",
              false,
              RegisterActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        requestQueue =
            (Binding<RequestQueue>)linker.requestBinding("com.android.volley.RequestQueue",
                                                         RegisterActivity.class,
                                                         getClass().getClassLoader());
        user =
            (Binding<User>)linker.requestBinding("com.lorraren.app.models.User",
                                                 RegisterActivity.class,
                                                 getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(requestQueue);
        injectMembersBindings.add(user);
    }

    @Override
    public RegisterActivity get() {
        // Uses the no-argument constructor and then fills the fields. Android itself creates
        // activities, so RegisterActivity requests its own injection in onCreate.
        RegisterActivity result = new RegisterActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(RegisterActivity object) {
        object.requestQueue = requestQueue.get();
        object.user = user.get();
    }

}
