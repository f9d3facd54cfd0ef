/*
 * Lets Dagger build a LoginActivity or fill an existing one with the RequestQueue and User it
 * declares. The first step is attach, which looks up both bindings by key from the linker.
 * getDependencies then reports them as members-injection dependencies. After that, get or
 * injectMembers reads one value from each binding into the activity's fields.
 */
package com.lorraren.app.ui;

import com.android.volley.RequestQueue;
import com.lorraren.app.models.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LoginActivity$$InjectAdapter extends Binding<LoginActivity> implements Provider<LoginActivity>, MembersInjector<LoginActivity> {

    private Binding<RequestQueue> requestQueue;
    private Binding<User> user;

    public LoginActivity$$InjectAdapter() {
        // The class name is the provide key and the members/ prefixed name is the
        // members-injection key; false marks the binding as not a singleton.
        super("com.lorraren.app.ui.LoginActivity",
              "members/com.lorraren.app.ui.LoginActivity",
              false,
              LoginActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        requestQueue =
            (Binding<RequestQueue>)linker.requestBinding("com.android.volley.RequestQueue",
                                                         LoginActivity.class,
                                                         getClass().getClassLoader());
        user =
            (Binding<User>)linker.requestBinding("com.lorraren.app.models.User",
                                                 LoginActivity.class,
                                                 getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both go only into the members set, because get builds the activity with its no-argument
        // constructor and needs no constructor dependencies.
        injectMembersBindings.add(requestQueue);
        injectMembersBindings.add(user);
    }

    @Override
    public LoginActivity get() {
        LoginActivity result = new LoginActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(LoginActivity object) {
        object.requestQueue = requestQueue.get();
        object.user = user.get();
    }

}
