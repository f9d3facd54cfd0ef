package com.lorraren.app.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorraren.app.R;
import com.lorraren.app.db.ILTBDbHelper;
import com.lorraren.app.models.Event;

import java.lang.ref.WeakReference;

/**
 * Cursor-backed list of events. Each row also shows how many bets are stored for its event; those
 * bets are loaded off the main thread.
 */
public class EventAdapter extends CursorAdapter {

    Context context;
    LayoutInflater layoutInflater;
    SQLiteDatabase db;

    public EventAdapter(Context context) {
        this(context, null);
    }

    /**
     * autoRequery is false, so this adapter does not requery on its own; new data has to be passed
     * in as a new cursor. The readable database is opened once here and shared by every row's
     * background task.
     */
    public EventAdapter(Context context, Cursor cursor) {
        super(context, cursor, false);
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);

        db = ILTBDbHelper.getInstance(context).getReadableDatabase();
    }


    // The newView method is used to inflate a new view and return it,
    // you don't bind any data to the view at this point.
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.event_box, null);
    }

    // The bindView method is used to bind all data to a given view
    // such as setting the text on a TextView.
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Rows are recycled, so the holder is built once per view and kept in the view's tag.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // A recycled row may still show the previous event's counter. It is hidden again before
        // the new task runs, and the task only ever reveals the counter.
        holder.eventContainerView.setVisibility(View.VISIBLE);
        holder.betCounterView.setVisibility(View.GONE);
        holder.betListView.setVisibility(View.GONE);

        Event event = new Event(this.context, cursor);

        if (event != null) {

            holder.homeTeamNameView.setText(event.getHomeTeamName());
            holder.awayTeamNameView.setText(event.getAwayTeamName());
            holder.infoView.setText(event.getInfo());

            // A new task is started on every bind, with the event's external id as the query
            // argument.
            new BetsWorkerTask(db, holder.betCounterView, holder.betListView).execute(event.getExtId());

        }

    }


    static class ViewHolder {
        @InjectView(R.id.event_image) ImageView imageView;
        @InjectView(R.id.home_team_name) TextView homeTeamNameView;
        @InjectView(R.id.away_team_name) TextView awayTeamNameView;
        @InjectView(R.id.info) TextView infoView;
        @InjectView(R.id.bet_counter) TextView betCounterView;
        @InjectView(R.id.bet_list) ListView betListView;
        @InjectView(R.id.event_container) RelativeLayout eventContainerView;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }


    // Loads the bets of one event in the background and shows their count
    class BetsWorkerTask extends AsyncTask<String, Void, Cursor> {

        SQLiteDatabase mDb;
        BetAdapter mAdapter;
        final WeakReference<TextView> counterViewReference;
        final WeakReference<ListView> betsViewReference;

        /**
         * Runs on the calling thread. It gives the list a fresh, empty BetAdapter with event
         * titles hidden, so a recycled row drops its old bets, and closes their cursor, at once.
         * The views are held weakly so a pending task does not keep a discarded row alive.
         */
        BetsWorkerTask(SQLiteDatabase db, TextView counterView, ListView betsView) {
            mDb = db;
            counterViewReference = new WeakReference<>(counterView);
            betsViewReference = new WeakReference<>(betsView);

            mAdapter = new BetAdapter(context, null, BetAdapter.THEME_DARK);
            mAdapter.hideEventTitle();
            if (betsView.getAdapter() != null) ((BetAdapter) betsView.getAdapter()).changeCursor(null);
            betsView.setAdapter(mAdapter);

        }

        @Override
        protected Cursor doInBackground(String... params) {

            // The id is passed as a bound "?" argument, not joined into the SQL text.
            String whereClause = "ext_event_id = ?";
            String[] whereArgs = new String[] { params[0] };

            // A null column list selects every column of "bets", with no grouping or ordering.
            return mDb.query("bets", null, whereClause, whereArgs, null, null, null);
        }

        @Override
        protected void onPostExecute(Cursor cursor) {

            // Nothing is updated when no cursor came back, the counter view has been collected or
            // the row has been bound again since; the cursor is closed then. The list gets the
            // cursor only while the counter view is still alive.
            if (counterViewReference != null && cursor != null) {

                TextView counterView = counterViewReference.get();
                ListView view = betsViewReference.get();

                if (counterView != null && view != null && view.getAdapter() == mAdapter) {

                    int betCounter = cursor.getCount();

                    // A count of 0 hides the counter instead of showing "0".
                    if (betCounter > 0) {
                        counterView.setText(String.valueOf(betCounter));
                        counterView.setVisibility(View.VISIBLE);
                    }
                    else {
                        counterView.setVisibility(View.GONE);
                    }

                    // swapCursor hands the rows to the row's own adapter; unlike changeCursor, it
                    // does not close the previous cursor.
                    mAdapter.swapCursor(cursor);
                } else {
                    cursor.close();
                }

            }

        }

    }

}
