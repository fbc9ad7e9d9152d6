/*
 * Collects the old password and the new one twice, and checks them in the dialog before handing
 * both passwords to MainActivity.changePassword. MainActivity then either dismisses the dialog or
 * calls error(). A sending flag drives the progress bar and the positive button through
 * showSending, and is saved in the instance state so a recreated dialog comes back in the same
 * state. The views are bound in onCreateDialog but the button only in the show listener, so
 * error() and showSending rely on onCreateDialog having run.
 */
package com.renlanix.lightitportal.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;

/**
 * Old password, new password and its repetition. MainActivity sends "change_password" and, on
 * its result, dismisses this dialog (found by the tag "DialogChangePassword" in the activity's
 * fragment manager) or calls error().
 */
public class DialogChangePassword extends DialogFragment {

    public static final String TAG = "DialogChangePassword";

    private static final String IS_SENDING = "is_sending";

    private TextInputLayout mOldPasswordLayout;
    private TextInputLayout mNewPasswordLayout;
    private TextInputLayout mRepeatPasswordLayout;
    private EditText mOldPassword;
    private EditText mNewPassword;
    private EditText mRepeatPassword;
    private ProgressBar mProgressBar;
    private Button mChangeButton;

    /**
     * True from a valid submit until error(); while it is true the progress bar shows and the
     * change button is off.
     */
    private boolean isSending = false;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Read before the show listener runs, so showSending there restores the bar and the
        // disabled button.
        if (savedInstanceState != null) {
            isSending = savedInstanceState.getBoolean(IS_SENDING);
        }
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_change_password, null);

        mOldPasswordLayout = view.findViewById(R.id.text_input_layout_old_password);
        mNewPasswordLayout = view.findViewById(R.id.text_input_layout_new_password);
        mRepeatPasswordLayout = view.findViewById(R.id.text_input_layout_repeat_password);
        mOldPassword = view.findViewById(R.id.edit_text_old_password);
        mNewPassword = view.findViewById(R.id.edit_text_new_password);
        mRepeatPassword = view.findViewById(R.id.edit_text_repeat_password);
        mProgressBar = view.findViewById(R.id.progress_bar_change_password);

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.screens_change_password)
                .setView(view)
                .setPositiveButton(R.string.screens_change, null)
                .setNegativeButton(R.string.cancel, null)
                .create();

        // The positive button gets its listener on show, so a refused form keeps the dialog open.
        alertDialog.setOnShowListener(dialogInterface -> {
            mChangeButton = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
            mChangeButton.setOnClickListener(v -> change());
            showSending(isSending);
        });
        return alertDialog;
    }

    private void change() {
        String oldPassword = mOldPassword.getText().toString();
        String newPassword = mNewPassword.getText().toString();
        // The single & evaluates both checks, so two empty fields get their errors at once; with
        // && an empty old password would hide the error of the new one.
        boolean isValid = checkRequired(mOldPasswordLayout, oldPassword)
                & checkRequired(mNewPasswordLayout, newPassword);
        // The service sends the new password twice, so the repetition is compared here.
        if (!newPassword.equals(mRepeatPassword.getText().toString())) {
            mRepeatPasswordLayout.setError(getString(R.string.screens_passwords_differ));
            isValid = false;
        } else {
            mRepeatPasswordLayout.setError(null);
        }
        if (!isValid) {
            // The dialog stays open with its errors shown, since this click listener replaced the
            // default one that would close it.
            return;
        }
        ((MainActivity) getActivity()).hideKeyboard();
        // The button is disabled before the request goes out, so a second tap cannot send the
        // passwords twice.
        showSending(true);
        ((MainActivity) getActivity()).changePassword(oldPassword, newPassword);
    }

    /**
     * Sets or clears the field's error: an empty value shows the required-field error and returns
     * false, anything else clears it and returns true.
     */
    private boolean checkRequired(TextInputLayout layout, String value) {
        layout.setError(value.isEmpty() ? getString(R.string.error_field_required) : null);
        return !value.isEmpty();
    }

    /**
     * The change was refused: the form can be sent again.
     */
    public void error() {
        // Re-enables the button and hides the bar before marking the old password as the cause.
        showSending(false);
        mOldPasswordLayout.setError(getString(R.string.change_password_error));
    }

    private void showSending(boolean sending) {
        isSending = sending;
        mProgressBar.setVisibility(sending ? View.VISIBLE : View.GONE);
        // Null while the dialog has not been shown yet; the show listener applies the flag to the
        // button once it exists.
        if (mChangeButton != null) {
            mChangeButton.setEnabled(!sending);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(IS_SENDING, isSending);
        super.onSaveInstanceState(outState);
    }
}
