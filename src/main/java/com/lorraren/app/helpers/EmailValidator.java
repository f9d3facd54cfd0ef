/*
 * Email check for Validator: isValid() calls check(), which returns the resource id of the first
 * broken rule, or 0 when valid.
 */
package com.lorraren.app.helpers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.lorraren.app.R;

/**
 * An email address must be given and match Android's address pattern.
 */
public class EmailValidator extends Validator {

    public EmailValidator(Context context, String email) {
        super(context, email);
    }

    @Override
    protected int check() {
        if (TextUtils.isEmpty(value)) {
            return R.string.error_field_required;
        }
        // Runs only on non-empty input, so a blank value reports "required".
        if (!Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            return R.string.error_invalid_email;
        }
        return 0;
    }
}
