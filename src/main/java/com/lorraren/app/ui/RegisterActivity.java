/*
 * Creates a new account by posting first name, last name, email and password to URL through the
 * injected Volley queue. The ButterKnife-bound submit button runs submitUserForm, which validates
 * every field before sending. The activity handles the reply as both success and error listener.
 * On success the injected User is updated, the stored GCM id is sent and the events screen opens;
 * on failure the server's email error or a generic message is shown.
 */
package com.lorraren.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.lorraren.app.Injector;
import com.lorraren.app.R;
import com.lorraren.app.gcm.GcmRegistration;
import com.lorraren.app.helpers.EmailValidator;
import com.lorraren.app.helpers.ErrorBoxEditText;
import com.lorraren.app.helpers.PasswordValidator;
import com.lorraren.app.models.User;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements Response.Listener<String>, Response.ErrorListener {
    private static final String URL = "https://www.sample-host.example/api/v1/users";

    @InjectView(R.id.message_box) TextView messageBoxView;
    @InjectView(R.id.status) View statusView;
    @InjectView(R.id.form) View formView;
    @InjectView(R.id.first_name) EditText firstNameView;
    @InjectView(R.id.last_name) EditText lastNameView;
    @InjectView(R.id.email) EditText emailView;
    @InjectView(R.id.password) EditText passwordView;
    @InjectView(R.id.first_name_error_box) TextView firstNameErrorBoxView;
    @InjectView(R.id.last_name_error_box) TextView lastNameErrorBoxView;
    @InjectView(R.id.email_error_box) TextView emailErrorBoxView;
    @InjectView(R.id.password_error_box) TextView passwordErrorBoxView;

    @Inject RequestQueue requestQueue;
    /**
     * Filled from the registration reply in onResponse.
     */
    @Inject User user;

    /**
     * Each wraps a field with its error text view so isValid can show or hide a message for each
     * field.
     */
    private ErrorBoxEditText firstNameBox;
    private ErrorBoxEditText lastNameBox;
    private ErrorBoxEditText emailBox;
    private ErrorBoxEditText passwordBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife needs the layout set first; without Injector.inject the requestQueue and
        // user fields would stay null.
        setContentView(R.layout.activity_register); Injector.inject(this); ButterKnife.inject(this);

        firstNameBox = new ErrorBoxEditText(firstNameView, firstNameErrorBoxView);
        lastNameBox = new ErrorBoxEditText(lastNameView, lastNameErrorBoxView);
        emailBox = new ErrorBoxEditText(emailView, emailErrorBoxView);
        passwordBox = new ErrorBoxEditText(passwordView, passwordErrorBoxView);

        findViewById(R.id.link_to_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to whichever screen started this one, which is the login
                // screen when reached through its register link.
                finish();
            }
        });
    }

    @Override
    public void onResponse(String response) {
        try
        {   JSONObject res = new JSONObject(response);
            // Success needs the reply to update the user and leave it logged in; other replies
            // only restore the form below.
            if ((res != null && user.updateAttributes(res)) && user.isloggedIn()) {
                // Unlike login, no new GCM registration is started here; the id already stored on
                // the user is always sent through update.
                new GcmRegistration(this).update(user.getGcmRegistrationId());

                Toast.makeText(this, R.string.registration_successfully, Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, EventsActivity.class));
            }

        } catch (JSONException e) { e.printStackTrace(); }

        // Reached after a success, a rejected reply or a JSONException, so the form returns in
        // each case.
        showProgress(false);
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        try
        {   JSONObject data = null;

            // Errors are expected as {"errors":{"email":[...]}}. Only the first email message is
            // shown, under the email field. A body without that path throws JSONException and
            // shows the generic message instead.
            if (error.networkResponse != null) {
                data = new JSONObject(new String(error.networkResponse.data,
                        HttpHeaderParser.parseCharset(error.networkResponse.headers)));

                if(data != null) {
                    emailView.setBackgroundResource(R.drawable.error_border);
                    // get(0) takes the first entry; an empty array throws JSONException and falls
                    // through to the generic message.
                    emailErrorBoxView.setText(data.getJSONObject("errors").getJSONArray("email").get(0).toString());
                    emailErrorBoxView.setVisibility(View.VISIBLE);

                }

            } else {
                messageBoxView.setText(R.string.sign_of_general_error);
                messageBoxView.setVisibility(View.VISIBLE);
                showProgress(false);
            }

        } catch (UnsupportedEncodingException e) { e.printStackTrace();
        } catch (JSONException e) { e.printStackTrace();
            messageBoxView.setText(R.string.sign_of_general_error);
            messageBoxView.setVisibility(View.VISIBLE); }

        showProgress(false);
    }

    /**
     * Runs from the click binding on sign_of_button; nothing is sent if any field fails
     * validation.
     */
    @OnClick(R.id.sign_of_button)
    public void submitUserForm(){
        if(isValid()) { showProgress(true);

            final Map<String, String> params = new HashMap<String, String>();
            // Volley URL-encodes each key and value, so the brackets in these user[...] keys go
            // out percent-encoded in the body.
            params.put("user[first_name]", firstNameView.getText().toString());
            params.put("user[last_name]", lastNameView.getText().toString());
            params.put("user[email]", emailView.getText().toString());
            params.put("user[password]", passwordView.getText().toString());

            // getParams is overridden so Volley sends the map as a form-encoded POST body.
            requestQueue.add(new StringRequest(Request.Method.POST, URL, this, this) {
                                 @Override
                                 public Map<String, String> getParams() {    return params;  }
                             }
            );
        }
    }

    /**
     * Runs every check even after a failure, so all invalid fields are marked in one pass, and
     * hides old errors first. First and last names only need to be non-empty, while email and
     * password use the shared validators.
     */
    private boolean isValid() {
        boolean valid = true;

        firstNameBox.hideErrorBox();
        lastNameBox.hideErrorBox();
        emailBox.hideErrorBox();
        passwordBox.hideErrorBox();

        EmailValidator emailValidator = new EmailValidator(
            this, emailView.getText().toString()
        );

        PasswordValidator passwordValidator = new PasswordValidator(
            this, passwordView.getText().toString()
        );

        // TextUtils.isEmpty counts only an empty string as missing, so a name made only of spaces
        // still passes.
        if (TextUtils.isEmpty(firstNameView.getText().toString())) {
            valid = false;
            firstNameBox.showErrorBox(getString(R.string.error_field_required));
        }

        if (TextUtils.isEmpty(lastNameView.getText().toString())) {
            valid = false;
            lastNameBox.showErrorBox(getString(R.string.error_field_required));
        }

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

    /**
     * Exactly one of status and form is visible: the status view while a request runs, the form
     * otherwise.
     */
    private void showProgress(final boolean show) {
        statusView.setVisibility(show ? View.VISIBLE : View.GONE);
        formView.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
