/*
 * Lists a post's poll options, each bound with its share of the total votes, and lets the user
 * vote by tapping an option's text or open that option's voters by tapping its eye icon. The vote
 * total is summed in the constructor and again in setAdapterData, then each bind divides that
 * option's votes by it. An accepted vote tap disables further voting, shows MainActivity's load
 * bar and hands the option to the OnVoteListener, so the listener must be set before taps and the
 * owner re-enables voting with setClickable(true). Option text heights are evened out: every bind
 * measures its text after layout, records the tallest, and once a holder for each item has been
 * seen, all holders are set to that height.
 */
package com.renlanix.lightitportal.adapters.opened_post;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.base.BaseRecyclerViewAdapter;
import com.renlanix.lightitportal.adapters.holders.opened_post.QuestionnaireHolder;
import com.renlanix.lightitportal.database.models.PollModel;
import com.renlanix.lightitportal.database.models.PostModel;
import com.renlanix.lightitportal.database.models.UserModel;
import com.renlanix.lightitportal.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QuestionnaireAdapter extends BaseRecyclerViewAdapter<PollModel, QuestionnaireHolder> {

    private static final long CLICK_TIME_INTERVAL = 500;
    /**
     * Tallest option text height in pixels seen so far; it only grows.
     */
    private int heightest;
    private long mLastClickTime;
    private PostModel mPostModel;
    private Context mContext;
    private long myUserId;
    private float sum;
    private UserModel mUserModel;
    /**
     * Starts as View.GONE and becomes View.INVISIBLE once any option has at least one vote; passed
     * to every holder's bind.
     */
    private int invisibleOrGone = View.GONE;
    private boolean isClickable = true;
    /**
     * Distinct holders measured so far; their count is compared with getItemCount to know when
     * every row has been seen.
     */
    private List<QuestionnaireHolder> mQuestionnaireHolders;
    private OnVoteListener onVoteListener;
    /**
     * True while the poll accepts votes; when false, taps show a toast instead of voting.
     */
    private boolean isDateValid = true;

    public QuestionnaireAdapter(Context context, List<PollModel> pollModelList, PostModel postModel, UserModel userModel) {
        mQuestionnaireHolders = new ArrayList<>();
        mLastClickTime = System.currentTimeMillis();
        mContext = context;
        mPostModel = postModel;
        setData(pollModelList);
        mUserModel = userModel;
        myUserId = Utils.getMyId(context);
        sum = 0;
        // Example: options with 3 and 1 votes give sum 4, and the nonzero counts switch
        // invisibleOrGone to INVISIBLE.
        for (PollModel item : getData()) {
            sum += item.getVotes();
            if (item.getVotes() >= 1) invisibleOrGone = View.INVISIBLE;
        }
    }

    @Override
    public void setAdapterData(@NotNull List<PollModel> newList) {
        // Recomputes the total for the new list the same way the constructor does, so percentages
        // match the new data.
        super.setAdapterData(newList);
        sum = 0;
        for (PollModel item : newList) {
            sum += item.getVotes();
            if (item.getVotes() >= 1) invisibleOrGone = View.INVISIBLE;
        }
    }

    @Override
    public QuestionnaireHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.questionnaire, parent, false);
        return new QuestionnaireHolder(view);
    }

    @Override
    public void onBindViewHolder(QuestionnaireHolder holder, int position) {
        final PollModel pollModel = getData().get(position);
        // Raises a reused holder's text to the tallest height already found before binding new
        // content.
        if (heightest > holder.getCustomTextView().getHeight()) {
            holder.getCustomTextView().setHeight(heightest);
        }
        // Percentage truncates toward zero: 3 of 4 votes gives 75, and 1 of 3 gives 33.
        holder.bindPost((int) (pollModel.getVotes() / sum * 100), pollModel, mPostModel, myUserId, invisibleOrGone, mUserModel);
        // The option matching the user's own vote is left unclickable while the poll is open, and
        // no vote listener is set on it.
        if (mPostModel.getMyVote() != null && pollModel.getValue().equals(mPostModel.getMyVote()) && isDateValid)
            holder.getCustomTextView().setClickable(false);
        else {
            holder.getCustomTextView().setOnClickListener(v -> {
                long clickTime = System.currentTimeMillis();
                // Taps less than 500 ms after the last accepted tap, counted across all options,
                // are ignored.
                if (clickTime - mLastClickTime < CLICK_TIME_INTERVAL) {
                    return;
                }
                mLastClickTime = clickTime;
                if (!isDateValid) {
                    Toast.makeText(mContext, mContext.getString(R.string.poll_closed), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isClickable) {
                    return;
                }
                // Blocks further votes until the owner calls setClickable(true), so a second
                // option can't be voted for while this vote is pending.
                setClickable(false);
                ((MainActivity) mContext).loadBar(true);
                onVoteListener.onVote(pollModel);
            });
        }
        // Opens the voters list for this post's message id and this option's id.
        holder.getEye().setOnClickListener(v -> {
            ((MainActivity) mContext).createVotingResultsFragment(mPostModel.getMessageId(), pollModel.getId());
            ((MainActivity) mContext).showVoterResults();
        });
        // Posting runs after the row is laid out, so getHeight returns the real measured height
        // instead of 0.
        holder.itemView.post(() -> {
            if (heightest < holder.getCustomTextView().getHeight()) {
                heightest = holder.getCustomTextView().getHeight();
                holder.getCustomTextView().setMaxHeight(heightest);
            }

            // The contains check keeps a rebound holder from being counted twice toward the total.
            if (!mQuestionnaireHolders.contains(holder)) mQuestionnaireHolders.add(holder);
            // Once a holder for each item has been measured, every collected holder gets the final
            // tallest height.
            if (mQuestionnaireHolders.size() == getItemCount()) {
                setHeightToHoldersTextView();
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(QuestionnaireHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Repeats the tallest-height check when a row comes on screen, catching rows measured
        // after their bind.
        if (heightest < holder.getCustomTextView().getHeight()) {
            heightest = holder.getCustomTextView().getHeight();
            holder.getCustomTextView().setMaxHeight(heightest);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    private void setHeightToHoldersTextView() {
        for (QuestionnaireHolder qh : mQuestionnaireHolders) {
            qh.setHeight(heightest);
        }
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    public void setOnVoteListener(OnVoteListener listener) {
        onVoteListener = listener;
    }

    public void setDateValid(boolean dateValid) {
        isDateValid = dateValid;
    }
}
