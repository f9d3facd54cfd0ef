/*
 * Drives the sign-in, Facebook and registration screens through their own buttons and text fields
 * and waits for the backend's answers. Each sign-in flow ends by checking the user state, the
 * started bet sync, the toast and the next started screen. The form validators are checked on
 * their own, and GCM registration is counted by running AsyncTask work on a paused executor so the
 * test sees how many registration tasks were queued. Field errors are checked through the error
 * box's text and the field's background drawable.
 */
package com.lorraren.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.facebook.Session;
import com.lorraren.app.AppTest;
import com.lorraren.app.R;
import com.lorraren.app.gcm.GcmRegistration;
import com.lorraren.app.helpers.EmailValidator;
import com.lorraren.app.helpers.PasswordValidator;
import com.lorraren.app.helpers.Validator;
import com.lorraren.app.models.User;
import com.lorraren.app.service.DownstreamSyncIntentService;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing in (email and password, Facebook), registering, the form validators and the GCM
 * registration, each driven through the screens' own views and the stub backend.
 */
public class AccountTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loginShowsFieldErrorsThenTheServersMessageThenSignsIn() throws Exception {
        // setup() takes the activity through create, start and resume, so the form's views exist
        // before any click.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = activity.findViewById(R.id.sign_in_button);

        // An empty form must fail both required checks before anything is sent.
        button.performClick();
        assertFieldError(activity, R.id.email, R.id.email_error_box, R.string.error_field_required);
        assertFieldError(activity, R.id.password, R.id.password_error_box, R.string.error_field_required);

        TextView messageBox = activity.findViewById(R.id.message_box);
        fill(activity, R.id.email, "anna@example.org");
        fill(activity, R.id.password, "falsch123");
        button.performClick();
        // The email is now well formed, so its error box is hidden again while the wrong password
        // goes to the backend.
        assertEquals(View.GONE, activity.findViewById(R.id.email_error_box).getVisibility());
        waitFor("the error answer", () -> messageBox.getVisibility() == View.VISIBLE);
        // The message box shows the backend's own error text, not a local string.
        assertEquals("E-Mail-Adresse oder Passwort ist falsch", messageBox.getText().toString());
        assertFalse(activity.user.isloggedIn());

