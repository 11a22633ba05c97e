/*
 * Stand-in for the PIN lock library (lollipin): the PIN screen. Extra "type": 0 sets a PIN (entered
 * twice), 4 unlocks. A right PIN calls onPinSuccess and closes the screen; a wrong one calls
 * onPinFailure and clears the field.
 */
package com.github.omadahealth.lollipin.lib.managers;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;

public abstract class AppLockActivity extends AppCompatActivity {
    public static final int ENABLE_PINLOCK = 0;
    public static final int UNLOCK = 4;

    /**
     * The type this screen was started with.
     */
    public int type;
    private int attempts = 1;
    private String firstEntry;
    private TextView tvTitle;
    private EditText etPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_code);
        type = getIntent().getIntExtra("type", UNLOCK);
        tvTitle = findViewById(R.id.pin_code_step_textview);
        etPin = findViewById(R.id.pin_code_edit);
        tvTitle.setText(type == ENABLE_PINLOCK ? "Create your PIN" : "Enter your PIN");
        findViewById(R.id.pin_code_forgot_textview).setOnClickListener(v -> showForgotDialog());
        etPin.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (s.length() == getPinLength()) {
                    onPinEntered(s.toString());
                }
            }
        });
    }

    private void onPinEntered(String pin) {
        etPin.setText("");
        AppLock appLock = LockManager.getInstance().getAppLock();
        if (type == ENABLE_PINLOCK) {
            if (firstEntry == null) {
                firstEntry = pin;
                tvTitle.setText("Confirm your PIN");
                return;
            }
            if (!firstEntry.equals(pin)) {
                firstEntry = null;
                tvTitle.setText("Create your PIN");
                onPinFailure(attempts++);
                return;
            }
            appLock.setPasscode(pin);
        } else if (!appLock.checkPasscode(pin)) {
            onPinFailure(attempts++);
            return;
        }
        setResult(Activity.RESULT_OK);
        onPinSuccess(attempts);
        finish();
    }

    public int getPinLength() {
        return 4;
    }

    public abstract void onPinSuccess(int attempts);

    public abstract void onPinFailure(int attempts);

    public abstract void showForgotDialog();
}
