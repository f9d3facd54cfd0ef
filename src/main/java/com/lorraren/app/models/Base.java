package com.lorraren.app.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorraren.app.Injector;

import javax.inject.Inject;

/**
 * Common parent of the models. The constructor injects the instance, so Injector.init must have
 * run before any model is built.
 */
public class Base {

    protected Context context;

    /** The graph's one writable database (IltbModule). */
    @Inject SQLiteDatabase database;

    public Base(Context context) {
        this.context = context;
        Injector.inject(this);
    }
}
