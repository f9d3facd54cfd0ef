/*
 * Fills and clears the view fields of an EventAdapter.ViewHolder. inject looks up seven views by
 * id in the given source through the ButterKnife finder and casts each one to its field's type.
 * reset sets the same seven fields back to null.
 */
package com.lorraren.app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorraren.app.R;

public class EventAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EventAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the description string puts the field
    // name in the message. Binding stops at the first missing id instead of leaving a null field
    // behind unnoticed. A view of the wrong type fails at the cast instead.
    view = finder.findRequiredView(source, R.id.event_image, "field 'imageView'");
    target.imageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.home_team_name, "field 'homeTeamNameView'");
    target.homeTeamNameView = (TextView) view;
    view = finder.findRequiredView(source, R.id.away_team_name, "field 'awayTeamNameView'");
    target.awayTeamNameView = (TextView) view;
    view = finder.findRequiredView(source, R.id.info, "field 'infoView'");
    target.infoView = (TextView) view;
    view = finder.findRequiredView(source, R.id.bet_counter, "field 'betCounterView'");
    target.betCounterView = (TextView) view;
    view = finder.findRequiredView(source, R.id.bet_list, "field 'betListView'");
    target.betListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.event_container, "field 'eventContainerView'");
    target.eventContainerView = (RelativeLayout) view;
  }

  /**
   * Drops the holder's references to the row's views, leaving every field null as it was before
   * inject.
   */
  public static void reset(EventAdapter.ViewHolder target) {
    target.imageView = null;
    target.homeTeamNameView = null;
    target.awayTeamNameView = null;
    target.infoView = null;
    target.betCounterView = null;
    target.betListView = null;
    target.eventContainerView = null;
  }
}
