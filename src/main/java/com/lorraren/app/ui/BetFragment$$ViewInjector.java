/*
 * Copies each view of the BetFragment layout into the fragment's matching field and wires the
 * submit and delete buttons to the fragment's submitBet and deleteBet methods. inject has to run
 * after the layout is inflated, because every lookup goes through the given source. reset clears
 * the same ten fields, so the fragment holds no views afterwards.
 */
package com.lorraren.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorraren.app.R;

/**
 * Binds the views and click listeners of {@link com.lorraren.app.ui.BetFragment}.
 */
public class BetFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BetFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is not in the source tree, so
    // every id listed here must exist in whatever layout is passed in. The cast after each lookup
    // also fails if that view is a different widget type.
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBarView'");
    target.progressBarView = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.no_connection, "field 'noConnectionView'");
    target.noConnectionView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.container, "field 'containerView'");
    target.containerView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.bet_option_text, "field 'betOptionTextView'");
    target.betOptionTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.message_box, "field 'messageBoxView'");
    target.messageBoxView = (TextView) view;
    view = finder.findRequiredView(source, R.id.odds, "field 'oddsView'");
    target.oddsView = (TextView) view;
    view = finder.findRequiredView(source, R.id.profit, "field 'profitView'");
    target.profitView = (TextView) view;
    view = finder.findRequiredView(source, R.id.amount, "field 'amountInput'");
    target.amountInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.submit_bet_button, "field 'submitBetButton' and method 'submitBet'");
    target.submitBetButton = (Button) view;
    // The listener captures the final target, so a click calls submitBet on the fragment instance
    // that was injected, even after reset has cleared the field.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View view) {
          target.submitBet();
        }
      });
    view = finder.findRequiredView(source, R.id.delete_bet_button, "field 'deleteBetButton' and method 'deleteBet'");
    target.deleteBetButton = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View view) {
          target.deleteBet();
        }
      });
  }

  public static void reset(BetFragment target) {
    target.progressBarView = null;
    target.noConnectionView = null;
    target.containerView = null;
    target.betOptionTextView = null;
    target.messageBoxView = null;
    target.oddsView = null;
    target.profitView = null;
    target.amountInput = null;
    target.submitBetButton = null;
    target.deleteBetButton = null;
  }
}
