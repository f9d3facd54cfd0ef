/*
 * Base list adapter over a JSONArray of objects that leaves row building to subclasses.
 * swapObjects replaces the array and notifies the list, and a null array counts as empty. getItem
 * returns null rather than throwing when the index is out of range or the entry is not a JSON
 * object.
 */
package com.lorraren.app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONArrayAdapter extends BaseAdapter {

    private JSONArray objects;
    protected Context context;
    protected LayoutInflater layoutInflater;


    /**
     * Leaves objects null, so the adapter shows no rows until swapObjects is called.
     */
    public JSONArrayAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public JSONArrayAdapter(Context context, JSONArray objects) {
        this(context);
        this.objects = objects;
    }


    public void swapObjects(JSONArray objects) {
        this.objects = objects;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return this.objects == null ? 0 : this.objects.length();
    }

    @Override
    public JSONObject getItem(int position) {

        JSONObject jsonObject = null;

        try {
            jsonObject = this.objects.getJSONObject(position);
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
    public abstract View getView(int position, View convertView, ViewGroup parent);

}
