/*
 * Shows two highscore lists, one of type "profit" and one of type "point". When the layout has
 * both containers, a fragment for each type is placed side by side. Otherwise a ViewPager is used
 * with two action-bar tabs. Tab selection moves the pager, and pager swipes select the tab, so the
 * two stay in step by position.
 */
package com.lorraren.app.ui;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import com.lorraren.app.R;
import com.lorraren.app.ui.adapters.HighscorePageAdapter;

public class HighscoreActivity extends BasicDrawerActivity {
    private HighscorePageAdapter highscorePagerAdapter;
    /**
     * Kept as a field so the tab listener can reach it. It stays null in the two-container layout.
     */
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_highscore);
        // Marks this screen's entry in the drawer. The events screen uses 0.
        navigationDrawerFragment.setSelectedPosition(1);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);

        // Both containers must exist for the side-by-side layout. Otherwise the pager path is
        // tried, and nothing is shown if neither is present.
        if (findViewById(R.id.profit_highscore_container) != null && findViewById(R.id.point_highscore_container) != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // replace clears any fragment already in the container before adding the new one, so
            // the two adds go in one commit.
            transaction.replace(R.id.profit_highscore_container, buildFragment("profit"));
            transaction.replace(R.id.point_highscore_container, buildFragment("point"));
            transaction.commit();
        }
        else {
            viewPager = findViewById(R.id.pager);
            if (viewPager != null) {
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

                highscorePagerAdapter = new HighscorePageAdapter(getFragmentManager());
                viewPager.setAdapter(highscorePagerAdapter);

                ActionBar.TabListener tabListener = new ActionBar.TabListener() {
                    @Override
                    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                        // The tab position is used directly as the page index, so the tab order
                        // must match the adapter's page order.
                        viewPager.setCurrentItem(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) { }

                    @Override
                    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) { }
                };

                actionBar.addTab(actionBar.newTab().setText("GUTHABEN").setTabListener(tabListener));
                actionBar.addTab(actionBar.newTab().setText("PUNKTE").setTabListener(tabListener));

                viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // This mirrors onTabSelected and keeps the selected tab on the page that
                        // was swiped to.
                        getActionBar().setSelectedNavigationItem(position);
                    }
                });
            }
        }
    }

    /**
     * The type is stored under "highscore_type" in the arguments. HighscoreEntriesFragment reads
     * that key back in onCreateView.
     */
    private Fragment buildFragment(String highscoreType) {
        Bundle args = new Bundle();
        args.putString("highscore_type", highscoreType);
        Fragment fragment = new HighscoreEntriesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.global_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
