/*
 * List adapter over a JSON array of bet options that marks each option already carrying a bet.
 * getView inflates a row, shows the option's odds and text, and scans the whole bets cursor. When
 * a bet's option id equals this option's id, the odds badge turns white with black text. Premium
 * options are hidden for users who are not premium. The constructor fills user through Injector,
 * and setBetsCursor swaps the bet data and redraws the list.
 */
package com.lorraren.app.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorraren.app.Injector;
import com.lorraren.app.R;
import com.lorraren.app.models.Bet;
import com.lorraren.app.models.User;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BetOptionAdapter extends BaseAdapter {

    @SuppressWarnings("unused")
    private static final String TAG = "BetOptionAdapter";
    private JSONArray values;
    /**
     * May be null or closed, and in both cases no option is marked.
     */
    private Cursor betsCursor;
    private LayoutInflater layoutInflater;
    private Context context;
    @Inject
    User user;

    public BetOptionAdapter(Context context, Cursor betsCursor, JSONArray values) {
        // Runs first so that user is set before any getView reads isPremium.
        Injector.inject(this);

        this.context = context;
        this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.betsCursor = betsCursor;
        this.values = values;
    }

    public void setBetsCursor(Cursor c) {
        this.betsCursor = c;
        notifyDataSetChanged();
    }

    public int getCount() {
        // The count comes only from the options array; the bets cursor does not affect it.
        return this.values.length();
    }

    public JSONObject getItem(int position) {
        JSONObject o = null;
        try {
            // An out-of-range position or a non-object entry is logged and returns null.
            o = values.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call without using convertView, so the tag check below
        // always finds null and builds a holder.
        View view = layoutInflater.inflate(R.layout.bet_option, null);

        // ViewHolder pattern is implemented to avoid calling findViewById every time the view is rendered
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // Reset the odds background color
        final GradientDrawable bgShape = (GradientDrawable)holder.betOptionOddsView.getBackground().mutate();
        bgShape.setColor(Color.TRANSPARENT);

        try {
            holder.betOptionOddsView.setText(getItem(position).getString("odds").toUpperCase());
            holder.betOptionTextView.setText(getItem(position).getString("text").toUpperCase());

            if (betsCursor != null && !betsCursor.isClosed()) {

                // The cursor is rewound for every row and scanned in full, so each getView reads
                // all bets.
                betsCursor.moveToFirst();

                while (!betsCursor.isAfterLast()) {
                    Bet bet = new Bet(context, betsCursor);

                    // String equality on ids: a bet whose option id is "12" marks the option whose
                    // id is "12".
                    if (bet.getOption().getString("id").compareTo(getItem(position).getString("id")) == 0) {
                        bgShape.setColor(Color.WHITE);
                        holder.betOptionOddsView.setTextColor(context.getResources().getColor(android.R.color.black));
                    }

                    betsCursor.moveToNext();
                }

            }

            // A premium option seen by a non-premium user is hidden, but the row is still returned
            // and still counts toward getCount.
            if (getItem(position).getBoolean("premium")
                && !user.isPremium()) {
                view.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * We are injecting the views to the related fields using the ButterKnife library.
     */
    static class ViewHolder {
        @InjectView(R.id.bet_option_odds)
        TextView betOptionOddsView;

        @InjectView(R.id.bet_option_text)
        TextView betOptionTextView;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
