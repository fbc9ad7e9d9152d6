package com.renlanix.lightitportal.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.fragments.FragmentVacations;

/**
 * How vacations work. FragmentVacations holds back the warnings of a verified application while
 * this dialog is open; they are shown once it closes.
 */
public class DialogFragmentInfoVacations extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.screens_vacations_info)
                .setPositiveButton(R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        FragmentManager fragmentManager = getFragmentManager();
        // The dialog is also dismissed when the activity is recreated; the warnings then wait for
        // the restored dialog to close.
        if (fragmentManager == null || fragmentManager.isStateSaved()) {
            return;
        }
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof FragmentVacations && ((FragmentVacations) fragment).isWarnings()) {
                ((FragmentVacations) fragment).showWarningDialog();
            }
        }
    }
}
