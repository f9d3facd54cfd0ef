/*
 * Shows open events in a ViewPager fed by a cursor loader and, when the container is visible, a
 * bet fragment beside it. onCreate reads the page and any bet option from the intent or saved
 * state, then starts the loader. onLoadFinished gives the cursor to the adapter and moves to
 * currentPage, which onPageSelected keeps current. Registering with the bus only while resumed
 * lets onUserChanged refresh the credits title.
 */
package com.lorraren.app.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorraren.app.CursorLoader;
import com.lorraren.app.IltbApplication;
import com.lorraren.app.Injector;
import com.lorraren.app.R;
import com.lorraren.app.events.UserChangedEvent;
import com.lorraren.app.models.User;
import com.lorraren.app.ui.adapters.EventPageAdapter;
import com.lorraren.app.ui.helpers.Money;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class EventActivity extends Activity 
	implements
	        LoaderManager.LoaderCallbacks<Cursor>,
	        ViewPager.OnPageChangeListener,
	        BetOptionsFragment.OnBetOptionSelectedListener
{
	public static final String EXTRA_CURRENT_PAGE = "com.lorraren.app.extra.CURRENT_PAGE";
	public static final String EXTRA_EVENT_TITLE = "com.lorraren.app.extra.EVENT_TITLE";
	public static final String EXTRA_EVENT_IS_LOCKED = "com.lorraren.app.extra.EVENT_IS_LOCKED";
	public static final String EXTRA_EVENT_INFO = "com.lorraren.app.extra.EVENT_INFO";
	public static final String EXTRA_EVENT_ID = "com.lorraren.app.extra.EVENT_ID";
	public static final String EXTRA_EVENT_EXT_ID = "com.lorraren.app.extra.EVENT_EXT_ID";
	public static final String EXTRA_BET_OPTION = "com.lorraren.app.extra.BET_OPTION";
	public static final String EXTRA_BET_OPTIONS = "com.lorraren.app.extra.BET_OPTIONS";

	@InjectView(R.id.pager) ViewPager viewPager;
	@InjectView(R.id.container) FrameLayout containerView;

	@Inject User user;
	@Inject Bus eventBus;

	private boolean isDualPane;
	/**
	 * Set only from the intent, to -1 when the extra is missing; it is used as the event id in the
	 * first bet fragment's arguments.
	 */
	private Long selectedEventId;

	// index of the page shown in the pager
	private int currentPage;
	private EventPageAdapter eventPageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event);
                
		// Injection fills user and eventBus, which the menu and bet handlers read. ButterKnife
		// binds viewPager and containerView, which the next lines use, so it must follow
		// setContentView.
		Injector.inject(this);
		ButterKnife.inject(this);
                
		eventPageAdapter = new EventPageAdapter(getFragmentManager(), this);

		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(eventPageAdapter);

		// On restore only currentPage comes back. isDualPane follows the layout's container and no
		// bet fragment is committed here.
		if (savedInstanceState != null) {
			currentPage = savedInstanceState.getInt(EXTRA_CURRENT_PAGE);
			isDualPane = containerView.getVisibility() == View.VISIBLE;
		} else {
			Intent intent = getIntent();
			// When there is no intent, currentPage stays 0, isDualPane stays false and no bet
			// fragment is added.
			if (intent != null) {
				selectedEventId = intent.getLongExtra(EXTRA_EVENT_ID, -1);
				currentPage = intent.getIntExtra(EXTRA_CURRENT_PAGE, 0);

				String betOption = getIntent().getStringExtra(EXTRA_BET_OPTION);
				Bundle arguments = null;
				// A bet option forces the container visible even on a single-pane layout, so the
				// branch below commits a fragment with these arguments. Without one, arguments
				// stay null, and a container the layout shows gets a fragment with no arguments.
				if (betOption != null) {
					arguments = new Bundle();
					arguments.putLong(EXTRA_EVENT_ID, selectedEventId);
					arguments.putString(EXTRA_EVENT_EXT_ID, getIntent().getStringExtra(EXTRA_EVENT_EXT_ID));
					arguments.putString(EXTRA_BET_OPTION, betOption);
					containerView.setVisibility(View.VISIBLE);
				}

				// tablet mode - check if we have a bet fragment and we need to commit it to the transaction
				if (containerView.getVisibility() == View.VISIBLE) {
					commitBetFragment(arguments, false);
					isDualPane = true;
				} else
					isDualPane = false;
			}
		}

		// restartLoader discards any earlier loader with this id.
		getLoaderManager().restartLoader(IltbApplication.EVENT_LOADER_ID, null, this);
	}

	public boolean isDualPane() {
		return isDualPane;
	}

	/**
	 * replace swaps out whatever fragment is already in the container; when addToBackStack is
	 * true, popping the stack brings the previous content back.
	 */
	private void commitBetFragment(Bundle arguments, boolean addToBackStack) {
		BetFragment fragment = new BetFragment();
		if (arguments != null)
			fragment.setArguments(arguments);

		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.container, fragment);
		if (addToBackStack)
			transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		// Registering here and unregistering in onPause keeps onUserChanged from running while the
		// activity is paused.
		eventBus.register(this);
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		eventBus.unregister(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			// The title shows the user's credits through Money only when the user is logged in;
			// otherwise the default title stays.
			if (user.isloggedIn())
				actionBar.setTitle((new Money(user.getCredits())).toString());
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) 
	{
		savedInstanceState.putInt(EXTRA_CURRENT_PAGE, currentPage);
                
		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// This ID represents the Home or Up button.
			case android.R.id.home:
				// in the case the bet Fragment is visible and we have something in the BackStack, go back, otherwise
				// goto the EventsActivity
				if (containerView.getVisibility() == View.VISIBLE && getFragmentManager().getBackStackEntryCount() > 0) {
					getFragmentManager().popBackStack();
				} else {
					Intent i = new Intent(this, EventsActivity.class);
					// CLEAR_TOP with SINGLE_TOP returns to an existing EventsActivity and closes
					// the activities above it, instead of stacking a new one.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(i);
				}

				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The ? is filled from selectionArgs, so rows whose status is closed are left out; rows
		// come ordered by start.
		String selection = "status != ?";
		String[] selectionArgs = { "closed" };

		return new CursorLoader(this, "events", selection, selectionArgs, "start");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		eventPageAdapter.setEvents(cursor);
		// The page moves only after the adapter has the cursor, so a restored page index or one
		// from the intent can be reached. Each later load re-applies the page last selected.
		viewPager.setCurrentItem(currentPage);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Passing null drops the adapter's hold on the cursor that the loader is releasing.
		eventPageAdapter.setEvents(null);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Tracks the visible page, so onSaveInstanceState, the next onLoadFinished and each bet
		// fragment's arguments use it.
		currentPage = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onBetOptionSelected(Long eventId, String eventExtId, String betOption) {
		// check for user first
		if (user.isloggedIn()) {
			Bundle arguments = new Bundle();
			arguments.putLong(EXTRA_EVENT_ID, eventId);
			arguments.putString(EXTRA_EVENT_EXT_ID, eventExtId);
			arguments.putString(EXTRA_BET_OPTION, betOption);
			arguments.putInt(EXTRA_CURRENT_PAGE, currentPage);

			// only add to the back stack when not in dual pane mode
			commitBetFragment(arguments,!isDualPane());
			// The container is made visible after the commit, so a single-pane layout also shows
			// the bet fragment. isDualPane is not changed, so later selections still go on the
			// back stack.
			containerView.setVisibility(View.VISIBLE);
		} else {
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
		}
	}

	@Subscribe
	public void onUserChanged(UserChangedEvent event) 
	{
		// This runs only between onResume and onPause, and it reads the credits from the injected
		// user, not from the event.
		ActionBar actionBar = getActionBar();
		if (actionBar != null)
			actionBar.setTitle((new Money(user.getCredits())).toString());
	}
}
