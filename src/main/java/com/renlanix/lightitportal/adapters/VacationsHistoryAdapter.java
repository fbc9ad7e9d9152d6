/*
 * Shows a user's vacation history as one header row followed by one row per vacation, so adapter
 * position p maps to data index p - 1. The constructor checks once whether any vacation carries an
 * application or reviewer comment, and uses that to show or hide the answer column title in the
 * header. Each vacation row gets a date range with its length and a comment button that opens a
 * dialog through MainActivity. A row also shows a year label where its begin year drops below the
 * previous row's.
 */
package com.renlanix.lightitportal.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.base.BaseRecyclerViewAdapter;
import com.renlanix.lightitportal.adapters.holders.VacationsHistoryHolder;
import com.renlanix.lightitportal.database.models.Vacation;

import java.util.Calendar;
import java.util.List;

public class VacationsHistoryAdapter extends BaseRecyclerViewAdapter<Vacation, RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType; only FIRST_RAW and VACATION are produced there.
     */
    private final int FIRST_RAW = 1;
    private final int SEPARATOR = 2;
    private final int VACATION = 3;

    /**
     * True when any vacation passed to the constructor has a non-empty comment; it is computed
     * once, so data set later does not change it.
     */
    private boolean answer = false;

    private Context mContext;

    /**
     * Scratch calendars, overwritten on every yearSeparator call, used to compare begin years.
     */
    private Calendar previousPositionYear = Calendar.getInstance();
    private Calendar currentPositionYear = Calendar.getInstance();

    public VacationsHistoryAdapter (Context context, List<Vacation> data) {
        mContext = context;
        setData(data);

        for (Vacation vacation : data) {
            // Both comments must be non-null because equals is called on them; one vacation with
            // either comment is enough, so the loop stops there.
            if (!vacation.getApplicationComment().equals("") || !vacation.getReviewerComment().equals("")) {
                answer = true;
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case VACATION:
                view = LayoutInflater.from(mContext).inflate(R.layout.fragment_vacations_history_item,
                        parent, false);
                return new VacationsHistoryHolder(view);
            case FIRST_RAW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_vacations_separator_first_raw, parent, false);
                TextView textView = view.findViewById(R.id.answer_column);
                // INVISIBLE rather than GONE keeps the column's space, so the header columns stay
                // in place whether or not the title shows.
                textView.setVisibility(answer ? View.VISIBLE : View.INVISIBLE);
                return new SeparatorViewHolder(view);
            case SEPARATOR:
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (position == 0)
            return; // separator, no other operations

        // Shift past the header row: position 1 shows data index 0.
        int vacationPosition = position - 1;

        final Vacation vacation = getData().get(vacationPosition);
        VacationsHistoryHolder vacationsHistoryHolder = (VacationsHistoryHolder) viewHolder;

        vacationsHistoryHolder.onBind(vacation);

        // Replaces the date text with begin and end formatted by the holder plus the length; a
        // 5-day vacation reads "<begin> - <end> (5 <days_short text>)".
        vacationsHistoryHolder.getmVacationDateTextView().setText(vacationsHistoryHolder.getDateFormat().format(vacation.getBegin())
                + " - " +  vacationsHistoryHolder.getDateFormat().format(vacation.getEnd())
                + " (" + vacation.getVacationLength() + " " + mContext.getString(R.string.days_short) + ")");

        // Visibility is set in both branches because holders are recycled; without the else
        // branch, a row could keep another vacation's button.
        if (!vacation.getApplicationComment().equals("") || !vacation.getReviewerComment().equals("")) {
            vacationsHistoryHolder.getVacationAnswer().setVisibility(View.VISIBLE);
            // The context must be a MainActivity; the dialog receives both comments under the keys
            // my_comment and reviewer_comment.
            vacationsHistoryHolder.getVacationAnswer().setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("my_comment", vacation.getApplicationComment());
                bundle.putString("reviewer_comment", vacation.getReviewerComment());
                ((MainActivity) mContext).showVacationHistoryCommentDialog(bundle);
            });
        } else {
            vacationsHistoryHolder.getVacationAnswer().setVisibility(View.INVISIBLE);
        }
        yearSeparator(vacationsHistoryHolder, vacationPosition);
    }

    /**
     * Shows a year label when this vacation begins in an earlier year than the previous one begins,
     * which marks a year boundary in a newest-first list. For example, previous begins in year N+1
     * and this begins in year N, so the label is "N".
     */
    private void yearSeparator(final VacationsHistoryHolder vacationsHistoryHolder, final int position){
        // The first vacation has no predecessor to compare with, so its label is hidden.
        if(position == 0) {
            vacationsHistoryHolder.getSeparatorYear().setVisibility(View.GONE);
            return;
        }
        previousPositionYear.setTime(getData().get(position - 1).getBegin());
        currentPositionYear.setTime(getData().get(position).getBegin());
        if(previousPositionYear.get(Calendar.YEAR) > currentPositionYear.get(Calendar.YEAR)) {
            vacationsHistoryHolder.getSeparatorYear().setText(String.valueOf(currentPositionYear.get(Calendar.YEAR)));
            vacationsHistoryHolder.getSeparatorYear().setVisibility(View.VISIBLE);
        } else {
            vacationsHistoryHolder.getSeparatorYear().setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return getData().size() + 1; // 1 for the header row
    }

    @Override
    public int getItemViewType(int position) {
        // Only the top position is the header; every other position is a vacation row, which lets
        // onBindViewHolder cast to VacationsHistoryHolder.
        if (position == 0)
            return FIRST_RAW;
        return VACATION;
    }

    /**
     * Plain holder for the header row, which has nothing to bind.
     */
    protected class SeparatorViewHolder extends RecyclerView.ViewHolder {

        public SeparatorViewHolder(View itemView) {
            super(itemView);
        }
    }
}
