/*
 * Shows one person's birthday as a calendar row: name, month header, day number and the weekday
 * that day falls on in a given year. One Calendar keeps the birth date and a second is moved to
 * the requested year, while month and weekday names come from string arrays loaded once in the
 * constructor.
 */
package com.renlanix.lightitportal.adapters.holders;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.database.models.UserModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;

public class BirthdayCalendarHolder extends RecyclerView.ViewHolder {

    public static final String TAG = "BirthdayCalendarHolder";
    private String[] mDaysOfWeek;
    private String[] mMoths;
    private TextView mDay;
    private TextView mDayOfWeek;
    private TextView mEventName;
    private CircleImageView mCircleImageView;
    private Calendar calendar = Calendar.getInstance();
    private Calendar mCalendar = Calendar.getInstance();
    private RelativeLayout mRelativeLayout;
    private TextView mTextView;

    public BirthdayCalendarHolder(View itemView, Context context) {
        super(itemView);
        mDay = (TextView) itemView.findViewById(R.id.text_view_calendar_day);
        mDayOfWeek = (TextView) itemView.findViewById(R.id.text_view_calendar_day_of_week);
        mEventName = (TextView) itemView.findViewById(R.id.text_view_event_name);
        mCircleImageView = (CircleImageView) itemView.findViewById(R.id.circle_image_birthday_avatar);

        mDaysOfWeek = context.getResources().getStringArray(R.array.days_of_week);
        mMoths = context.getResources().getStringArray(R.array.moths);

        mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.birthday_item_header);
        mTextView = (TextView) itemView.findViewById(R.id.text_view_birthday_item_header);
    }

    public void onBind(UserModel userModel, int position, int year){
        mEventName.setText(userModel.getFirstName() + " " + userModel.getLastName());

        calendar.setTime(userModel.getBirthDay());
        // MONTH is zero-based, so a May birthday reads mMoths[4] and the array needs twelve
        // entries.
        mTextView.setText(mMoths[calendar.get(Calendar.MONTH)]);

        mCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        // Only year, month and day are replaced, so the weekday is computed for the display year,
        // not the birth year; with Calendar's default lenient mode a 29 February birthday in a
        // non-leap year rolls over to 1 March.
        mCalendar.set(year,calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE));

        mDay.setText(String.valueOf(mCalendar.get(Calendar.DATE)));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday regardless of setFirstDayOfWeek, so
        // subtracting 1 gives an index from 0 to 6 and the array must begin with Sunday; a Sunday
        // reads mDaysOfWeek[0].
        mDayOfWeek.setText(mDaysOfWeek[mCalendar.get(Calendar.DAY_OF_WEEK)-1]);
    }

    public RelativeLayout getRelativeLayout() {
        return mRelativeLayout;
    }

    public CircleImageView getCircleImageView() {
        return mCircleImageView;
    }
}
