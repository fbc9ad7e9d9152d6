/*
 * Holds one row of vacation history and binds the status text and an answer icon from a Vacation,
 * while the date text, year separator and a per-holder date format are exposed for the code that
 * fills them.
 */
package com.renlanix.lightitportal.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.database.models.Vacation;

import java.text.SimpleDateFormat;

public class VacationsHistoryHolder extends RecyclerView.ViewHolder {

    private TextView mVacationDateTextView;
    private TextView mVacationStatusTextView;
    private TextView mSeparatorYear;
    private ImageView mVacationAnswer;
    /**
     * Two-digit day and month with no year, so day 5 of month 3 prints "05.03"; each holder has
     * its own instance, using the default locale.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd.MM");

    public VacationsHistoryHolder(View itemView) {
        super(itemView);
        mSeparatorYear = (TextView) itemView.findViewById(R.id.separator_year);
        mVacationDateTextView = (TextView) itemView.findViewById(R.id.date_vacations_history);
        mVacationStatusTextView = (TextView) itemView.findViewById(R.id.status_vacations_history);
        mVacationAnswer = (ImageView) itemView.findViewById(R.id.answer_vacations_history);
    }

    public void onBind(Vacation vacation) {
        mVacationStatusTextView.setText(vacation.getStatus());
        // The answer icon appears whenever an application comment exists, even an empty one, since
        // only null hides it.
        mVacationAnswer.setVisibility(vacation.getApplicationComment() != null ? View.VISIBLE : View.GONE);
    }

    public TextView getmVacationDateTextView() {
        return mVacationDateTextView;
    }

    public TextView getSeparatorYear() {
        return mSeparatorYear;
    }

    public ImageView getVacationAnswer() {
        return mVacationAnswer;
    }

    public SimpleDateFormat getDateFormat() {
        return sdf;
    }
}
