/*
 * Lays out users' birthdays as an endless scrolling calendar grouped by month, and tells a
 * YearChanged listener when scrolling crosses into another lap of the list. setMonthsTitles, run
 * on construction and on every setAdapterData, derives the month lookups and the starting row;
 * onBindViewHolder reads them to decide which rows show a month header. Binding also keeps
 * positional state (position, realPosition, yearPosition, count) that callers read through the
 * getters. Taps open the user's profile through MainActivity, so the context must be a
 * MainActivity.
 */
package com.renlanix.lightitportal.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.base.BaseRecyclerViewAdapter;
import com.renlanix.lightitportal.adapters.holders.BirthdayCalendarHolder;
import com.renlanix.lightitportal.database.models.UserModel;
import com.renlanix.lightitportal.utils.ImageUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Endless birthday list. getItemCount is Integer.MAX_VALUE, and adapter positions wrap modulo the
 * data size, one lap per year. Empty data gives no rows. yearChanged must be set before the first
 * bind.
 */
public class BirthdayCalendarAdapter extends BaseRecyclerViewAdapter<UserModel, BirthdayCalendarHolder> {
    public final static String TAG = "BirthdayCalendarAdapter";
    private final static long CLICK_TIME_INTERVAL = 500;

    private Context mContext;

    /**
     * Index into the data list of the most recently bound row, as opposed to realPosition, the raw
     * adapter position.
     */
    private int position;
    private int startPosition;
    private int realPosition;
    private int yearPosition;
    private int px;
    /**
     * Highest lap reached so far, starting at 1; grows by one each time a bind goes past the end
     * of the current lap.
     */
    private int count;

    /**
     * Its time is overwritten in setMonthsTitles, and its YEAR field is the base year added to the
     * lap number when binding.
     */
    private Calendar mCalendar;
    /**
     * Holds the moment the adapter was built; its month and week of month choose startPosition.
     */
    private Calendar currentWeek;

    /**
     * For each month (0 to 11), the first list index whose current birthday falls in that month,
     * or -1 if none does.
     */
    private int[] monthsPositions;

    /**
     * List indices where a month starts, i.e. rows that show a month header.
     */
    private Set<Integer> mSet;
    /**
     * Each month's start index for months 1 to 11 (including -1 entries for months with no
     * birthdays), plus the list size.
     */
    private Set<Integer> endSet;

    private long mLastClickTime;

    private YearChanged yearChanged;

