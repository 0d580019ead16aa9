package com.telnotix.hamster.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;

/**
 * Base of the account forms (ChangePasswordActivity, ChangeUsernameActivity): hamster BaseActivity
 * plus the "userInfo" preferences under the name these screens use, and helpers that put the
 * cursor into an input field with the keyboard up.
 */
public class BaseActivity2 extends BaseActivity {

    public SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so subclasses can read it only after their own super.onCreate
        // call.
        sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /**
     * Gives the field the focus and opens the keyboard with the screen.
     */
    public void focusInput(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Asks for the keyboard once the window has focus, so this also works when called from
        // onCreate.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * For a field filled with the current value: focus, with the cursor after the text.
     */
    public void initEditText(EditText editText) {
        focusInput(editText);
        // Puts the cursor after the text, for example at 3 for "abc".
        editText.setSelection(editText.getText().length());
    }
}
