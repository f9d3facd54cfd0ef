package com.lorraren.app.ui;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorraren.app.CursorLoader;
import com.lorraren.app.IltbApplication;
import com.lorraren.app.Injector;
import com.lorraren.app.R;
import com.lorraren.app.events.BetChangedEvent;
import com.lorraren.app.ui.adapters.BetAdapter;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * The end-side drawer with all stored bets. It reloads them on every resume and, while resumed, on
 * each BetChangedEvent.
 */
public class BetSlipDrawerFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    @Inject
    Bus eventBus;

    private BetAdapter betAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bet_slip_drawer, container, false);

        ListView listView = rootView.findViewById(R.id.bet_slip_list);
        listView.setEmptyView(rootView.findViewById(R.id.bet_slip_empty));
        // Starts without a cursor; onLoadFinished hands it the loaded bets.
        betAdapter = new BetAdapter(getActivity(), null);
        listView.setAdapter(betAdapter);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(IltbApplication.BET_SLIP_LOADER_ID, null, this);
    }

    /**
     * The loader does not watch the table, so bets stored while this screen was in the background
     * (a placed or deleted bet) are read again here.
     */
    @Override
    public void onResume() {
        super.onResume();
        eventBus.register(this);
        getLoaderManager().getLoader(IltbApplication.BET_SLIP_LOADER_ID).forceLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Every row of the bets table, in stored order.
        return new CursorLoader(getActivity(), "bets", null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        betAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        betAdapter.swapCursor(null);
    }

    @Subscribe
    public void onBetChanged(BetChangedEvent event) {
        getLoaderManager().restartLoader(IltbApplication.BET_SLIP_LOADER_ID, null, this);
    }
}
