/*
 * Cursor-backed list adapter that renders one bet slip row per bet. bindView builds a Bet from the
 * current cursor row, writes the option, stake and possible profit, and colors the profit by
 * outcome. Unless hideEventTitle has been called, it also starts an EventWorkerTask that looks up
 * the bet's event in the local events table. The row's title view is tagged with the event id, and
 * the task writes only to views whose tag still matches its event. All tasks share the one
 * database handle opened in the constructor.
 */
package com.lorraren.app.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorraren.app.R;
import com.lorraren.app.db.ILTBDbHelper;
import com.lorraren.app.models.Bet;
import com.lorraren.app.models.Event;
import com.lorraren.app.ui.helpers.Money;

import java.lang.ref.WeakReference;

import org.json.JSONException;

/**
 * Adapter for bet slip views
 *
 */
public class BetAdapter extends CursorAdapter {

    @SuppressWarnings("unused")
    private static final String TAG = "BetAdapter";
    private LayoutInflater layoutInflater;
    private Context context;
    private SQLiteDatabase db;
    /**
     * Holds THEME_DARK or THEME_LIGHT; dark switches the row text to white.
     */
    private int theme;
    /**
     * True by default; hideEventTitle turns it off for every row bound afterwards.
     */
    private boolean visibilityEventTitle = true;

    public final static int THEME_DARK = 0;
    public final static int THEME_LIGHT = 1;

    public BetAdapter(Context context, Cursor c, int theme) {
        // Passing false turns off automatic requery when the cursor's content changes.
        super(context, c, false);
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.db = ILTBDbHelper.getInstance(this.context).getReadableDatabase();
        this.theme = theme;
    }

    public BetAdapter(Context context, Cursor c) {
        // Defaults to the light theme.
        this(context, c, THEME_LIGHT);
    }

    @Override
    public View newView(Context context, Cursor c, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.bet_slip_entry, null);
    }

    /**
     * Binds the bet data to the view.
     *
     * @param view     a view for the bet slip entry
     * @param c        a cursor with the bet data
     */
    @Override
    public void bindView(View view, Context context, Cursor c) {
        // ViewHolder pattern is implemented to avoid calling findViewById every time the view is rendered
        ViewHolder holder = (ViewHolder) view.getTag();
        // Each row view gets its holder once and reuses it from the tag on later binds.
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // The light theme keeps the text colors from the layout.
        if (theme == THEME_DARK) {
            holder.betOptionView.setTextColor(Color.WHITE);
            holder.betAmountView.setTextColor(Color.WHITE);
            holder.betProfitView.setTextColor(Color.WHITE);
        }

        try {

            final Bet bet = new Bet(this.context, c);

            holder.betOptionView.setText(bet.getOptionText().toUpperCase());
            holder.betAmountView.setText(new Money(bet.getAmount()).toString());
            holder.betProfitView.setText(new Money(bet.getPossibleProfit()).toString());

            // fetch the event the bet was placed on
            if (visibilityEventTitle && db != null) {
                // The tag is set before the task starts so that onPostExecute can tell whether
                // this row still shows this bet.
                holder.eventTitleView.setTag(bet.getExtEventId());
                new EventWorkerTask(this.context, db, holder.eventTitleView, holder.eventResultView)
                        .execute(bet.getExtEventId());
            } else {
                // With titles hidden or no database, both event views are removed from the row.
                holder.eventTitleView.setVisibility(View.GONE);
                holder.eventResultView.setVisibility(View.GONE);
            }

            // highlight the bet profit with the profit or loss color once the result is known
            if (bet.getProfit() != null && bet.getProfit() > 0) {
                holder.betProfitView.setTextColor(this.context.getResources().getColor(R.color.profit));
            } else if (bet.getProfit() != null && bet.getProfit() == 0) {
                holder.betProfitView.setTextColor(this.context.getResources().getColor(R.color.loss));
            } else {
                if (theme == THEME_DARK) {
                    holder.betProfitView.setTextColor(this.context.getResources().getColor(android.R.color.white));
                } else {
                    holder.betProfitView.setTextColor(this.context.getResources().getColor(android.R.color.black));
                }
            }

        } catch (JSONException e) {
            // A parse failure leaves the row partly bound, showing only the fields set before the
            // exception.
            e.printStackTrace();
        }
    }

    public void hideEventTitle() {
        this.visibilityEventTitle = false;
    }

    /**
     * A async task to load event details.
     *
     * Displays the event name and the result for events that finished already
     */
    class EventWorkerTask extends AsyncTask<String, Void, Cursor> {
        Context mContext;
        SQLiteDatabase mDb;
        /**
         * Weak references mean a pending task does not keep the row's views from being garbage
         * collected.
         */
        final WeakReference<TextView> eventTitleViewReference;
        final WeakReference<TextView> eventResultViewReference;

        EventWorkerTask(Context context, SQLiteDatabase db, TextView eventTitleView, TextView eventResultView) {
            mContext = context;
            mDb = db;
            eventTitleViewReference = new WeakReference<TextView>(eventTitleView);
            eventResultViewReference = new WeakReference<TextView>(eventResultView);
        }

        @Override
        protected Cursor doInBackground(String... id) {
            // find the event entry with the given id
            final String selection = "ext_id = ?";
            final String[] selectionArgs = {id[0]};
            // Selects all columns of events rows whose ext_id equals the bet's event id, on the
            // background thread.
            return mDb.query("events",
                    null, selection, selectionArgs, null, null, null);
        }

        @Override
        protected void onPostExecute(Cursor c) {
            // No matching event leaves the title and result views as they are; the cursor is
            // closed on every return path.
            if (c == null || c.getCount() <= 0) {
                if (c != null) c.close();
                return;
            }

            c.moveToFirst();

            if (c.isAfterLast()) {
                c.close();
                return; // no results found
            }

            // Only the first matching row is used.
            Event event = new Event(mContext, c);
            c.close();

            // render view after loader finished
            if (eventTitleViewReference != null &&
                    eventResultViewReference != null && event != null) {

                // get returns null once a view has been collected, and that case skips the update.
                final TextView eventTitleView = eventTitleViewReference.get();
                final TextView eventResultView = eventResultViewReference.get();

                // A recycled row now shows another bet; its own task fills it.
                if (eventTitleView != null && eventResultView != null
                        && event.getExtId().equals(eventTitleView.getTag())) {
                    if (event != null) {
                        eventTitleView.setText(event.getTitle().toUpperCase());

                        // Show event result when the event finished already
                        if (event.getResult() != null && !event.getResult().isEmpty() && event.getResult().compareTo("null") != 0) {
                            eventResultView.setVisibility(View.VISIBLE);
                            eventResultView.setText(event.getResult());
                        } else {
                            eventResultView.setVisibility(View.GONE);
                        }
                    } else {
                        eventTitleView.setText("");
                    }
                }

            }
        }
    }

    /**
     * We are injecting the views to the related fields using the ButterKnife library.
     */
    static class ViewHolder {
        @InjectView(R.id.event_title)
        TextView eventTitleView;

        @InjectView(R.id.event_result)
        TextView eventResultView;

        @InjectView(R.id.bet_option)
        TextView betOptionView;

        @InjectView(R.id.bet_amount)
        TextView betAmountView;

        @InjectView(R.id.bet_profit)
        TextView betProfitView;

        public ViewHolder(View view) {
            // ButterKnife fills the annotated fields from the row view, using the holder's
            // ViewInjector.
            ButterKnife.inject(this, view);
        }
    }

}
