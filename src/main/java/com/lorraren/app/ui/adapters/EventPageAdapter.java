/*
 * Serves one BetOptionsFragment per row of an events cursor to a pager. setEvents swaps in the
 * cursor and notifies the pager. getCount and getItem both treat a null or closed cursor as having
 * no pages. getItem moves the shared cursor to the page's row, reads that row into an Event and
 * hands the event's fields to the fragment as arguments.
 */
package com.lorraren.app.ui.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.lorraren.app.models.Event;
import com.lorraren.app.ui.BetOptionsFragment;

public class EventPageAdapter extends FragmentStatePagerAdapter {

    private Cursor cursor;
    private Context context;

    public EventPageAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    /**
     * The previous cursor is dropped without being closed, so closing it stays with whoever
     * supplied it.
     */
    public void setEvents(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;

        // Returns null when there is no open cursor, which matches getCount's zero. For example,
        // with a four-row cursor getItem(3) reads the fourth row.
        if (this.cursor != null && !cursor.isClosed()) {

            cursor.moveToPosition(position);

            Event event = new Event(context, this.cursor);

            Bundle args = new Bundle();
            args.putLong("com.lorraren.app.extra.EVENT_ID", event.getId());
            args.putString("com.lorraren.app.extra.EVENT_EXT_ID", event.getExtId());
            args.putString("com.lorraren.app.extra.BET_OPTIONS", event.getBetOptions());
            args.putString("com.lorraren.app.extra.EVENT_TITLE", event.getTitle());
            args.putString("com.lorraren.app.extra.EVENT_INFO", event.getInfo());
            args.putBoolean("com.lorraren.app.extra.EVENT_IS_LOCKED", event.isLocked());

            fragment = new BetOptionsFragment();
            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return (this.cursor != null && !cursor.isClosed()) ? cursor.getCount() : 0;
    }

}
