/*
 * Reads both comments from the arguments, which must be set, and formats them into a single
 * message with an OK button that only closes the dialog.
 */
package com.renlanix.lightitportal.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renlanix.lightitportal.R;

/**
 * Shows the applicant's comment and the reviewer's answer of one vacation application.
 */
public class DialogFragmentCommentToVacation extends DialogFragment {

    public static final String MY_COMMENT = "my_comment";
    public static final String REVIEWER_COMMENT = "reviewer_comment";

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String myComment = getArguments().getString(MY_COMMENT);
        String reviewerComment = getArguments().getString(REVIEWER_COMMENT);
        // A missing comment is passed as an empty string, so the message never shows the word
        // null; a missing reviewer answer, for example, leaves that part blank.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.screens_vacation_comments,
                        myComment == null ? "" : myComment,
                        reviewerComment == null ? "" : reviewerComment))
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
