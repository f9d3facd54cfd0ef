/*
 * Supplies a two-page pager with one HighscoreEntriesFragment per highscore type, passed to it as
 * the highscore_type argument.
 */
package com.lorraren.app.ui.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;

import com.lorraren.app.ui.HighscoreEntriesFragment;

public class HighscorePageAdapter extends FragmentPagerAdapter {

    public HighscorePageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = new HighscoreEntriesFragment();
        Bundle args = new Bundle();

        // Page 0 gets profit and page 1 gets point, the two types HighscoreAdapter formats. Any
        // other position falls back to profit, although getCount limits positions to 0 and 1.
        switch(position) {
            case 0:
                args.putString("highscore_type", "profit");
                break;

            case 1:
                args.putString("highscore_type", "point");
                break;

            default:
                args.putString("highscore_type", "profit");
                break;
        }

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

}
