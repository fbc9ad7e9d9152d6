package com.renlanix.lightitportal.adapters.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.base.BaseRecyclerViewAdapter;
import com.renlanix.lightitportal.adapters.holders.report.SpeakerHolder;
import com.renlanix.lightitportal.database.models.report.Person;

import java.util.List;

/**
 * Adapter for the list of speakers. Tapping a speaker's image opens the profile, with a short
 * guard against repeated taps.
 */
public class SpeakerAdapter extends BaseRecyclerViewAdapter<Person, SpeakerHolder> {

    /**
     * Context of the hosting activity, used for navigation.
     */
    private Context mContext;

    /**
     * long - time of the last click on the card.
     */
    private long mLastClick;

    /**
     * Time for which possible to perform only one click.
     */
    private static final int CLICK_TIME_INTERVAL = 500;

    /**
     * Constructor.
     *
     * @param context  Context of the hosting activity, used for navigation.
     * @param speakers Sets the list of speakers.
     */
    public SpeakerAdapter(Context context, List<Person> speakers) {
        // Starting from the construction time means taps in the first 500 ms after creation are
        // ignored.
        mLastClick = System.currentTimeMillis();
        mContext = context;
        setData(speakers);
    }

    @NonNull
    @Override
    public SpeakerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.speaker_item, parent, false);
        return new SpeakerHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SpeakerHolder holder, int position) {
        final Person person = getData().get(position);
        holder.bind(person);

        holder.getCircleImageView().setOnClickListener(view -> {
            long now = System.currentTimeMillis();
            // A tap is ignored while less than CLICK_TIME_INTERVAL has passed since the last
            // accepted one. For example, last click at 1000 ms: a tap at 1400 is dropped because
            // 1500 > 1400, and a tap at 1500 is accepted.
            if (mLastClick + CLICK_TIME_INTERVAL > now) {
                return;
            }
            // Only accepted taps update the time, so rapid tapping does not extend the window. The
            // field is shared by all rows.
            mLastClick = System.currentTimeMillis();
            // A user is loaded only for non-guests. The profile opens in both cases, with the
            // isGuest flag passed along.
            if (!person.isGuest()) {
                ((MainActivity) mContext).getUserById(person.getPersonId());
            }
            ((MainActivity) mContext).fragmentManagerForEmployeeProfile(0, person.getPersonId(), person.isGuest());
        });
    }
}
