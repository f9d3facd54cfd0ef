/*
 * Fills the three view fields of BetOptionsFragment from the inflated tree in inject and sets them
 * back to null in reset. The list uses the platform id android.R.id.list, which ListFragment looks
 * up for its list.
 */
package com.lorraren.app.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorraren.app.R;

/**
 * Binds the views of {@link com.lorraren.app.ui.BetOptionsFragment}.
 */
public class BetOptionsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BetOptionsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.event_title, "field 'eventTitleView'");
    target.eventTitleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.event_info, "field 'eventInfoView'");
    target.eventInfoView = (TextView) view;
    // Each lookup fails with the quoted description when its id is missing.
    view = finder.findRequiredView(source, android.R.id.list, "field 'listView'");
    target.listView = (ListView) view;
  }

  public static void reset(BetOptionsFragment target) {
    target.eventTitleView = null;
    target.eventInfoView = null;
    target.listView = null;
  }
}
