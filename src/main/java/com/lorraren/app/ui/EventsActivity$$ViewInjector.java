/*
 * Binds the events screen's views and click handlers from a layout source. The drawer parent's
 * views are bound first, then four views are stored in fields, and the rate and close buttons get
 * click listeners that call back into the screen. reset clears the stored fields.
 */
package com.lorraren.app.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lorraren.app.R;

public class EventsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EventsActivity target, Object source) {
    // The parent's views come first so that the drawer fields are set before this screen's own.
    BasicDrawerActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails instead of returning null when an id is missing. The text names the
    // field for that error message.
    view = finder.findRequiredView(source, R.id.rate_bar, "field 'rateBarView'");
    target.rateBarView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.loading, "field 'loadingView'");
    target.loadingView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.no_connection, "field 'noConnectionView'");
    target.noConnectionView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.events, "field 'gridView'");
    target.gridView = (GridView) view;
    // The button view is not stored. Only its listener keeps a reference to the target.
    view = finder.findRequiredView(source, R.id.action_rate, "method 'openRating'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.openRating();
      }
    });
    view = finder.findRequiredView(source, R.id.close_rate_bar, "method 'closeRateBar'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.closeRateBar();
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners stay attached to their views.
   */
  public static void reset(EventsActivity target) {
    BasicDrawerActivity$$ViewInjector.reset(target);
    target.rateBarView = null;
    target.loadingView = null;
    target.noConnectionView = null;
    target.gridView = null;
  }
}
