/*
 * Binds a BetOptionAdapter.ViewHolder's odds and text views by id through the ButterKnife finder,
 * casting each to TextView, and reset nulls both fields again.
 */
package com.lorraren.app.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorraren.app.R;

public class BetOptionAdapter$ViewHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final BetOptionAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails with the field description if the row layout lacks the id.
    view = finder.findRequiredView(source, R.id.bet_option_odds, "field 'betOptionOddsView'");
    target.betOptionOddsView = (TextView) view;
    view = finder.findRequiredView(source, R.id.bet_option_text, "field 'betOptionTextView'");
    target.betOptionTextView = (TextView) view;
  }

  public static void reset(BetOptionAdapter.ViewHolder target) {
    target.betOptionOddsView = null;
    target.betOptionTextView = null;
  }
}
