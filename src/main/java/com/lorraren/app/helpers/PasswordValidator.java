/*
 * Password check for Validator: check() returns the resource id of the first broken rule, or 0
 * when valid, which isValid() turns into a message.
 */
package com.lorraren.app.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.lorraren.app.R;

/**
 * A password must be given and have at least 4 characters.
 */
public class PasswordValidator extends Validator {

    private static final int MIN_LENGTH = 4;

    public PasswordValidator(Context context, String password) {
        super(context, password);
    }

    @Override
    protected int check() {
        if (TextUtils.isEmpty(value)) {
            return R.string.error_field_required;
        }
        // A 3-character value such as "abc" fails; 4 characters pass.
        if (value.length() < MIN_LENGTH) {
            return R.string.error_invalid_password;
        }
        return 0;
    }
}
