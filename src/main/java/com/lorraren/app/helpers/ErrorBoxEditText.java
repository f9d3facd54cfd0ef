package com.lorraren.app.helpers;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorraren.app.R;

/**
 * Pairs an input field with the text view that shows its error below it.
 */
public class ErrorBoxEditText {

    private final EditText editText;
    private final TextView errorBox;
    /**
     * The field's background as laid out, put back by hideErrorBox.
     */
    private final Drawable background;

    public ErrorBoxEditText(EditText editText, TextView errorBox) {
        this.editText = editText;
        this.errorBox = errorBox;
        this.background = editText.getBackground();
    }

    /**
     * Frames the field with the error border and shows the message in the box.
     */
    public void showErrorBox(String message) {
        editText.setBackgroundResource(R.drawable.error_border);
        errorBox.setText(message);
        errorBox.setVisibility(View.VISIBLE);
    }

    public void hideErrorBox() {
        editText.setBackground(background);
        errorBox.setVisibility(View.GONE);
    }
}