        // Only the password changes; the email filled above is kept by the same activity.
        fill(activity, R.id.password, "geheim123");
        button.performClick();
        waitFor("the sign-in", () -> activity.user.isloggedIn());
        assertEquals("u1", activity.user.getId());
        // A successful sign-in starts DownstreamSyncIntentService with the bets sync action.
        Intent sync = shadowOf(activity.getApplication()).peekNextStartedService();
        assertEquals(DownstreamSyncIntentService.class.getName(), sync.getComponent().getClassName());
        assertTrue(sync.getAction(), sync.getAction().endsWith("SYNC_BETS"));
        assertEquals(context.getString(R.string.login_successfully), ShadowToast.getTextOfLatestToast());
        // assertStarted consumes the next started activity, so it checks only the first screen
        // started after the sign-in.
        assertStarted(activity, EventsActivity.class);
        // GCM: the stand-in's id is stored once the backend has taken it.
        waitFor("the GCM registration", () -> activity.user.getGcmRegistrationId() != null);
        assertTrue(activity.user.getGcmRegistrationId().startsWith("gcm-"));
    }

    @Test
    public void anOpenedFacebookSessionSignsIn() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Opening the active Facebook session with a token is what drives the sign-in; no button
        // is clicked.
        Session.getActiveSession().open("fb-token-anna");

        waitFor("the Facebook sign-in", () -> activity.user.isloggedIn());
        assertEquals("u1", activity.user.getId());
        assertStarted(activity, EventsActivity.class);
    }

    @Test
    public void registerShowsFieldErrorsThenTheEmailErrorThenSignsIn() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View button = activity.findViewById(R.id.sign_of_button);

        button.performClick();
        assertFieldError(activity, R.id.first_name, R.id.first_name_error_box, R.string.error_field_required);
        assertFieldError(activity, R.id.last_name, R.id.last_name_error_box, R.string.error_field_required);
        assertFieldError(activity, R.id.email, R.id.email_error_box, R.string.error_field_required);
        assertFieldError(activity, R.id.password, R.id.password_error_box, R.string.error_field_required);

        fill(activity, R.id.first_name, "Rita");
        fill(activity, R.id.last_name, "Neu");
        fill(activity, R.id.email, "anna@example.org");
        fill(activity, R.id.password, "geheim123");
        // The email already exists at the backend, so the answer names the email field.
        button.performClick();
        TextView emailError = activity.findViewById(R.id.email_error_box);
        waitFor("the email error", () -> emailError.getVisibility() == View.VISIBLE);
        assertEquals("ist bereits vergeben", emailError.getText().toString());
        // The form is shown again after the error so the user can correct the address.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.form).getVisibility());

        // System.nanoTime makes the address unique on each run, so the backend accepts the
        // registration.
        fill(activity, R.id.email, "rita" + System.nanoTime() + "@example.org");
        button.performClick();
        waitFor("the registration", () -> activity.user.isloggedIn());
        assertStarted(activity, EventsActivity.class);
        assertEquals(context.getString(R.string.registration_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorAnswersWithoutTheExpectedFieldsBringTheFormBackWithTheGeneralMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, R.id.email, "anna@example.org");
        fill(login, R.id.password, "falsch123");
        login.findViewById(R.id.sign_in_button).performClick();
        // The login form is hidden while the request is under way.
        assertEquals(View.GONE, login.findViewById(R.id.login_form).getVisibility());
        // A proxy's error page instead of the backend's JSON.
        login.onErrorResponse(new ServerError(new NetworkResponse(502,
                "<html>Bad Gateway</html>".getBytes(), false, 0, Collections.emptyList())));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_form).getVisibility());
        assertEquals(context.getString(R.string.sign_in_general_error),
                ((TextView) login.findViewById(R.id.message_box)).getText().toString());

        // A blank first name passes the form's check; the backend's error names first_name only.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(register, R.id.first_name, " ");
        fill(register, R.id.last_name, "Neu");
        fill(register, R.id.email, "rita" + System.nanoTime() + "@example.org");
        fill(register, R.id.password, "geheim123");
        register.findViewById(R.id.sign_of_button).performClick();
        TextView message = register.findViewById(R.id.message_box);
        waitFor("the error answer", () -> message.getVisibility() == View.VISIBLE);
        // The general message is shown because the error names only first_name, not a field the
        // screen shows a box for.
        assertEquals(context.getString(R.string.sign_of_general_error), message.getText().toString());
        assertEquals(View.VISIBLE, register.findViewById(R.id.form).getVisibility());
    }

    @Test
    public void validatorsRejectEmptyAndMalformedValues() {
        assertValidation(new EmailValidator(context, ""), R.string.error_field_required);
        // An address without a dot after the domain is rejected as malformed rather than as
        // missing.
        assertValidation(new EmailValidator(context, "anna@example"), R.string.error_invalid_email);
        assertValidation(new EmailValidator(context, "anna@example.org"), 0);
        assertValidation(new PasswordValidator(context, ""), R.string.error_field_required);
        // Three characters are refused and four accepted, which puts the password's minimum length
        // at four.
        assertValidation(new PasswordValidator(context, "abc"), R.string.error_invalid_password);
        assertValidation(new PasswordValidator(context, "abcd"), 0);
    }

    @Test
    public void gcmRegistersWhenNoIdOrAnOldVersionIsStoredOnly() throws Exception {
        User user = registerUser();
        // Overriding the AsyncTask executor with a paused one makes runAll return how many tasks
        // GcmRegistration queued, which is the number the assertions check.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        new GcmRegistration(context).start();
        assertEquals("registers without a stored id", 1, background.runAll());
        // The backend's answer stores the id, then the manifest's versionCode.
        waitFor("the first id", () -> user.getGcmRegistrationAppVersion() == 1);
        assertTrue(user.getGcmRegistrationId().startsWith("gcm-"));

        user.setGcmRegistrationId("old-id");
        // An id is stored and its version matches, so start queues no task and 0 is expected.
        new GcmRegistration(context).start();
        assertEquals("the stored id is current", 0, background.runAll());

        // Dropping the stored version to 0 makes the stored id look like one from an older app
        // version, so one registration task is queued again.
        user.setGcmRegistrationAppVersion(0);
        new GcmRegistration(context).start();
        assertEquals("registers after an app update", 1, background.runAll());
        waitFor("the new id", () -> user.getGcmRegistrationAppVersion() == 1);
        assertNotEquals("old-id", user.getGcmRegistrationId());
    }

    /**
     * Sets the text directly, without key events, so any listener that only reacts to typing does
     * not run.
     */
    private static void fill(Activity activity, int field, String text) {
        ((TextView) activity.findViewById(field)).setText(text);
    }

    private void assertFieldError(Activity activity, int field, int errorBox, int message) {
        TextView box = activity.findViewById(errorBox);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(context.getString(message), box.getText().toString());
        // The field's background must have been created from the error_border drawable resource.
        assertEquals(R.drawable.error_border,
                shadowOf(activity.findViewById(field).getBackground()).getCreatedFromResId());
    }

    /** message 0 = valid. */
    private void assertValidation(Validator validator, int message) {
        // Valid exactly when no message resource is given, and then getMessage must be null.
        assertEquals(message == 0, validator.isValid());
        assertEquals(message == 0 ? null : context.getString(message), validator.getMessage());
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so each call looks at the next
     * activity started.
     */
    private static void assertStarted(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }
}
