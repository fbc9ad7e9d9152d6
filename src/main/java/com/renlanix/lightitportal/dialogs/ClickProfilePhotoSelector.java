package com.renlanix.lightitportal.dialogs;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.legacy.app.ActivityCompat;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;

/**
 * Choice offered on a tap on the own avatar: view the photo, or pick a new one from the gallery.
 * While the permission request and the gallery are open the dialog stays; MainActivity sets
 * dismiss when the gallery opens and the dialog closes on its next resume.
 */
public class ClickProfilePhotoSelector extends DialogFragment {

    /**
     * Shared by every instance; reset before each show.
     */
    public static boolean dismiss;

    private IClickProfilePhoto iClickProfilePhoto;

    public void setiClickProfilePhoto(IClickProfilePhoto iClickProfilePhoto) {
        this.iClickProfilePhoto = iClickProfilePhoto;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.screens_profile_photo)
                .setPositiveButton(R.string.screens_change_photo, null)
                .setNegativeButton(R.string.screens_open_photo, null)
                .create();

        // Replaced on show, so that choosing a new photo does not close the dialog.
        alertDialog.setOnShowListener(dialogInterface -> {
            AlertDialog dialog = (AlertDialog) dialogInterface;
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> changePhoto(getActivity()));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
                dialog.dismiss();
                // The listener is not kept across recreation.
                if (iClickProfilePhoto != null) {
                    iClickProfilePhoto.openProfilePhoto();
                }
            });
        });
        return alertDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dismiss) {
            dismiss();
        }
    }

    /**
     * Opens the gallery for a new profile picture, asking first for the storage permission;
     * MainActivity opens the gallery once it is granted.
     */
    public static void changePhoto(FragmentActivity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MainActivity.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE_PHOTO);
        } else {
            ((MainActivity) activity).changeProfilePicture();
        }
    }
}
