/*
 * Shows one message with an OK button that only closes it. The text is read from the arguments
 * each time the dialog is built, so it comes back with the fragment after recreation.
 */
package com.renlanix.lightitportal.dialogs;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renlanix.lightitportal.R;

/**
 * Message dialog with an OK button. The text comes from the "dialog_message" argument.
 */
public class Dialog extends DialogFragment {

    public static final String DIALOG_MESSAGE = "dialog_message";

    @NonNull
    @Override
    public android.app.Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without arguments, or without the key, the message is null and the dialog has only its
        // button.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments() == null ? null : getArguments().getString(DIALOG_MESSAGE))
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
