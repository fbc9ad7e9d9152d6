/*
 * Checks the e-mail and password fields, then asks the data loader for a login or a reset e-mail
 * and waits for the matching ApiEvent. While a request runs, showLoading locks both actions, and
 * the flag survives recreation through the saved state. onApiEventReceived ends the loading state
 * and then opens the next screen, sets an error on the relevant field, or shows a no-internet
 * toast.
 */
package com.renlanix.lightitportal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.api.ApiEvent;

/**
 * Sign-in with e-mail and password, and the request of a password reset e-mail. The service
 * stores the token and the own user before it posts "auth"; MainActivity then opens with them.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Bundle key for isLoading, so a screen recreated mid-request keeps the spinner and the
     * disabled buttons.
     */
    private static final String IS_LOADING = "is_loading";

    private TextInputLayout mEmailTextInputLayout;
    private TextInputLayout mPasswordTextInputLayout;
    private EditText mEmail;
    private EditText mPassword;
    private Button mLoginButton;
    private TextView mForgotPassword;
    private ProgressBar mProgressBar;

    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mEmailTextInputLayout = findViewById(R.id.text_input_layout_login_email);
        mPasswordTextInputLayout = findViewById(R.id.text_input_layout_login_password);
        mEmail = findViewById(R.id.edit_text_login_email);
        mPassword = findViewById(R.id.edit_text_login_password);
        mLoginButton = findViewById(R.id.button_login);
        mForgotPassword = findViewById(R.id.text_view_forgot_password);
        mProgressBar = findViewById(R.id.progress_bar_login);

        if (savedInstanceState != null) {
            isLoading = savedInstanceState.getBoolean(IS_LOADING);
        }
        // Applied on every create, so a fresh screen hides the progress bar and enables both
        // actions.
        showLoading(isLoading);

        mLoginButton.setOnClickListener(v -> login());
        // The keyboard's Done action on the password field submits; other actions return false and
        // keep their default handling.
        mPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                login();
                return true;
            }
            return false;
        });
        mForgotPassword.setOnClickListener(v -> resetPassword());
    }

    private void login() {
        String email = mEmail.getText().toString().trim();
        // The password is taken untrimmed, unlike the e-mail.
        String password = mPassword.getText().toString();
        // Both fields are checked, so both errors show at once.
        if (!checkRequired(mEmailTextInputLayout, email) | !checkRequired(mPasswordTextInputLayout, password)) {
            return;
        }
        hideKeyboard();
        showLoading(true);
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        bundle.putString("password", password);
        // The reply to this request arrives as the "auth" event.
        requestDataLoader("user_login", bundle);
    }

    private void resetPassword() {
        String email = mEmail.getText().toString().trim();
        // Only the e-mail matters for a reset, so a leftover password error is cleared.
        mPasswordTextInputLayout.setError(null);
        if (!checkRequired(mEmailTextInputLayout, email)) {
            return;
        }
        hideKeyboard();
        showLoading(true);
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        requestDataLoader("reset_password", bundle);
    }

    private boolean checkRequired(TextInputLayout layout, String value) {
        // A filled field has its error cleared, so a corrected field loses its old message; the
        // e-mail is trimmed first, so spaces alone count as empty.
        layout.setError(value.isEmpty() ? getString(R.string.error_field_required) : null);
        return !value.isEmpty();
    }

    private void showLoading(boolean loading) {
        isLoading = loading;
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        // Both buttons are disabled together, so neither a login nor a reset can start while one
        // request runs.
        mLoginButton.setEnabled(!loading);
        mForgotPassword.setEnabled(!loading);
    }

    @Override
    protected void onApiEventReceived(ApiEvent event) {
        // Other event names are ignored, leaving the loading state as it is.
        switch (event.getEvent()) {
            case "auth":
                showLoading(false);
                if (event.isSuccess()) {
                    startActivity(new Intent(this, MainActivity.class));
                    // Finishing removes the login screen, so Back from MainActivity does not
                    // return here.
                    finish();
                } else {
                    // The server's reason (e.g. wrong password) when it sent one, else a general text.
                    mPasswordTextInputLayout.setError(event.getErrorMessage() != null
                            ? event.getErrorMessage().trim() : getString(R.string.screens_login_failed));
                }
                break;
            case "reset_password":
                // On success the service itself tells where the e-mail went.
                showLoading(false);
                if (!event.isSuccess()) {
                    mEmailTextInputLayout.setError(getString(R.string.screens_reset_password_failed));
                }
                break;
            // This event also ends the loading state, whichever request was running.
            case "is_internet_access":
                showLoading(false);
                showLongToast(getString(R.string.no_internet_access));
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(IS_LOADING, isLoading);
        super.onSaveInstanceState(outState);
    }
}
