package com.lorraren.app.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorraren.app.Injector;
import com.lorraren.app.R;
import com.lorraren.app.models.User;

import javax.inject.Inject;

/**
 * The start-side drawer: a profile link on top of the screen entries (0 events, 1 highscore,
 * 2 shop). A list click only closes the drawer and hands the position to the hosting activity,
 * which must implement NavigationDrawerCallbacks; the entry of the current screen is marked
 * through setSelectedPosition.
 */
public class NavigationDrawerFragment extends Fragment {

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    @Inject
    User user;

    private NavigationDrawerCallbacks callbacks;
    private DrawerLayout drawerLayout;
    private View fragmentContainerView;
    private ListView drawerListView;
    private TextView profileView;

    /**
     * -1 until the hosting screen marks its entry.
     */
    private int currentSelectedPosition = -1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at once if the host cannot receive the drawer's clicks.
        callbacks = (NavigationDrawerCallbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        drawerListView = rootView.findViewById(R.id.drawer_list);
        drawerListView.setAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_activated_1,
                getResources().getStringArray(R.array.navigation_entries)));
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The screen stays as it is, so its own entry keeps the mark; the callback decides
                // whether another screen opens.
                setSelectedPosition(currentSelectedPosition);
                closeDrawer();
                callbacks.onNavigationDrawerItemSelected(position);
            }
        });

        // Without a USER_ID extra UserActivity loads the signed-in user's own profile.
        profileView = rootView.findViewById(R.id.drawer_profile);
        profileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDrawer();
                startActivity(new Intent(getActivity(),
                        user.isloggedIn() ? UserActivity.class : LoginActivity.class));
            }
        });

        return rootView;
    }

    /**
     * The label follows sign-in and sign-out that happened while another screen was in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        profileView.setText(user.isloggedIn() ? R.string.drawer_my_profile : R.string.drawer_sign_in);
    }

    /**
     * Ties this drawer to the activity's DrawerLayout and action bar. fragmentId is the id of
     * this fragment's view, the drawer that closes after a click.
     */
    public ActionBarDrawerToggle setUp(int fragmentId, DrawerLayout drawerLayout) {
        this.fragmentContainerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        final ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(),
                drawerLayout, R.drawable.ic_drawer, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        // The indicator is synced once the layout has restored which drawers are open.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
        return drawerToggle;
    }

    public int getCurrentSelectedPosition() {
        return currentSelectedPosition;
    }

    /**
     * Marks the entry of the current screen. It does not call the callback.
     */
    public void setSelectedPosition(int position) {
        currentSelectedPosition = position;
        if (drawerListView != null && position >= 0) {
            drawerListView.setItemChecked(position, true);
        }
    }

    private void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(fragmentContainerView);
        }
    }
}
