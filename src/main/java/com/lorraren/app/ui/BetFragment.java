/*
 * Shows one bet option of an event, lets the user enter a stake and see the possible profit, and
 * creates, updates or deletes the matching bet on the server. onCreate reads the arguments and any
 * locally stored bet for this option, and onCreateView fills the form. submitBet or deleteBet then
 * send a Volley request whose reply comes back to onResponse or onErrorResponse. A successful
 * place or delete posts a BetEvent on the bus, which this fragment itself receives in onPlacedBet,
 * but only while it is registered between onResume and onPause.
 */
package com.lorraren.app.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lorraren.app.Injector;
import com.lorraren.app.R;
import com.lorraren.app.events.BetEvent;
import com.lorraren.app.helpers.BetAmountValidator;
import com.lorraren.app.helpers.MessageBox;
import com.lorraren.app.models.Bet;
import com.lorraren.app.models.User;
import com.lorraren.app.service.DownstreamSyncIntentService;
import com.lorraren.app.ui.helpers.Money;
import com.lorraren.app.util.Network;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own Volley listener and error listener for submitBet requests and as the TextWatcher
 * of amountInput, so all of those callbacks share the fragment's fields.
 */
public class BetFragment extends Fragment implements
    Response.Listener<String>, Response.ErrorListener, TextWatcher {

  @InjectView(R.id.progress_bar)      ProgressBar progressBarView;
  @InjectView(R.id.no_connection)     LinearLayout noConnectionView;
  @InjectView(R.id.container)         ScrollView containerView;
  @InjectView(R.id.bet_option_text)   TextView betOptionTextView;
  @InjectView(R.id.message_box)       TextView messageBoxView;
  @InjectView(R.id.odds)              TextView oddsView;
  @InjectView(R.id.profit)            TextView profitView;
  @InjectView(R.id.amount)            EditText amountInput;
  @InjectView(R.id.submit_bet_button) Button submitBetButton;
  @InjectView(R.id.delete_bet_button) Button deleteBetButton;

  @Inject RequestQueue requestQueue;
  @Inject Bus          eventBus;
  @Inject User         user;
  @Inject Tracker      tracker;

  /**
   * eventId and currentPage are only read back in onPlacedBet, to reopen EventActivity at the same
   * event and page.
   */
  private Long eventId;
  private int currentPage;

  private String     eventExtId;
  private Float      odds;
  private JSONObject betOption;

  /**
   * Non-null when a bet for this event and option already exists locally. That puts the form into
   * edit mode and makes submitBet send a PUT instead of a POST.
   */
  private Bet currentBet;

  private MessageBox messageBox;

  private DecimalFormat decimalFormat;

  /**
   * Kept as a field so that the anonymous StringRequest in submitBet can return it from getParams.
   */
  private Map<String, String> params;

  private Toast successToast;
  private Toast deleteToast;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection has to happen before the tracker calls below and before onResume uses eventBus.
    Injector.inject(this);

    decimalFormat = new DecimalFormat("###.##");

    Bundle arguments = getArguments();
    if (arguments != null) {
      try {
        // A missing event id falls back to -1 and a missing page to 0. A BET_OPTION string that
        // does not parse leaves betOption null, so onCreateView shows the select-option hint.
        eventId      = arguments.getLong("com.lorraren.app.extra.EVENT_ID", -1);
        eventExtId   = arguments.getString("com.lorraren.app.extra.EVENT_EXT_ID");
        currentPage  = arguments.getInt("com.lorraren.app.extra.CURRENT_PAGE", 0);
        betOption    = new JSONObject(arguments.getString("com.lorraren.app.extra.BET_OPTION"));

        odds = new Float(betOption.getString("odds"));
        currentBet = Bet.findByExtEventIdAndBetOptionId(
            getActivity(), eventExtId, betOption.getString("id")
        );
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    tracker.setScreenName("com.lorraren.app.ui.BetFragment");
    tracker.send(new HitBuilders.AppViewBuilder().build());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_bet, container, false);
    // The views must be bound before MessageBox wraps messageBoxView and before the listener and
    // setters below run.
    ButterKnife.inject(this, rootView);
    messageBox = new MessageBox(messageBoxView);

    // Registered before the prefill below, so setting amountInput's text for an existing bet also
    // runs afterTextChanged. The explicit profit set right after that then replaces the value it
    // computed.
    amountInput.addTextChangedListener(this);

    if (betOption != null) {
      try {
        betOptionTextView.setText(betOption.getString("text").toUpperCase());
        oddsView.setText(betOption.getString("odds"));
        submitBetButton.setEnabled(true);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      betOptionTextView.setText(getString(R.string.hint_select_bet_option));
    }

    if (currentBet != null) {
      deleteBetButton.setEnabled(true);
      // Both the amount and the profit are derived from the stored bet amount and converted
      // through Money for display. For the profit, the stored amount is multiplied by odds before
      // the conversion.
      amountInput.setText(String.valueOf(new Money(currentBet.getAmount().intValue()).toFloat()));
      profitView.setText(
          String.valueOf(new Money(currentBet.getAmount().intValue() * odds.floatValue()).toFloat())
      );
    }

    initAmountButtons(rootView);

    return rootView;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The toasts are built here, once the activity exists, and onPlacedBet shows them after a
    // successful place or delete.
    successToast = Toast.makeText(getActivity(), R.string.bet_successfully, Toast.LENGTH_SHORT);
    deleteToast  = Toast.makeText(getActivity(), R.string.toast_bet_deleted, Toast.LENGTH_SHORT);
  }

  @Override public void onResume() {
    super.onResume();
    // Bus events reach onPlacedBet only while the fragment is registered, and that includes the
    // BetEvent this fragment posts itself. A reply that arrives while the fragment is paused
    // therefore saves the bet but does not navigate.
    eventBus.register(this);
  }

  @Override public void onPause() {
    super.onPause();
    eventBus.unregister(this);
  }

  private void initAmountButtons(View rootView) {
    rootView.findViewById(R.id.amount_button_10)
        .setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // Each quick button adds its step to the current amount through incAmount. Setting the
            // text fires afterTextChanged, which updates the profit.
            amountInput.setText(BetFragment.this.incAmount(10));
          }
        });

    rootView.findViewById(R.id.amount_button_50)
        .setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            amountInput.setText(BetFragment.this.incAmount(50));
          }
        });

    rootView.findViewById(R.id.amount_button_100)
        .setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            amountInput.setText(BetFragment.this.incAmount(100));
          }
        });

    rootView.findViewById(R.id.amount_button_all_in)
        .setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // All in replaces the amount instead of adding to it, using the user's whole credit
            // balance converted through Money.
            amountInput.setText(String.valueOf(new Money(user.getCredits()).toFloat()));
          }
        });
  }

  /** Returns the entered amount increased by {@code inc}, or null if the input is not a number. */
  public String incAmount(int inc) {
    // Starts from zero, so an empty field plus 10 gives "10.0" and "12.5" plus 50 gives "62.5".
    // Text like "abc" makes parseFloat throw, which leaves amount null.
    Float res = 0.00f;
    String amount = null;
    try {
      if (!amountInput.getText().toString().isEmpty()) {
        res = Float.parseFloat(amountInput.getText().toString());
      }
      amount = String.valueOf(res + inc);
    } catch (NumberFormatException ignored) { }
    return amount;
  }

  /**
   * Handles both create and update. BetEvent("place") is posted only after the server's bet is
   * saved locally, and that event drives sync and navigation. A reply that can't be read or saved
   * brings the form back with the error, as a failed request does.
   */
  @Override public void onResponse(String response) {
    try {
      JSONObject data = new JSONObject(response);
      if (data != null) {
        Bet bet = new Bet(getActivity(), data);
        if (bet.save()) {
          eventBus.post(new BetEvent("place"));
        } else {
          onErrorResponse(new VolleyError());
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
      onErrorResponse(new VolleyError(e));
    }
  }

  @Override public void onErrorResponse(VolleyError error) {
    // Brings the form back and hides the spinner, but leaves noConnectionView as it is. Failed
    // delete requests also end here.
    messageBox.showErrorMessage(R.string.bet_error_general);
    containerView.setVisibility(View.VISIBLE);
    progressBarView.setVisibility(View.GONE);
  }

  @OnClick(R.id.submit_bet_button) void submitBet() {
    BetAmountValidator betAmountValidator;
    // When editing, the stake already held by currentBet is added to the credits for validation.
    // With 500 credits and an existing bet of 200, amounts up to 700 pass, because the new amount
    // replaces the old one.
    if (currentBet == null) {
      betAmountValidator = new BetAmountValidator(getActivity(), user.getCredits());
    } else {
      betAmountValidator =
          new BetAmountValidator(
              getActivity(), user.getCredits() + currentBet.getAmount().intValue()
          );
    }

    if (betAmountValidator.isValid(amountInput.getText().toString())) {
      try {
        // A fresh map is built for each submit. The amount is sent as the value of Money's cents()
        // for the entered text, not as it was typed.
        params = new HashMap<String, String>();
        params.put("token", user.getToken());
        params.put("bet[event_id]", eventExtId);
        params.put("bet[option_id]", betOption.getString("id"));
        params.put(
            "bet[amount]",
            String.valueOf(Money.valueOf(amountInput.getText().toString()).cents())
        );
      } catch (JSONException e) {
        e.printStackTrace();
      }

      String url;
      int method;
      // With no stored bet, a POST to the bets collection creates one. Otherwise a PUT to the
      // bet's server id updates it.
      if (currentBet == null) {
        method = Request.Method.POST;
        url    = "https://www.wager-app.example/api/v1/bets";
      } else {
        method = Request.Method.PUT;
        url    = "https://www.wager-app.example/api/v1/bets/" + currentBet.getExtId();
      }

      // Without a connection nothing is sent, and the form is replaced by the no-connection view.
      // No code here hides that view again.
      if (new Network(getActivity()).isConnected()) {
        containerView.setVisibility(View.GONE);
        progressBarView.setVisibility(View.VISIBLE);

        // Volley sends the fields that getParams returns, and both the reply and any error come
        // back to this fragment as listener.
        StringRequest request = new StringRequest(method, url, this, this) {
          @Override public Map<String, String> getParams() {
            return params;
          }
        };

        requestQueue.add(request);
      } else {
        containerView.setVisibility(View.GONE);
        progressBarView.setVisibility(View.GONE);
        noConnectionView.setVisibility(View.VISIBLE);
      }
    } else {
      messageBox.showErrorMessage(betAmountValidator.getMessage());
    }
  }

  @OnClick(R.id.delete_bet_button) void deleteBet() {
    if (new Network(getActivity()).isConnected()) {
      containerView.setVisibility(View.GONE);
      progressBarView.setVisibility(View.VISIBLE);
      // For a delete, the token goes in the query string instead of through getParams. A
      // successful reply deletes the local row before BetEvent("delete") is posted.
      StringRequest request = new StringRequest(
          Request.Method.DELETE,
          "https://www.wager-app.example/api/v1/bets/" + currentBet.getExtId() + "?token=" + user.getToken(),
          new Response.Listener<String>() {
            @Override public void onResponse(String response) {
              if (currentBet.delete()) {
                eventBus.post(new BetEvent("delete"));
              }
            }
          },
          this);

      requestQueue.add(request);
    } else {
      containerView.setVisibility(View.GONE);
      progressBarView.setVisibility(View.GONE);
      noConnectionView.setVisibility(View.VISIBLE);
    }
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

  /**
   * Recomputes profit as amount times odds; 20 at odds 1.75 shows "35". Empty or unparseable text
   * or null odds clears the profit.
   */
  @Override public void afterTextChanged(Editable s) {
    try {
      // Any edit first clears the message that is currently shown.
      messageBox.clear();

      if (!s.toString().isEmpty()) {
        Float amount = new Float(s.toString());
        profitView.setText(decimalFormat.format(amount * odds.floatValue()));
      } else {
        profitView.setText("");
      }
    } catch (NumberFormatException | NullPointerException e) {
      profitView.setText("");
    }
  }

  /**
   * Handles both outcomes: it starts a user sync and shows the toast that matches the event type.
   * It then starts EventActivity with the saved event id and page, using CLEAR_TOP so that an
   * existing EventActivity in the task is brought forward and the screens above it close.
   */
  @Subscribe public void onPlacedBet(BetEvent betEvent) {
    DownstreamSyncIntentService.startSyncUser(getActivity());

    // Other event types show no toast but still navigate.
    if (betEvent.getType().compareTo("place") == 0)       successToast.show();
    else if (betEvent.getType().compareTo("delete") == 0) deleteToast.show();

    Intent intent = new Intent(getActivity(), EventActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("com.lorraren.app.extra.EVENT_ID", eventId);
    intent.putExtra("com.lorraren.app.extra.CURRENT_PAGE", currentPage);
    startActivity(intent);
  }
}
