/*
 * Shows a fixed repeated-failure message from its layout with a single OK button. Pressing it
 * dismisses the dialog and tells the hosting MainActivity to remove its download info. As in the
 * first-failure dialog, the button gets a null listener in the builder and its real handler only
 * once the dialog is shown.
 */
package com.renlanix.lightitportal.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;

public class DialogPhotosDownloadFailedAgain extends DialogFragment {

    public static final String TAG = "DialogPhotosDownloadFailedAgain";

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();

        final View view = layoutInflater.inflate(R.layout.dialog_photos_download_failed_again, null);

        AlertDialog.Builder alertDialogBuilder = createAlertDialogBuilder(view);

        // This dialog stays cancelable, so pressing back closes it without calling
        // removeInfoAboutDownload.
        final AlertDialog alertDialog = alertDialogBuilder.create();
        // getButton returns the button only after show, hence the show listener. The replaced
        // listener does not dismiss the dialog by itself, so dismiss is called explicitly.
        alertDialog.setOnShowListener(dialogInterface -> {
                    final Button buttonPositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

                    buttonPositive.setOnClickListener(v -> {
                        dialogInterface.dismiss();
                        ((MainActivity) getActivity()).removeInfoAboutDownload();
                    });
                }
        );

        return alertDialog;
    }

    private AlertDialog.Builder createAlertDialogBuilder(View view) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setPositiveButton(R.string.mdtp_ok, null);

        alertDialogBuilder.setView(view);

        return alertDialogBuilder;
    }
}
