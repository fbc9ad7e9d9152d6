/*
 * Shows one avatar per voter from a list of votes; tapping an avatar asks MainActivity to load
 * that voter's user data and open their employee profile. Avatars load at a fixed width of 60 dp,
 * converted to pixels once in the constructor. A single last-click timestamp, shared by all rows,
 * drops taps that come within 500 ms of the last handled one. The context is cast to MainActivity
 * when an avatar is tapped, so it has to be one.
 */
package com.renlanix.lightitportal.adapters.opened_post;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.base.BaseRecyclerViewAdapter;
import com.renlanix.lightitportal.adapters.holders.opened_post.VoteResultsHolder;
import com.renlanix.lightitportal.database.models.DetailVote;
import com.renlanix.lightitportal.database.models.MessageAuthorModel;
import com.renlanix.lightitportal.utils.ImageUtils;

import java.util.List;

public class VoteResultsAdapter extends BaseRecyclerViewAdapter<DetailVote, VoteResultsHolder> {

    private static final int CLICK_INTERVAL = 500;
    private int widthOfPictureInPixels;
    /**
     * Avatar width in dp; at a density of 3.0 this becomes 180 px in widthOfPictureInPixels.
     */
    private int widthOfPictureInDynamicPixels = 60;
    private Context mContext;
    /**
     * Set at construction, so taps in the first 500 ms after the adapter is built are ignored.
     */
    private long mLastClick = System.currentTimeMillis();


    public VoteResultsAdapter(Context context, List<DetailVote> votes) {
        mContext = context;
        setData(votes);
        widthOfPictureInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthOfPictureInDynamicPixels, mContext.getResources().getDisplayMetrics());
    }

    @Override
    public VoteResultsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_layout, parent, false);
        return new VoteResultsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VoteResultsHolder holder, int position) {
        DetailVote vote = getData().get(position);
        holder.getImageView().setOnClickListener(v -> {
            // A tap 300 ms after the last handled one is dropped; one 500 ms or more after it goes
            // through and resets the timestamp.
            if (mLastClick + CLICK_INTERVAL > System.currentTimeMillis()) {
                return;
            }
            mLastClick = System.currentTimeMillis();
            ((MainActivity) mContext).getUserById(vote.getAuthorModel().getId());
            ((MainActivity) mContext).fragmentManagerForEmployeeProfile(0, vote.getAuthorModel().getId(), false);
        });
        MessageAuthorModel userModel = vote.getAuthorModel();
        // Loads the voter's thumbnail and full photo URLs into the avatar at the precomputed pixel
        // width.
        ImageUtils.Companion.loadImageInto(holder.getImageView(), mContext, userModel.getPhotoThumbnailUrl(),
                userModel.getPhotoUrl(), widthOfPictureInPixels, true);
    }
}
