/*
 * Reads the unverified vacation from the database when the dialog is built and shows its warnings
 * as the message. Confirming calls sendApplication on every FragmentVacations in the same fragment
 * manager; cancelling just closes the dialog and leaves the application unsent.
 */
package com.renlanix.lightitportal.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.models.Vacation;
import com.renlanix.lightitportal.fragments.FragmentVacations;

/**
 * Shows the server's warnings about a verified vacation application (stored as the unverified
 * vacation) and sends the application only when the user confirms.
 */
public class DialogFragmentWarningVacationApplication extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Read at creation, so a recreated dialog shows the warnings stored at that point; with no
        // such vacation the message is empty.
        Vacation vacation = DatabaseHelper.getInstance().getUnverifiedVacation();
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.screens_vacation_warnings_title)
                .setMessage(vacation == null ? null : vacation.getWarnings())
                .setPositiveButton(R.string.screens_send, (dialog, which) -> {
                    // The fragments are looked up on click rather than kept, so the call reaches
                    // the instance that is alive at that moment.
                    for (Fragment fragment : getFragmentManager().getFragments()) {
                        if (fragment instanceof FragmentVacations) {
                            ((FragmentVacations) fragment).sendApplication();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
