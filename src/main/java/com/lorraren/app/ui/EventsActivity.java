/*
 * Shows the list of open events in a grid and keeps it fresh. onCreate starts background syncs
 * when data is missing, registers for push messages when Play services are usable, wires item
 * clicks and starts a cursor loader. Between onResume and onPause the screen listens on the event
 * bus. Bet changes redraw the grid, event changes restart the loader, and user changes refresh the
 * credit title and the rating bar. A rating bar appears for logged-in users when the reminder says
 * so, and its two buttons move the reminder to its completed state or its next state.
 */
package com.lorraren.app.ui;

import android.app.ActionBar;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lorraren.app.CursorLoader;
import com.lorraren.app.IltbApplication;
import com.lorraren.app.R;
import com.lorraren.app.events.BetChangedEvent;
import com.lorraren.app.events.EventChangedEvent;
import com.lorraren.app.events.UserChangedEvent;
import com.lorraren.app.gcm.GcmRegistration;
import com.lorraren.app.models.Event;
import com.lorraren.app.models.RatingReminder;
import com.lorraren.app.models.User;
import com.lorraren.app.service.DownstreamSyncIntentService;
import com.lorraren.app.service.UpstreamSyncIntentService;
import com.lorraren.app.ui.adapters.EventAdapter;
import com.lorraren.app.ui.helpers.Money;
import com.lorraren.app.util.Network;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class EventsActivity extends BasicDrawerActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Request code passed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Created in onCreate. Read by the click listener, the loader callbacks and onBetChanged.
     */
    private EventAdapter adapter;

    /**
     * onCreate reads user and tracker, so these fields must already be injected when it runs.
     */
    @Inject Bus eventBus;
    @Inject User user;
    @Inject Tracker tracker;
    @Inject RatingReminder ratingReminder;

    /**
     * Filled by the view injector. onCreate uses gridView right after super.onCreate, so binding
     * must be complete by then.
     */
    @InjectView(R.id.rate_bar) LinearLayout rateBarView;
    @InjectView(R.id.loading) LinearLayout loadingView;
    @InjectView(R.id.no_connection) LinearLayout noConnectionView;
    @InjectView(R.id.events) GridView gridView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_events);
        Crashlytics.start(this);

        // An empty local event store triggers a download of events.
        if (Event.countAvailableEvents(this) == 0) {
            DownstreamSyncIntentService.startSyncEvents(this);
        }

        if (user.isloggedIn()) {
            DownstreamSyncIntentService.startSyncBets(this);
            UpstreamSyncIntentService.startSyncUserSession(this);

            // A logged-in user with zero credits also gets the user record synced again.
            if (user.getCredits() == 0) {
                DownstreamSyncIntentService.startSyncUser(this);
            }
        }

        // checkPlayServices returns false after showing a dialog or finishing the activity, and
        // registration is then skipped.
        if (checkPlayServices()) {
            GcmRegistration gcmRegistration = new GcmRegistration(this);
            if (gcmRegistration.isDisabled()) {
                gcmRegistration.start();
            }
        }

        // An unlocked event opens EventActivity with its ids, title and bet options, and with the
        // grid position as the starting page. A locked event toggles its bet list inside the tile
        // instead.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Event event = new Event(EventsActivity.this, (Cursor) adapter.getItem(position));
                if (event.isUnlocked()) {
                    Intent intent = new Intent(EventsActivity.this, EventActivity.class);
                    intent.putExtra("com.lorraren.app.extra.EVENT_ID", event.getId());
                    intent.putExtra("com.lorraren.app.extra.EVENT_EXT_ID", event.getExtId());
                    intent.putExtra("com.lorraren.app.extra.EVENT_TITLE", event.getTitle());
                    intent.putExtra("com.lorraren.app.extra.BET_OPTIONS", event.getBetOptions());
                    intent.putExtra("com.lorraren.app.extra.CURRENT_PAGE", position);
                    startActivity(intent);
                }
                else {
                    toggleBetList(view);
                }
            }
        });

        // Clicks read adapter, which is assigned here, before the grid is attached and can deliver
        // clicks.
        adapter = new EventAdapter(this);
        gridView.setAdapter(adapter);
        // The loader id is shared with onResume and onEventChanged, and all three must use the
        // same id.
        getLoaderManager().initLoader(IltbApplication.EVENTS_LOADER_ID, null, this);
        // Marks this screen's entry in the drawer. The highscore screen uses 1.
        navigationDrawerFragment.setSelectedPosition(0);
        tracker.setScreenName("com.lorraren.app.ui.EventsActivity");
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.global_actions, menu);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setDisplayShowTitleEnabled(true);

            // The title shows the credit amount only when logged in. Otherwise the default title
            // stays.
            if (user.isloggedIn()) {
                actionBar.setTitle(new Money(user.getCredits()).toString());
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Toggles the tile's bet list between VISIBLE and GONE. A counter that is GONE stays hidden.
     * Otherwise it flips between VISIBLE and INVISIBLE, which keeps its space. Example: list
     * VISIBLE and counter INVISIBLE become list GONE and counter VISIBLE.
     */
    private void toggleBetList(View view) {
        ListView listView = view.findViewById(R.id.bet_list);
        TextView betCounter = view.findViewById(R.id.bet_counter);

        listView.setVisibility(listView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

        if (betCounter.getVisibility() != View.GONE) {
            betCounter.setVisibility(betCounter.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so the bus handlers run only while the screen is
        // resumed.
        eventBus.register(this);

        // With no events stored, either the loading view is shown and a sync starts, or the
        // no-connection view is shown when offline. onLoadFinished hides both once rows arrive.
        if (Event.countAvailableEvents(this) == 0) {
            if (new Network(this).isConnected()) {
                loadingView.setVisibility(View.VISIBLE);
                noConnectionView.setVisibility(View.GONE);
                DownstreamSyncIntentService.startSyncEvents(this);
            } else {
                loadingView.setVisibility(View.GONE);
                noConnectionView.setVisibility(View.VISIBLE);
            }
        }

        setUserCredit();
        checkRatingReminder();
        // Reloads on every resume so rows changed while paused appear. The loader exists because
        // onCreate called initLoader.
        getLoaderManager().getLoader(IltbApplication.EVENTS_LOADER_ID).forceLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Rows whose status is "closed" are left out. "start" is passed as the last argument.
        final String selection = "status != ?";
        final String[] selectionArgs = {"closed"};
        return new CursorLoader(this, "events", selection, selectionArgs, "start");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);

        // An empty result leaves the loading or no-connection view as it was and does not reveal
        // the grid.
        if (data.getCount() > 0) {
            loadingView.setVisibility(View.GONE);
            noConnectionView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference to the old cursor when the loader releases it.
        adapter.swapCursor(null);
    }

    /**
     * There are three outcomes. SUCCESS returns true. A recoverable error shows the resolution
     * dialog and returns false. Any other error finishes the activity and returns false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    @OnClick(R.id.action_rate)
    public void openRating() {
        rateBarView.setVisibility(View.GONE);
        // Marks the reminder completed, unlike closeRateBar, which only advances it to its next
        // state.
        ratingReminder.setCompletedState();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("rating bar")
                .setAction("open rating")
                .setLabel(getString(R.string.default_rate_text))
                .build());
        startRatingActivity();
    }

    @OnClick(R.id.close_rate_bar)
    public void closeRateBar() {
        rateBarView.setVisibility(View.GONE);
        ratingReminder.setNextState();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("rating bar")
                .setAction("close rating")
                .setLabel(getString(R.string.default_rate_text))
                .build());
    }

    @Subscribe
    public void onBetChanged(BetChangedEvent event) {
        // Redraws with the current cursor without running a new query.
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventChanged(EventChangedEvent event) {
        // Restarting, unlike forceLoad, discards the old loader and builds a new one through
        // onCreateLoader.
        getLoaderManager().restartLoader(IltbApplication.EVENTS_LOADER_ID, null, this);
    }

    @Subscribe
    public void onUserChanged(UserChangedEvent event) {
        setUserCredit();
        checkRatingReminder();
    }

    private void setUserCredit() {
        if (user.isloggedIn()) {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setTitle(new Money(user.getCredits()).toString());
            }
        }
    }

    private void checkRatingReminder() {
        // Each time the bar is shown, a "show rating" hit is sent. This runs on every resume and
        // user change while the reminder is due.
        if (user.isloggedIn() && ratingReminder.shouldShow()) {
            rateBarView.setVisibility(View.VISIBLE);
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("rating bar")
                    .setAction("show rating")
                    .setLabel(getString(R.string.default_rate_text))
                    .build());
        }
    }
}
