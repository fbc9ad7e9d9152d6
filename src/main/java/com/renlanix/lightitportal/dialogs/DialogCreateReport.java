/*
 * Asks for the topic of a new report, passes the trimmed topic to MainActivity.createReport, and
 * keeps the dialog open and uncancelable until MainActivity reacts. A sending flag, saved in the
 * instance state, decides at creation and on show whether the progress bar is visible and whether
 * both buttons and cancelling are allowed. After a failure, hideProgressBar clears the flag and
 * hides the bar, and activeChangeButton turns the buttons and cancelling back on, so both calls
 * are needed to unlock the form.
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
 * Topic of a new report. MainActivity sends "create_report" and, on its result, dismisses this
 * dialog (found by the tag "DialogCreateReport" in the activity's fragment manager) or calls
 * hideProgressBar() and activeChangeButton() so the topic can be sent again.
 */
public class DialogCreateReport extends DialogFragment {

    public static final String TAG = "DialogCreateReport";

    private static final String IS_SENDING = "is_sending";

    private TextInputLayout mTopicLayout;
    private EditText mTopic;
    private ProgressBar mProgressBar;
    private Button mCreateButton;
    private Button mCancelButton;

    private boolean isSending = false;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isSending = savedInstanceState.getBoolean(IS_SENDING);
        }
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_create_report, null);

        mTopicLayout = view.findViewById(R.id.text_input_layout_report_topic);
        mTopic = view.findViewById(R.id.edit_text_report_topic);
        mProgressBar = view.findViewById(R.id.progress_bar_create_report);
        // The restored flag is applied to the bar at once; the buttons follow in the show
        // listener, since they do not exist yet.
        mProgressBar.setVisibility(isSending ? View.VISIBLE : View.GONE);

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.screens_new_report)
                .setView(view)
                .setPositiveButton(R.string.screens_create, null)
                .setNegativeButton(R.string.cancel, null)
                .create();

        // The positive button gets its listener on show, so the dialog stays open while sending.
        alertDialog.setOnShowListener(dialogInterface -> {
            mCreateButton = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
            mCreateButton.setEnabled(!isSending);
            mCreateButton.setOnClickListener(v -> create());
            // While sending the dialog stays, since MainActivity looks it up when the reply comes.
            mCancelButton = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_NEGATIVE);
            mCancelButton.setEnabled(!isSending);
            setCancelable(!isSending);
        });
        return alertDialog;
    }

    private void create() {
        // Trimmed, so a topic of only spaces counts as empty and shows the required-field error.
        String topic = mTopic.getText().toString().trim();
        if (topic.isEmpty()) {
            mTopicLayout.setError(getString(R.string.error_field_required));
            return;
        }
        mTopicLayout.setError(null);
        ((MainActivity) getActivity()).hideKeyboard();
        // The flag, the bar, both buttons and cancelability change together, matching what the
        // show listener rebuilds from the saved flag.
        isSending = true;
        mProgressBar.setVisibility(View.VISIBLE);
        mCreateButton.setEnabled(false);
        mCancelButton.setEnabled(false);
        setCancelable(false);
        ((MainActivity) getActivity()).createReport(topic);
    }

    /**
     * Leaves the buttons disabled; activeChangeButton re-enables them.
     */
    public void hideProgressBar() {
        isSending = false;
        mProgressBar.setVisibility(View.GONE);
    }

    public void activeChangeButton() {
        // Both buttons are set in the same show listener, so checking one covers the other; before
        // the first show only cancelability changes.
        if (mCreateButton != null) {
            mCreateButton.setEnabled(true);
            mCancelButton.setEnabled(true);
        }
        setCancelable(true);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saved so a recreated dialog still blocks a second request while the reply is pending.
        outState.putBoolean(IS_SENDING, isSending);
        super.onSaveInstanceState(outState);
    }
}
