/*
 * Binds eight views from a LoginActivity's layout to its fields, and clears them again. inject
 * looks up each view by resource id through the ButterKnife finder and casts text views and edit
 * texts to their widget types. reset sets every one of those fields back to null.
 */
package com.lorraren.app.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.lorraren.app.R;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorraren.app.ui.LoginActivity target, Object source) {
    View view;
    // The lookup fails if source has no view with this id; the description string names the field
    // in the error that is raised.
    view = finder.findRequiredView(source, R.id.login_form, "field 'loginFormView'");
    target.loginFormView = view;
    view = finder.findRequiredView(source, R.id.login_status, "field 'loginStatusView'");
    target.loginStatusView = view;
    view = finder.findRequiredView(source, R.id.login_status_message, "field 'loginStatusMessageView'");
    // The cast throws ClassCastException if the layout puts some other view type under this id.
    target.loginStatusMessageView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.message_box, "field 'messageBoxView'");
    target.messageBoxView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.email, "field 'emailView'");
    target.emailView = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.password, "field 'passwordView'");
    target.passwordView = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.email_error_box, "field 'emailErrorBoxView'");
    target.emailErrorBoxView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.password_error_box, "field 'passwordErrorBoxView'");
    target.passwordErrorBoxView = (android.widget.TextView) view;
  }

  public static void reset(com.lorraren.app.ui.LoginActivity target) {
    target.loginFormView = null;
    target.loginStatusView = null;
    target.loginStatusMessageView = null;
    target.messageBoxView = null;
    target.emailView = null;
    target.passwordView = null;
    target.emailErrorBoxView = null;
    target.passwordErrorBoxView = null;
  }
}
