/*
 * Lists highscore entries held in a JSONArray, one row per entry. Each entry is read for a nested
 * user object (image_url, name, id), a position that may be JSON null, and a value formatted
 * according to the valueType given to the constructor. The constructor first has Injector fill the
 * user field through Dagger, and getView uses that user to highlight the logged-in user's own row.
 * setEntries replaces the list and putEntry appends to it, and each notifies the list view.
 */
package com.lorraren.app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorraren.app.Injector;
import com.lorraren.app.R;
import com.lorraren.app.helpers.OvalTransformation;
import com.lorraren.app.models.User;
import com.lorraren.app.ui.helpers.Money;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighscoreAdapter extends BaseAdapter {

    @Inject User user;
    private JSONArray entries;
    private Context context;
    private LayoutInflater layoutInflater;
    private String valueType;

    public HighscoreAdapter(Context context, String valueType) {

        // Inject all dependencies through Dagger
        Injector.inject(this);

        this.context = context;
        this.entries = new JSONArray();
        this.layoutInflater = LayoutInflater.from(context);
        this.valueType = valueType;
    }

    public void setEntries(JSONArray entries) {
        this.entries = entries;
        notifyDataSetChanged();
    }

    /**
     * Appends nothing after setEntries was given null; getCount then stays 0.
     */
    public void putEntry(JSONObject entry) {
        if(this.entries != null) {
            this.entries.put(entry);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return this.entries == null ? 0 : this.entries.length();
    }

    /**
     * Returns null instead of throwing when the index is out of range or the entry is not an
     * object, because the JSONException is caught here.
     */
    @Override
    public JSONObject getItem(int position) {
        JSONObject jsonObject = null;

        try {
            jsonObject = this.entries.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row, so a background highlight set below never carries over
        // to another position.
        View rowView  = this.layoutInflater.inflate(R.layout.highscore_entry, null);

        ViewHolder holder = (ViewHolder) rowView.getTag();
        if (holder == null) {
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        }

        try {
            JSONObject jsonUser = this.getItem(position).getJSONObject("user");

            // Picasso loads image_url asynchronously into the avatar view, shows the placeholder
            // until the image arrives, and resizes it to 50 by 50.
            Picasso.with(this.context)
                    .load(jsonUser.getString("image_url"))
                    .transform(new OvalTransformation(0))
                    .placeholder(R.drawable.placeholder_user_image)
                    .resize(50,50)
                    .into(holder.userImageView);

            // isNull is true for a JSON null or an absent key, and either case shows a dash. Any
            // other position is shown as its string, so 3 shows as "3".
            if (this.getItem(position).isNull("position")) {
                holder.positionView.setText("-");
            } else {
                holder.positionView.setText(this.getItem(position).getString("position"));
            }

            holder.nameView.setText(jsonUser.getString("name"));

            // profit values are integers formatted by Money, and point values are shown as given.
            // Any other valueType leaves valueView as it was inflated.
            if (this.valueType.equals("profit")) {
                holder.valueView.setText(new Money(this.getItem(position).getInt("value")).toString());
            } else if (this.valueType.equals("point")) {
                holder.valueView.setText(this.getItem(position).getString("value"));
            }

            // Highlight the entry of the logged-in user
            if (this.user.isloggedIn() && this.user.getId().compareTo(jsonUser.getString("id")) == 0) {
                // Runs only when a user is logged in and their id string exactly equals the
                // entry's user id.
                rowView.setBackgroundResource(R.color.highscore_marker_background);
            }

        } catch (JSONException e) {
            // A missing or mistyped key stops filling the row at that point, and the partly filled
            // row is still returned.
            e.printStackTrace();
        }

        return rowView;
    }

    static class ViewHolder {
        @InjectView(R.id.position) TextView positionView;
        @InjectView(R.id.user_image) ImageView userImageView;
        @InjectView(R.id.name) TextView nameView;
        @InjectView(R.id.value) TextView valueView;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