    public BirthdayCalendarAdapter(Context mContext, List<UserModel> mUserModels) {

        this.mCalendar = Calendar.getInstance();
        this.currentWeek = Calendar.getInstance();
        this.monthsPositions = new int[12];
        this.mSet = new HashSet<>();
        this.endSet = new HashSet<>();
        this.mLastClickTime = System.currentTimeMillis();
        this.count = 1;
        this.realPosition = 0;
        this.yearPosition = 0;

        this.mContext = mContext;
        this.setData(mUserModels);
        // Avatar size: 40 dp converted to pixels.
        px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mContext.getResources().getDisplayMetrics());
        setMonthsTitles();
    }

    @Override
    public void setAdapterData(@NotNull List<UserModel> mUserModels) {
        super.setAdapterData(mUserModels);
        setMonthsTitles();
    }

    /**
     * Example: five users, indices 0 to 2 in January and 3 to 4 in March, give monthsPositions[0]
     * = 0, [2] = 3, others -1, mSet = {0, 3} and endSet = {-1, 3, 5}.
     */
    public void setMonthsTitles() {

        for (int month = 0; month < monthsPositions.length; month++) {
            monthsPositions[month] = -1;
        }

        mSet.clear();
        endSet.clear();
        // This local count is the list index and is separate from the count field.
        int count = 0;
        for (UserModel user : getData()) {

            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTime(user.getCurrentBirthDay());
            if (monthsPositions[mCalendar.get(Calendar.MONTH)] == -1) {
                monthsPositions[mCalendar.get(Calendar.MONTH)] = count;
                mSet.add(count);
            }
            count++;
        }

        for (int month = 0; month < monthsPositions.length - 1; month++) {
            endSet.add(monthsPositions[month + 1]);
        }

        endSet.add(getData().size());

        // Weeks start on Monday for both calendars, which changes WEEK_OF_MONTH values compared
        // with locales that start on Sunday.
        currentWeek.setFirstDayOfWeek(Calendar.MONDAY);
        mCalendar.setFirstDayOfWeek(Calendar.MONDAY);

        startPosition = 0;
        // Scans for the first birthday in the current week of the current month, or the first one
        // in a later month; if nothing matches, startPosition stays 0.
        for (int i = 0; i < getData().size(); i++) {

            mCalendar.setTime(getData().get(i).getCurrentBirthDay());

            if (currentWeek.get(Calendar.MONTH) < mCalendar.get(Calendar.MONTH)) {
                // no earlier entry to compare with
                if (i == 0) {
                    startPosition = i;
                    break;
                }
                mCalendar.setTime(getData().get(i - 1).getCurrentBirthDay());
                // When the current week comes after the previous entry's week of month, the list
                // starts at the later-month entry; otherwise it starts one earlier, at the
                // previous entry.
                if (currentWeek.get(Calendar.WEEK_OF_MONTH) > mCalendar.get(Calendar.WEEK_OF_MONTH)) {
                    startPosition = i;
                } else {
                    startPosition = i - 1;
                }
                break;
            } else if (currentWeek.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH) & currentWeek.get(Calendar.WEEK_OF_MONTH) == mCalendar.get(Calendar.WEEK_OF_MONTH) & startPosition == 0) {
                startPosition = i;
                break;
            }
        }
    }

    @NonNull
    @Override
    public BirthdayCalendarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_birthday_calendar_item, parent, false);
        return new BirthdayCalendarHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull BirthdayCalendarHolder holder, int adapterPosition) {
        this.realPosition = adapterPosition;
        // Example with 10 users: binding position 11 moves count from 1 to 2 and reports
        // onYearIncreased(2); count rises by only one per bind.
        if ((adapterPosition > getData().size() * count)) {
            count++;
            yearChanged.onYearIncreased(count);
        }

        // Reports the lap number whenever it differs from the previous bind, e.g. moving from
        // position 9 to 10 with 10 users reports 1.
        if ((adapterPosition / getData().size()) != yearPosition) {
            yearChanged.onYearChanged(adapterPosition / getData().size());
        }

        yearPosition = adapterPosition / getData().size();

        // Wraps the adapter position onto the list, e.g. position 23 with 10 users shows user 3 in
        // lap 2.
        int viewPosition = adapterPosition % getData().size();
        UserModel model = getData().get(viewPosition);
        this.position = viewPosition;
        if (mSet.contains(viewPosition)) {
            holder.getRelativeLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getRelativeLayout().setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(view -> {
            long currentTime = System.currentTimeMillis();
            if (currentTime - mLastClickTime < CLICK_TIME_INTERVAL) {
                return;
            }
            mLastClickTime = currentTime;

            ((MainActivity) mContext).fragmentManagerForEmployeeProfile(R.id.action_fragmentBirthdayCalendar_to_fragmentProfile, model);
        });

        holder.onBind(model, viewPosition, yearPosition + mCalendar.get(Calendar.YEAR));
        ImageUtils.Companion.loadImageInto(holder.getCircleImageView(), mContext, model.getPhotoThumbnail(), model.getPhotoUrl(), px, true);
    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE rows make the list look endless, and the divisions by getData().size()
        // in onBindViewHolder only run when the list is not empty.
        return getData().isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    public int getMonthsPositions(int position) {
        return monthsPositions[position];
    }

    /**
     * Reverse lookup of monthsPositions: the month whose first row is at position, or -1 if no
     * month starts there.
     */
    public int getMothByPosition(int position) {
        for (int month = 0; month < monthsPositions.length; month++) {
            if (monthsPositions[month] == position) {
                return month;
            }
        }

        return -1;
    }

    public Set<Integer> getSet() {
        return mSet;
    }

    public Set<Integer> getEndSet() {
        return endSet;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getPosition() {
        return position;
    }

    public int getRealPosition() {
        return realPosition;
    }

    public int getMyCount() {
        return count;
    }

    public void setYearChanged(YearChanged yearChanged) {
        this.yearChanged = yearChanged;
    }
}
