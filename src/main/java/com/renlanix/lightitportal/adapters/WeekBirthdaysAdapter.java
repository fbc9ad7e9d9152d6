/*
 * Binds a list of people into rows, each showing a circular photo that gets a ring when the
 * birthday's day of month matches today's. Tapping a row opens that person's profile through
 * MainActivity. A tap that comes less than 500 ms after the last accepted tap is ignored.
 */
package com.renlanix.lightitportal.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.base.BaseRecyclerViewAdapter;
import com.renlanix.lightitportal.adapters.holders.WeekBirthdaysHolder;
import com.renlanix.lightitportal.database.models.WeekBirthdayPerson;
import com.renlanix.lightitportal.utils.ImageUtils;

import java.util.Calendar;
import java.util.List;

public class WeekBirthdaysAdapter extends BaseRecyclerViewAdapter<WeekBirthdayPerson, WeekBirthdaysHolder> {
	
	/**
	 * Photo size in dp; px holds the same size in pixels for the image loader, so 80 dp at a
	 * density of 2.0 gives 160.
	 */
	private int size = 80;
	private int px;
	private Context mContext;
	/**
	 * Starts at construction time, so a tap within 500 ms of creating the adapter is also ignored.
	 */
	private long mLastClick = System.currentTimeMillis();
	private static final int TIME_LAST_CLICK = 500;

    public WeekBirthdaysAdapter(Context context, List<WeekBirthdayPerson> data) {
        mContext = context;
        setData(data);
        Resources r = mContext.getResources();
        px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, r.getDisplayMetrics());
    }

    @Override
    public WeekBirthdaysHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.week_birthdays_item, parent, false);
        return new WeekBirthdaysHolder(view);
    }

    @Override
    public void onBindViewHolder(final WeekBirthdaysHolder weekBirthdaysHolder, final int position) {
        final WeekBirthdayPerson person = getData().get(position);
        weekBirthdaysHolder.bind(person);
        ImageUtils.Companion.loadImageInto(weekBirthdaysHolder.getCircleImageView(),
                mContext,
                person.getPhotoThumbnailUrl(),
                person.getPhotoUrl(),
                px,
                true);
        Calendar today = Calendar.getInstance();
        Calendar userBirthday = Calendar.getInstance();
        userBirthday.setTime(person.getCurrentBirthDay());
        int currentDay = today.get(Calendar.DAY_OF_MONTH);
        int birthDay = userBirthday.get(Calendar.DAY_OF_MONTH);
        // Only the day of month is compared, not the month or year.
        if (currentDay == birthDay) {
			weekBirthdaysHolder.getCircleImageView().setBackgroundResource(R.drawable.border_for_today_birthday);
		}else {
			// Resource id 0 clears the background, removing a ring left over from a recycled row.
			weekBirthdaysHolder.getCircleImageView().setBackgroundResource(0);
		}
        weekBirthdaysHolder.itemView.setOnClickListener(view -> {
            // Debounce: if the last accepted tap was at t, a tap at t + 300 ms is dropped, while
            // one at t + 600 ms goes through and becomes the new t.
            if (mLastClick + TIME_LAST_CLICK > System.currentTimeMillis()) {
                return;
            }
            mLastClick = System.currentTimeMillis();
			((MainActivity) mContext).collapsingToolbarUnhideable();
            ((MainActivity) mContext).fragmentManagerForEmployeeProfile(0, person.getId(),false);
            ((MainActivity) mContext).getUserById(person.getId());
        });
    }
}
