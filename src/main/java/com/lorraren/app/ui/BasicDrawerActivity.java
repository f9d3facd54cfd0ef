/*
 * Base activity for screens that have a navigation drawer and a bet slip drawer inside one
 * DrawerLayout. Subclasses call onCreate(Bundle, int) with their layout, which injects Bus and
 * User, binds the views and sets up the drawer toggle. The action bar items open the store page,
 * the credit reload dialog, the bet slip drawer, a sync of user, bets and events, and the help
 * page. Picking a different navigation drawer entry starts the matching screen.
 */
package com.lorraren.app.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorraren.app.Injector;
import com.lorraren.app.R;
import com.lorraren.app.models.User;
import com.lorraren.app.service.DownstreamSyncIntentService;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class BasicDrawerActivity extends Activity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks {

    @InjectView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @InjectView(R.id.navigation_drawer)
    View navigationDrawerView;
    @InjectView(R.id.bet_slip_drawer)
    View betSlipDrawerView;
    @Inject
    Bus eventBus;
    @Inject
    User user;

    protected NavigationDrawerFragment navigationDrawerFragment;

    private ActionBarDrawerToggle drawerToggle;

    /**
     * Subclasses call this from their own onCreate; the layout must contain drawer_layout,
     * navigation_drawer and bet_slip_drawer, or ButterKnife.inject throws.
     */
    protected void onCreate(Bundle savedInstanceState, int layoutRes) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.inject, because the views are looked up
        // in the inflated layout.
        setContentView(layoutRes);
        Injector.inject(this);
        ButterKnife.inject(this);

        FragmentManager fragmentManager = getFragmentManager();

        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        // The fragment sits under the same id as navigationDrawerView, so both refer to the
        // navigation drawer.
        navigationDrawerFragment = (NavigationDrawerFragment) fragmentManager
                .findFragmentById(R.id.navigation_drawer);
        // Set up the drawer.
        drawerToggle = navigationDrawerFragment.setUp(R.id.navigation_drawer, drawerLayout);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // This only turns the item on; when logged out it keeps the visibility set in the menu
        // resource.
        if (user.isloggedIn()) {
            menu.findItem(R.id.action_reload_credits).setVisible(true);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home or drawer icon; closing the bet slip keeps both drawers from
        // being open at once.
        if (drawerToggle.onOptionsItemSelected(item)) {
            drawerLayout.closeDrawer(betSlipDrawerView);
            return true;
        }

        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case R.id.action_rate:
                startRatingActivity();
                return true;

            case R.id.action_reload_credits:
                new CreditReloadDialogFragment().show(getFragmentManager(), "reload");
                return true;

            case R.id.action_bet_slip:
                // Closing the navigation drawer first means only the bet slip can be open after
                // the toggle.
                drawerLayout.closeDrawer(navigationDrawerView);
                if (drawerLayout.isDrawerOpen(betSlipDrawerView)) {
                    drawerLayout.closeDrawer(betSlipDrawerView);
                } else {
                    drawerLayout.openDrawer(betSlipDrawerView);
                }
                return true;

            case R.id.action_update:

                // Three separate sync requests for the user, bets and events.
                DownstreamSyncIntentService.startSyncUser(this);
                DownstreamSyncIntentService.startSyncBets(this);
                DownstreamSyncIntentService.startSyncEvents(this);

                return true;
            case R.id.action_help:
                startActivity("http://www.app-host.example/faq");
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {

        // Picking the entry already shown does nothing, so the current screen is not started
        // again.
        if (navigationDrawerFragment.getCurrentSelectedPosition() != position) {
            Intent intent = null;
            // Positions 0 to 2 map to screens; any other position leaves intent null and nothing
            // starts.
            switch (position) {
                case 0:
                    intent = new Intent(this, EventsActivity.class);
                    break;
                case 1:
                    intent = new Intent(this, HighscoreActivity.class);
                    break;
                case 2:
                    intent = new Intent(this, ShopActivity.class);
                    break;
            }
            if (intent != null) {
                // Turns off the transition animation when moving to the new screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        }
    }

    protected void startRatingActivity() {
        // The market scheme opens this package's page in an installed store app.
        String url = "market://details?id=com.lorraren.app";
        startActivity(url);
    }

    protected void startActivity(String uri) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // When no installed app handles the URI, the call is skipped instead of throwing
        // ActivityNotFoundException.
        if (getPackageManager().queryIntentActivities(viewIntent, 0).size() > 0) {
            startActivity(viewIntent);
        }
    }
}
