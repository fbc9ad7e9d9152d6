package com.renlanix.lightitportal.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Date picker. Optional arguments, all in epoch milliseconds: "MIN" and "MAX" bound the dates,
 * "time" is the date shown first (today when absent). The listener is not kept across
 * recreation: the caller sets it again on the restored fragment, found by its tag.
 */
public class DatePickerFragment extends DialogFragment {

    public static final String MIN = "MIN";
    public static final String MAX = "MAX";
    public static final String TIME = "time";

    private DatePickerDialog.OnDateSetListener listener;

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        Calendar calendar = Calendar.getInstance();
        if (args.containsKey(TIME)) {
            calendar.setTimeInMillis(args.getLong(TIME));
        }
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), (datePicker, year, month, day) -> {
            if (listener != null) {
                listener.onDateSet(datePicker, year, month, day);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (args.containsKey(MIN)) {
            dialog.getDatePicker().setMinDate(args.getLong(MIN));
        }
        if (args.containsKey(MAX)) {
            dialog.getDatePicker().setMaxDate(args.getLong(MAX));
        }
        return dialog;
    }
}
