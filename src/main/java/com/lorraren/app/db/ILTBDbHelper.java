package com.lorraren.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local database described by ILTBContract. Everything shares the helper from
 * getInstance, so all readers and writers use one connection.
 */
public class ILTBDbHelper extends SQLiteOpenHelper {

    private static ILTBDbHelper instance;

    /**
     * Returns the shared helper, built on the application context so no Activity is kept alive.
     */
    public static synchronized ILTBDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ILTBDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    private ILTBDbHelper(Context context) {
        super(context, ILTBContract.DATABASE_NAME, null, ILTBContract.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ILTBContract.Bets.SQL_CREATE_BETS);
        db.execSQL(ILTBContract.Events.SQL_CREATE_EVENTS);
    }

    /**
     * The tables only cache backend data, so an upgrade drops them and the next sync fills them
     * again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(ILTBContract.Bets.SQL_DELETE_BETS);
        db.execSQL(ILTBContract.Events.SQL_DELETE_EVENTS);
        onCreate(db);
    }
}
