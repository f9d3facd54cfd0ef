/*
 * Signs a user in with email and password or with a Facebook access token, posting a form to URL
 * through the injected Volley queue. onCreate injects dependencies and views, then wires the
 * keyboard action, the sign-in button and the Facebook session callback, each of which leads to
 * submit. The activity is both success and error listener for the request. A reply either updates
 * the injected User and opens the events screen, or shows a message. showProgress swaps the form
 * and the status view around each request.
 */
package com.lorraren.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.lorraren.app.Injector;
import com.lorraren.app.R;
import com.lorraren.app.gcm.GcmRegistration;
import com.lorraren.app.helpers.EmailValidator;
import com.lorraren.app.helpers.ErrorBoxEditText;
import com.lorraren.app.helpers.PasswordValidator;
import com.lorraren.app.models.User;
import com.lorraren.app.service.DownstreamSyncIntentService;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements Response.Listener<String>, Response.ErrorListener {
    private static final String URL = "https://www.sample-host.example/api/v1/sessions";
    /**
     * Relays the activity lifecycle to the Facebook SDK so it can track session state; each
     * lifecycle override below forwards to it.
     */
    private UiLifecycleHelper uiHelper;

    @InjectView(R.id.login_form) View loginFormView;
    @InjectView(R.id.login_status) View loginStatusView;
    @InjectView(R.id.login_status_message) TextView loginStatusMessageView;
    @InjectView(R.id.message_box) TextView messageBoxView;

    @InjectView(R.id.email) EditText emailView;
    @InjectView(R.id.password) EditText passwordView;
    @InjectView(R.id.email_error_box) TextView emailErrorBoxView;
    @InjectView(R.id.password_error_box) TextView passwordErrorBoxView;

    @Inject RequestQueue requestQueue;
    @Inject User user;

    /**
     * Each pairs an edit text with the text view that shows its validation error; built in
     * onCreate once both views are bound.
     */
    private ErrorBoxEditText emailBox;
    private ErrorBoxEditText passwordBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, which looks views up in it;
        // Injector.inject is what fills requestQueue and user.
        setContentView(R.layout.activity_login); Injector.inject(this); ButterKnife.inject(this);

        emailBox = new ErrorBoxEditText(emailView, emailErrorBoxView);
        passwordBox = new ErrorBoxEditText(passwordView, passwordErrorBoxView);


        passwordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Fires on the login action id or on IME_NULL, which an Enter key reports;
                // returning true consumes the event so the keyboard does nothing further.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    submit(null); return true;
                } return false;
            }
        });
        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null token selects the email and password path in submit.
                submit(null);
            }
        });
        findViewById(R.id.link_to_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });

        uiHelper = new UiLifecycleHelper(this, new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                onSessionStateChange(session, state, exception);
            }
        });
        // Forwards the saved state so the helper can restore the session it tracks.
        uiHelper.onCreate(savedInstanceState);
    }

    @Override
    public void onResponse(String response) {
        try
        {   JSONObject res = new JSONObject(response); GcmRegistration gcm;
            // Success needs updateAttributes to accept the reply and isloggedIn to be true
            // afterwards; any other reply shows nothing and only restores the form below.
            if ((res != null && user.updateAttributes(res)) && user.isloggedIn()) {
                // When isDisabled is true a fresh GCM registration is started; otherwise the id
                // already stored on the user is sent through update.
                gcm = new GcmRegistration(this); if (gcm.isDisabled())
                        gcm.start(); else gcm.update(user.getGcmRegistrationId());
                    // Starts the bet sync service for the signed-in user before moving to the
                    // events screen.
                    DownstreamSyncIntentService.startSyncBets(this);
                    Toast.makeText(this, R.string.login_successfully, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, EventsActivity.class));
            }



        } catch (JSONException e) { e.printStackTrace(); }

        // Reached after success, a rejected reply or a JSONException alike, so the form is visible
        // again after every reply.
        showProgress(false);
    }

    /**
     * A server reply body is decoded with the charset from its headers, and its "message" field is
     * shown. No response at all, such as a timeout or no connection, or a body without that field
     * shows a generic string instead.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try
        {   JSONObject data = null;

            if (error.networkResponse != null) {
                data = new JSONObject(new String(error.networkResponse.data,
                        HttpHeaderParser.parseCharset(error.networkResponse.headers)));

                if(data != null) {
                    messageBoxView.setText(String.valueOf(data.getString("message")));
                    messageBoxView.setVisibility(View.VISIBLE);
                }

            } else {
                messageBoxView.setText(R.string.sign_in_general_error);
                messageBoxView.setVisibility(View.VISIBLE);
            }

        } catch (UnsupportedEncodingException e) { e.printStackTrace();
        } catch (JSONException e) { e.printStackTrace();
            messageBoxView.setText(R.string.sign_in_general_error);
            messageBoxView.setVisibility(View.VISIBLE); }

        showProgress(false);
    }

    /**
     * A non-null fbToken skips form validation and sends only the token, while null means the
     * email and password fields are validated and sent. When validation fails, nothing is sent and
     * the error boxes show why.
     */
    private void submit(String fbToken) {
        if(fbToken != null || isValid()) {
            loginStatusMessageView.setText(R.string.login_progress_signing_in);
            showProgress(true);

            final Map<String, String> params = new HashMap<String, String>();
            if (fbToken != null) {params.put("fb_token", fbToken); }
            else { params.put("email", emailView.getText().toString());
                    params.put("password", passwordView.getText().toString());}

            // getParams is overridden so Volley form-encodes the map as the POST body; this
            // activity receives both outcomes.
            requestQueue.add(new StringRequest(Request.Method.POST, URL, this, this) {
                                     @Override
                                     public Map<String, String> getParams() {    return params;  }
                                 }
            );
        }
    }

    /**
     * Runs both checks instead of stopping at the first failure, so every invalid field shows its
     * message at once. Error boxes are hidden first so messages from an earlier attempt do not
     * linger.
     */
    private boolean isValid() {
        boolean valid = true;

        emailBox.hideErrorBox();
        passwordBox.hideErrorBox();

        EmailValidator emailValidator = new EmailValidator(
                this, emailView.getText().toString()
        );

        PasswordValidator passwordValidator = new PasswordValidator(
                this, passwordView.getText().toString()
        );

        if(!emailValidator.isValid()) {
            valid = false;
            emailBox.showErrorBox(emailValidator.getMessage());
        }

        if(!passwordValidator.isValid()) {
            valid = false;
            passwordBox.showErrorBox(passwordValidator.getMessage());
        }

        return valid;
    }

    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        // Only an opened session triggers a login; other states are ignored and exception is not
        // read.
        if (state.isOpened()) { submit(session.getAccessToken()); }
    }

    @Override
    public void onResume() { super.onResume(); uiHelper.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        uiHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() { super.onPause(); uiHelper.onPause();
    }

    @Override
    public void onDestroy() { super.onDestroy(); uiHelper.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

    /**
     * true shows the status view and hides the form, false does the reverse, so exactly one of the
     * two is visible.
     */
    private void showProgress(final boolean show) { loginStatusView.setVisibility(show ? View.VISIBLE : View.GONE);
        loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
