/*
 * Binds the activity's drawer layout and its two drawer views to the views with matching ids in
 * the given source, and clears those fields again.
 */
package com.lorraren.app.ui;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.lorraren.app.R;

public class BasicDrawerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorraren.app.ui.BasicDrawerActivity target, Object source) {
    View view;
    // findRequiredView throws if the id is not found; the quoted field text goes into that error
    // message.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = (DrawerLayout) view;
    view = finder.findRequiredView(source, R.id.navigation_drawer, "field 'navigationDrawerView'");
    target.navigationDrawerView = view;
    view = finder.findRequiredView(source, R.id.bet_slip_drawer, "field 'betSlipDrawerView'");
    target.betSlipDrawerView = view;
  }

  /**
   * Nulls the fields so the activity stops holding views after they are torn down.
   */
  public static void reset(com.lorraren.app.ui.BasicDrawerActivity target) {
    target.drawerLayout = null;
    target.navigationDrawerView = null;
    target.betSlipDrawerView = null;
  }
}
