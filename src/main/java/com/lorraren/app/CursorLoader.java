package com.lorraren.app;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;

import com.lorraren.app.db.ILTBDbHelper;

/**
 * Loads all columns of the rows of one table of the local database that match selection. It does
 * not watch the table: callers reload with forceLoad or restartLoader after a change.
 */
public class CursorLoader extends AsyncTaskLoader<Cursor> {

    private final String table;
    private final String selection;
    private final String[] selectionArgs;
    private final String orderBy;
    private Cursor cursor;

    public CursorLoader(Context context, String table, String selection, String[] selectionArgs) {
        this(context, table, selection, selectionArgs, null);
    }

    public CursorLoader(Context context, String table, String selection, String[] selectionArgs,
                        String orderBy) {
        super(context);
        this.table = table;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.orderBy = orderBy;
    }

    @Override
    public Cursor loadInBackground() {
        Cursor c = ILTBDbHelper.getInstance(getContext()).getReadableDatabase()
                .query(table, null, selection, selectionArgs, null, null, orderBy);
        // getCount fills the cursor window here, off the main thread.
        c.getCount();
        return c;
    }

    /**
     * Hands the new cursor on and then closes the one delivered before it.
     */
    @Override
    public void deliverResult(Cursor data) {
        if (isReset()) {
            if (data != null) {
                data.close();
            }
            return;
        }
        Cursor old = cursor;
        cursor = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
        if (old != null && old != data && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (cursor != null) {
            deliverResult(cursor);
        }
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor data) {
        if (data != null && !data.isClosed()) {
            data.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }
}
