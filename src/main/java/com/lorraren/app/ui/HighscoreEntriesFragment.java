/*
 * Fetches one type of highscore list over HTTP and shows it. onCreate injects dependencies and
 * logs a screen view. onCreateView binds the views and reads the type from the arguments.
 * onActivityCreated attaches the adapter and starts a background fetch. The fetch shows the
 * progress bar, requests "<type>_entries" and hands the JSON array to the adapter. A null or empty
 * result shows the message box instead. A list click opens the user's profile, or the login screen
 * when nobody is logged in.
 */
package com.lorraren.app.ui;

import android.app.ListFragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lorraren.app.Injector;
import com.lorraren.app.R;
import com.lorraren.app.models.User;
import com.lorraren.app.ui.adapters.HighscoreAdapter;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;

public class HighscoreEntriesFragment extends ListFragment {

    private String highscoreType;
    private HighscoreAdapter adapter;

    @Inject User user;
    @Inject Tracker tracker;
    @Inject OkHttpClient httpClient;

    @InjectView(R.id.progress_bar) ProgressBar progressBarView;
    @InjectView(android.R.id.list) ListView listView;
    @InjectView(R.id.message_box) TextView messageBoxView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before tracker is used on the next line.
        Injector.inject(this);
        tracker.setScreenName("com.lorraren.app.ui.HighscoreEntriesFragment");
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_highscore_entries, container, false);
        ButterKnife.inject(this, rootView);

        // The arguments set by HighscoreActivity.buildFragment supply the type. Without arguments
        // this line throws.
        highscoreType = getArguments().getString("highscore_type");

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onCreateView, so highscoreType and the bound views are already set. For
        // example, "profit" leads to a request for "profit_entries".
        adapter = new HighscoreAdapter(getActivity(), highscoreType);
        setListAdapter(adapter);
        new FetchHighscoreEntriesTask().execute(highscoreType + "_entries");
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        try {
            if (user.isloggedIn()) {
                Intent intent = new Intent(getActivity(), UserActivity.class);
                // The profile id is taken from the entry's "user" object. A missing key throws
                // JSONException, which is caught below, and nothing opens.
                intent.putExtra("USER_ID", adapter.getItem(position).getJSONObject("user").getString("id"));
                startActivity(intent);
            }
            else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class FetchHighscoreEntriesTask extends AsyncTask<String, Void, JSONArray> {
        @Override
        protected JSONArray doInBackground(final String... params) {
            try {
                Request request;

                // With no token the bare path is requested. Otherwise the token is appended as a
                // query parameter.
                if (user.getToken() == null) {
                    request = new Request.Builder()
                            .url("https://www.highscore-service.example/api/v1/highscore/" + params[0])
                            .build();
                } else {
                    request = new Request.Builder()
                            .url("https://www.highscore-service.example/api/v1/highscore/" + params[0] + "?token=" + user.getToken())
                            .build();
                }

                Response response = httpClient.newCall(request).execute();

                // A non-success status returns null. IO and JSON errors also fall through to null,
                // so onPostExecute handles all three failures as an empty result.
                return response.isSuccessful() ? new JSONArray(response.body().string()) : null;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the fetch, which hides the list while loading.
            progressBarView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(JSONArray entries) {
            super.onPostExecute(entries);
            // The progress bar is hidden in both branches. On failure or an empty array the list
            // stays GONE and the message box is shown.
            if (entries != null && entries.length() > 0) {
                adapter.setEntries(entries);
                progressBarView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            else  {
                progressBarView.setVisibility(View.GONE);
                messageBoxView.setVisibility(View.VISIBLE);
            }
        }
    }
}
