/*
 * Lists the bet options of one event and hands the option the user taps to the host activity. The
 * options arrive as a JSON array in the arguments. A loader over the local bets table for the same
 * event supplies a cursor, which is passed to the adapter through setBetsCursor. A BetChangedEvent
 * makes the list redraw, but only while the fragment is between onResume and onPause.
 */
package com.lorraren.app.ui;

import android.app.Activity;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lorraren.app.CursorLoader;
import com.lorraren.app.IltbApplication;
import com.lorraren.app.Injector;
import com.lorraren.app.R;
import com.lorraren.app.events.BetChangedEvent;
import com.lorraren.app.models.Event;
import com.lorraren.app.ui.adapters.BetOptionAdapter;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;

public class BetOptionsFragment extends ListFragment
    implements LoaderManager.LoaderCallbacks<Cursor> {

  @InjectView(R.id.event_title) TextView eventTitleView;
  @InjectView(R.id.event_info)  TextView eventInfoView;
  @InjectView(android.R.id.list) ListView  listView;

  @Inject Bus eventBus;
  @Inject Tracker tracker;

  private BetOptionAdapter adapter;

  private Long        eventId;
  private String      eventExtId;

  private String      eventTitle;
  private String      eventInfo;
  private JSONArray   betOptions;
  private Boolean     eventIsLocked;
  private Event       event;

  /**
   * Set in onAttach to the host activity, which receives each tapped option.
   */
  private OnBetOptionSelectedListener callback;

  /**
   * Receives the event's local id, its external id and the tapped option as text; that text is the
   * adapter item's toString().
   */
  public interface OnBetOptionSelectedListener {
    public void onBetOptionSelected(Long eventId, String eventExtId, String betOption);
  }

  /**
   * The host activity must implement OnBetOptionSelectedListener, or attaching fails with a
   * ClassCastException naming that activity.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      callback = (OnBetOptionSelectedListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString()
          + " must implement OnBetOptionSelectedListener");
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Injector.inject(this);

    try {
      // Missing keys give 0, null or false from the Bundle getters. A BET_OPTIONS string that does
      // not parse leaves betOptions null and eventIsLocked unread.
      eventId       = getArguments().getLong("com.lorraren.app.extra.EVENT_ID");
      eventExtId    = getArguments().getString("com.lorraren.app.extra.EVENT_EXT_ID");
      eventTitle    = getArguments().getString("com.lorraren.app.extra.EVENT_TITLE");
      eventInfo     = getArguments().getString("com.lorraren.app.extra.EVENT_INFO");
      betOptions    = new JSONArray(getArguments().getString("com.lorraren.app.extra.BET_OPTIONS"));
      eventIsLocked = getArguments().getBoolean("com.lorraren.app.extra.EVENT_IS_LOCKED");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    tracker.setScreenName("com.lorraren.app.ui.BetOptionsFragment");
    tracker.send(new HitBuilders.AppViewBuilder().build());
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_bet_options, container, false);
    ButterKnife.inject(this, rootView);

    eventTitleView.setText(eventTitle);
    eventInfoView.setText(eventInfo);

    // A locked event keeps its title and info visible but hides the list. INVISIBLE, unlike GONE,
    // keeps the list's space in the layout.
    if (eventIsLocked) {
      listView.setVisibility(View.INVISIBLE);
    }

    return rootView;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The adapter starts without a bets cursor. onLoadFinished supplies one once the loader has
    // queried the local bets.
    adapter = new BetOptionAdapter(getActivity(), null, betOptions);
    setListAdapter(adapter);

    // The loader id must differ from any other loader of this fragment's LoaderManager.
    getLoaderManager().initLoader(IltbApplication.BET_OPTIONS_LOADER_ID, null, this);
  }

  @Override public void onResume() {
    super.onResume();
    eventBus.register(this);
  }

  @Override public void onPause() {
    super.onPause();
    eventBus.unregister(this);
  }

  @Override public void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);
    // position indexes the adapter, so the option passed on is the one drawn in the tapped row.
    callback.onBetOptionSelected(eventId, eventExtId, adapter.getItem(position).toString());
  }

  @Override public Loader<Cursor> onCreateLoader(int requestCode, Bundle bundle) {
    // Selects the local bets whose ext_event_id equals this event's external id, passed as a bound
    // argument.
    String where = "ext_event_id = ?";
    String[] whereArgs = { String.valueOf(eventExtId) };
    return new CursorLoader(getActivity(), "bets", where, whereArgs);
  }

  @Override public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
    adapter.setBetsCursor(cursor);
  }

  @Override public void onLoaderReset(Loader<Cursor> cursorLoader) { }

  @Subscribe public void onBetChanged(BetChangedEvent betChangedEvent) {
    // Only asks the list to redraw with the adapter's current data; the cursor is not reloaded
    // here.
    adapter.notifyDataSetChanged();
  }
}
