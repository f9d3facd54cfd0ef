/*
 * Binds the registration layout's eleven views to a RegisterActivity's fields and connects its
 * submit button. inject looks up each id through the ButterKnife finder and casts inputs and
 * message views to their widget types. reset nulls every field again but leaves the listener on
 * the button, since no field holds it.
 */
package com.lorraren.app.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.lorraren.app.R;

public class RegisterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorraren.app.ui.RegisterActivity target, Object source) {
    View view;
    // Each lookup fails with an error that names the field if source lacks the id, so the layout
    // must contain all of them.
    view = finder.findRequiredView(source, R.id.message_box, "field 'messageBoxView'");
    target.messageBoxView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.status, "field 'statusView'");
    target.statusView = view;
    view = finder.findRequiredView(source, R.id.form, "field 'formView'");
    target.formView = view;
    view = finder.findRequiredView(source, R.id.first_name, "field 'firstNameView'");
    target.firstNameView = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.last_name, "field 'lastNameView'");
    target.lastNameView = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.email, "field 'emailView'");
    target.emailView = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.password, "field 'passwordView'");
    target.passwordView = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.first_name_error_box, "field 'firstNameErrorBoxView'");
    target.firstNameErrorBoxView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.last_name_error_box, "field 'lastNameErrorBoxView'");
    target.lastNameErrorBoxView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.email_error_box, "field 'emailErrorBoxView'");
    target.emailErrorBoxView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.password_error_box, "field 'passwordErrorBoxView'");
    target.passwordErrorBoxView = (android.widget.TextView) view;
    // The button has no field of its own; only its click is bound, so the description names the
    // method instead.
    view = finder.findRequiredView(source, R.id.sign_of_button, "method 'submitUserForm'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // Every click on the button runs the activity's validation and submit path.
          target.submitUserForm();
        }
      });
  }

  /**
   * Clears the same eleven fields that inject set.
   */
  public static void reset(com.lorraren.app.ui.RegisterActivity target) {
    target.messageBoxView = null;
    target.statusView = null;
    target.formView = null;
    target.firstNameView = null;
    target.lastNameView = null;
    target.emailView = null;
    target.passwordView = null;
    target.firstNameErrorBoxView = null;
    target.lastNameErrorBoxView = null;
    target.emailErrorBoxView = null;
    target.passwordErrorBoxView = null;
  }
}
