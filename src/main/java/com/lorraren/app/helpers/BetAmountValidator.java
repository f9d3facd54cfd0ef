package com.lorraren.app.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.lorraren.app.R;
import com.lorraren.app.ui.helpers.Money;

/**
 * Checks a stake typed in euros against the credits (in cents) that may be bet. getMessage() gives
 * the reason of the last failed check.
 */
public class BetAmountValidator {

    private final Context context;
    private final int credits;
    private String message;

    public BetAmountValidator(Context context, int credits) {
        this.context = context;
        this.credits = credits;
    }

    /**
     * The amount must be given, be a number, come to more than 0 cents (Money truncates to whole
     * cents) and to no more than the credits.
     */
    public boolean isValid(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return fail(R.string.error_field_required);
        }

        int cents;
        try {
            cents = Money.valueOf(amount).cents();
        } catch (NumberFormatException e) {
            return fail(R.string.error_invalid_amount);
        }

        if (cents <= 0) {
            return fail(R.string.error_amount_not_positive);
        }
        if (cents > credits) {
            return fail(R.string.error_amount_too_high);
        }
        message = null;
        return true;
    }

    public String getMessage() {
        return message;
    }

    private boolean fail(int resId) {
        message = context.getString(resId);
        return false;
    }
}
