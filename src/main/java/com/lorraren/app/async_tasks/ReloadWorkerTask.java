/*
 * Runs a two-step purchase off the UI thread. It places an order for a fixed article using the
 * user's token, posts the returned order id to a wallet payment endpoint, and hands the parsed
 * JSON reply to the UI thread. onPreExecute shows the progress bar and hides the info view.
 * onPostExecute shows the reply's message in the success colour, starts a user sync and dismisses
 * the dialog. A null result instead shows a generic error in the error colour. The views are held
 * only weakly, so each UI step checks them for null and skips its updates when one has been
 * collected.
 */
package com.lorraren.app.async_tasks;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.kevinsawicki.http.HttpRequest;
import com.lorraren.app.Injector;
import com.lorraren.app.R;
import com.lorraren.app.models.User;
import com.lorraren.app.service.DownstreamSyncIntentService;
import com.squareup.otto.Bus;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ReloadWorkerTask extends AsyncTask<Void, Void, JSONObject> {
    private Context context;
    private AlertDialog dialog;
    @Inject User user;
    @Inject Bus eventBus;
    /**
     * Weak references let the views be garbage-collected while the request is running, so they
     * must be re-read and null-checked before each use.
     */
    private final WeakReference<TextView> messageBoxViewReference;
    private final WeakReference<ProgressBar> progressBarViewReference;
    private final WeakReference<TextView> infoViewReference;

    private static final String URL_ORDER = "https://www.app-backend.example/api/v1/orders";
    private static final String URL_PURCHASE = "https://www.app-backend.example/api/v1/payment_gateways/wallet_gateway";
    private static final String ARTICLE_ID = "52a5c0a863051f66e4000003";

    public ReloadWorkerTask(Context context, AlertDialog dialog, ProgressBar progressBarView, TextView infoView,  TextView messageBoxView) {
        // Injection has to happen here, before execute, because doInBackground reads user.
        Injector.inject(this);
        this.context = context;
        this.dialog = dialog;
        this.progressBarViewReference = new WeakReference<>(progressBarView);
        this.infoViewReference = new WeakReference<>(infoView);
        this.messageBoxViewReference = new WeakReference<>(messageBoxView);
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        // The body is sent as a plain query-style string, for example "token=abc&article_id=...".
        HttpRequest orderResponse = HttpRequest.post(URL_ORDER)
                .send("token=" + user.getToken() + "&article_id=" + ARTICLE_ID);

        // A non-2xx order response skips the purchase entirely and returns null, which
        // onPostExecute shows as the generic error.
        if (orderResponse.ok()) {
            try {
                JSONObject json = new JSONObject(orderResponse.body());
                // The order id goes into the path and the token into the query string. The status
                // of this second response is not checked: its body is parsed whatever the code.
                HttpRequest response = HttpRequest
                        .post(URL_PURCHASE + "/" + json.getString("id") + "?token=" + user.getToken());

                // A body that is not JSON, or an order reply without "id", throws JSONException
                // and falls through to return null.
                return new JSONObject(response.body());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        final ProgressBar progressBarView = progressBarViewReference.get();
        final TextView infoView = infoViewReference.get();
        final TextView messageBoxView = messageBoxViewReference.get();

        // All three views must still exist. Otherwise nothing changes and the info view keeps its
        // current visibility.
        if (progressBarView != null && infoView != null && messageBoxView != null) {
            progressBarView.setVisibility(View.VISIBLE);
            infoView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        final TextView messageBoxView = messageBoxViewReference.get();
        final ProgressBar progressBarView = progressBarViewReference.get();
        final TextView infoView = infoViewReference.get();

        // A non-null result means both requests returned parseable JSON, not that the payment
        // succeeded.
        if (json != null) {
            if (progressBarView != null && infoView != null && messageBoxView != null) {
                try {
                    progressBarView.setVisibility(View.GONE);
                    messageBoxView.setVisibility(View.VISIBLE);
                    // A reply without "message" throws here, after the progress bar is already
                    // hidden. The sync is then not started and the dialog stays open.
                    messageBoxView.setText(json.getString("message"));
                    DownstreamSyncIntentService.startSyncUser(context);
                    messageBoxView.setTextColor(context.getResources().getColor(R.color.success));
                    dialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (progressBarView != null && messageBoxView != null) {
            progressBarView.setVisibility(View.GONE);
            messageBoxView.setVisibility(View.VISIBLE);
            messageBoxView.setText(R.string.dialog_credit_general_error);
            messageBoxView.setTextColor(context.getResources().getColor(R.color.error));
        }
    }
}
