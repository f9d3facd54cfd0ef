/*
 * Schema constants for the app's SQLite database: its file name, its version and, for each table,
 * the column names plus CREATE and DROP statements. Each statement is built by concatenating the
 * column names with type suffixes. Each nested table class implements BaseColumns, so its _ID
 * column becomes the integer primary key. The DROP statements use IF EXISTS, so they succeed even
 * when the table is absent.
 */
package com.lorraren.app.db;

import android.provider.BaseColumns;

public final class ILTBContract {
    public static final int DATABASE_VERSION = 3;
    public static final String DATABASE_NAME = "lorraren.db";

    /**
     * Each suffix starts with a space so it can follow a column name directly. For example,
     * "amount" + INT_TYPE gives "amount INTEGER".
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String INT_TYPE = " INTEGER";
    private static final String FLOAT_TYPE = " REAL";
    private static final String COMMA_SEP = ",";

    /* Inner class that defines the table contents */
    public static abstract class Bets implements BaseColumns {
        public static final String TABLE_NAME = "bets";
        public static final String COLUMN_NAME_EXT_ID = "ext_id";
        public static final String COLUMN_NAME_EXT_EVENT_ID = "ext_event_id";
        public static final String COLUMN_NAME_AMOUNT = "amount";
        public static final String COLUMN_NAME_PROFIT = "profit";
        public static final String COLUMN_NAME_OPTION = "option";

        /**
         * This builds "CREATE TABLE bets (_id INTEGER PRIMARY KEY,ext_id TEXT,ext_event_id
         * TEXT,amount INTEGER,profit INTEGER,option TEXT )". The primary key's comma is written
         * inline rather than through COMMA_SEP.
         */
        public static final String SQL_CREATE_BETS =
                "CREATE TABLE " + Bets.TABLE_NAME + " (" +
                        Bets._ID + " INTEGER PRIMARY KEY," +
                        Bets.COLUMN_NAME_EXT_ID + TEXT_TYPE + COMMA_SEP +
                        Bets.COLUMN_NAME_EXT_EVENT_ID + TEXT_TYPE + COMMA_SEP +
                        Bets.COLUMN_NAME_AMOUNT + INT_TYPE + COMMA_SEP +
                        Bets.COLUMN_NAME_PROFIT + INT_TYPE + COMMA_SEP +
                        Bets.COLUMN_NAME_OPTION + TEXT_TYPE + " )";

        public static final String SQL_DELETE_BETS =
                "DROP TABLE IF EXISTS " + Bets.TABLE_NAME;
    }

    /**
     * Every events column apart from _id is declared TEXT, including start and bet_options, so
     * callers must convert those values to and from strings themselves.
     */
    public static abstract class Events implements BaseColumns {
        public static final String TABLE_NAME = "events";
        public static final String COLUMN_NAME_EXT_ID = "ext_id";
        public static final String COLUMN_NAME_TITLE = "title";
        public static final String COLUMN_NAME_STATUS = "status";
        public static final String COLUMN_NAME_INFO = "info";
        public static final String COLUMN_NAME_RESULT = "result";
        public static final String COLUMN_NAME_START = "start";
        public static final String COLUMN_NAME_BET_OPTIONS = "bet_options";

        public static final String SQL_CREATE_EVENTS =
                "CREATE TABLE " + Events.TABLE_NAME + " (" +
                        Events._ID + " INTEGER PRIMARY KEY," +
                        Events.COLUMN_NAME_EXT_ID + TEXT_TYPE + COMMA_SEP +
                        Events.COLUMN_NAME_TITLE + TEXT_TYPE + COMMA_SEP +
                        Events.COLUMN_NAME_STATUS + TEXT_TYPE + COMMA_SEP +
                        Events.COLUMN_NAME_INFO + TEXT_TYPE + COMMA_SEP +
                        Events.COLUMN_NAME_RESULT + TEXT_TYPE + COMMA_SEP +
                        Events.COLUMN_NAME_START + TEXT_TYPE + COMMA_SEP +
                        Events.COLUMN_NAME_BET_OPTIONS + TEXT_TYPE + " )";

        public static final String SQL_DELETE_EVENTS =
                "DROP TABLE IF EXISTS " + Events.TABLE_NAME;
    }
}
