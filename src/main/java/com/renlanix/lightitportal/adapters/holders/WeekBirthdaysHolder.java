/*
 * Holds one week-birthdays cell: an avatar, a date label and a nested RecyclerView. bind writes
 * only the date, setAdapter plugs an adapter into the nested list, and the avatar and list are
 * reachable through getters.
 */
package com.renlanix.lightitportal.adapters.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.adapters.WeekBirthdaysAdapter;
import com.renlanix.lightitportal.database.models.WeekBirthdayPerson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;

public class WeekBirthdaysHolder extends RecyclerView.ViewHolder {

    private CircleImageView mCircleImageView;
    private TextView mTextViewDate;
    private RecyclerView mRecyclerView;
    private SimpleDateFormat sdf;

    public WeekBirthdaysHolder(View itemView) {
        super(itemView);

        // Two-digit day followed by the full month name in the device's default locale, so the
        // month word follows the system language.
        sdf = new SimpleDateFormat("dd MMMM");

        mCircleImageView = (CircleImageView) itemView.findViewById(R.id.week_birthdays_avatar);
        mTextViewDate = (TextView) itemView.findViewById(R.id.week_birthdays_date);
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_week_birthdays);
    }

    public void bind(WeekBirthdayPerson weekBirthdayPerson){
        // Only the date label changes here; the nested list keeps whatever adapter it had until
        // setAdapter is called again.
        mTextViewDate.setText(sdf.format(weekBirthdayPerson.getCurrentBirthDay()));
    }

    public void setAdapter(WeekBirthdaysAdapter weekBirthdaysAdapter){
        mRecyclerView.setAdapter(weekBirthdaysAdapter);
    }

    public CircleImageView getCircleImageView() {
        return mCircleImageView;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
