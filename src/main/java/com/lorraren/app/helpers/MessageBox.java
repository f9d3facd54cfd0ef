package com.lorraren.app.helpers;

import android.view.View;
import android.widget.TextView;

import com.lorraren.app.R;

/**
 * A text view that shows one message at a time and is hidden while empty.
 */
public class MessageBox {

    private final TextView textView;

    public MessageBox(TextView textView) {
        this.textView = textView;
    }

    public void showErrorMessage(int resId) {
        showErrorMessage(textView.getContext().getString(resId));
    }

    /**
     * Shows the message in the error colour.
     */
    public void showErrorMessage(String message) {
        textView.setText(message);
        textView.setTextColor(textView.getContext().getResources().getColor(R.color.error));
        textView.setVisibility(View.VISIBLE);
    }

    public void clear() {
        textView.setText("");
        textView.setVisibility(View.GONE);
    }
}
