/*
 * Fills a BetAdapter.ViewHolder with the five text views of one bet slip row. Each view is looked
 * up by id through the ButterKnife finder and cast to TextView, and a missing id makes
 * findRequiredView fail with the given field description. reset clears the same five fields.
 */
package com.lorraren.app.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorraren.app.R;

public class BetAdapter$ViewHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final BetAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.event_title, "field 'eventTitleView'");
    target.eventTitleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.event_result, "field 'eventResultView'");
    target.eventResultView = (TextView) view;
    view = finder.findRequiredView(source, R.id.bet_option, "field 'betOptionView'");
    target.betOptionView = (TextView) view;
    view = finder.findRequiredView(source, R.id.bet_amount, "field 'betAmountView'");
    target.betAmountView = (TextView) view;
    view = finder.findRequiredView(source, R.id.bet_profit, "field 'betProfitView'");
    target.betProfitView = (TextView) view;
  }

  /**
   * Sets each view field back to null so the holder stops referencing the row's views.
   */
  public static void reset(BetAdapter.ViewHolder target) {
    target.eventTitleView = null;
    target.eventResultView = null;
    target.betOptionView = null;
    target.betAmountView = null;
    target.betProfitView = null;
  }
}
