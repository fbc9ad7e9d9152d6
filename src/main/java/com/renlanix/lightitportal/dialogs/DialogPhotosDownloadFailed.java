/*
 * Shows a download-failure dialog whose message comes from the BODY_TEXT argument and offers yes
 * and no buttons. Yes dismisses the dialog and asks the hosting MainActivity to retry, while no
 * dismisses it and asks the activity to remove its download info. The buttons are created with
 * null listeners, and their real click handlers are attached once the dialog is shown. The
 * fragment must be given arguments and must be hosted by MainActivity, or these calls fail.
 */
package com.renlanix.lightitportal.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;

public class DialogPhotosDownloadFailed extends DialogFragment {

    public static final String TAG = "DialogPhotosDownloadFailed";

    public static final String BODY_TEXT = "body_text";

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();

        final View view = layoutInflater.inflate(R.layout.dialog_photos_download_failed, null);

        final TextView textView = view.findViewById(R.id.text_view_download_photos_failed);

        // getArguments() must not be null here, and a missing BODY_TEXT key leaves the text null.
        textView.setText(getArguments().getString(BODY_TEXT));

        AlertDialog.Builder builder = createAlertDialogBuilder(view);
        final AlertDialog alertDialog = builder.create();

        alertDialog.setCancelable(false);

        // AlertDialog builds its buttons only when it is shown, so getButton is called inside the
        // show listener. Setting the click listeners directly also removes the automatic dismiss,
        // which is why each handler calls dismiss before it notifies the activity.
        alertDialog.setOnShowListener(dialogInterface -> {
            final Button buttonPositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            final Button buttonNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

            buttonPositive.setOnClickListener(v -> {
                dialogInterface.dismiss();
                ((MainActivity) getActivity()).retry();
            });
            buttonNegative.setOnClickListener(v -> {
                dialogInterface.dismiss();
                ((MainActivity) getActivity()).removeInfoAboutDownload();
            });
        });

        return alertDialog;
    }

    private AlertDialog.Builder createAlertDialogBuilder(View view) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // A null listener still makes the builder add the button, so getButton can find it later.
        alertDialogBuilder.setPositiveButton(R.string.yes, null);
        alertDialogBuilder.setNegativeButton(R.string.no, null);

        alertDialogBuilder.setView(view);

        return alertDialogBuilder;
    }
}
