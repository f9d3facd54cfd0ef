package com.lorraren.app.helpers;

import android.content.Context;

/**
 * Checks one text value. isValid() runs the check; getMessage() then gives the reason of the
 * failure, or null when the value is valid.
 */
public abstract class Validator {

    protected final Context context;
    protected final String value;

    private String message;

    public Validator(Context context, String value) {
        this.context = context;
        this.value = value;
    }

    /**
     * Returns the string resource of the failure, or 0 when the value is valid.
     */
    protected abstract int check();

    public boolean isValid() {
        int resId = check();
        message = resId == 0 ? null : context.getString(resId);
        return resId == 0;
    }

    public String getMessage() {
        return message;
    }
}
