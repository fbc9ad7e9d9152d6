/*
 * Confirms a photo removal. Only the confirm button acts, handing the fragment's arguments to
 * MainActivity.delete; cancel just closes the dialog.
 */
package com.renlanix.lightitportal.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;

/**
 * Asks before a photo is removed from its album. The arguments ("album_id", "photo_id") go to
 * MainActivity.delete unchanged.
 */
public class DialogFragmentDeletePhoto extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The arguments are read on click, so they are the ones restored with the fragment after
        // recreation.
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.before_delete_photo)
                .setPositiveButton(R.string.yes_delete, (dialog, which) ->
                        ((MainActivity) getActivity()).delete(getArguments()))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
