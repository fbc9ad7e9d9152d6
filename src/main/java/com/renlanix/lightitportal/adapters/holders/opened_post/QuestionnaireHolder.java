/*
 * Shows one answer option of a poll inside an opened post: the option text sits in a custom
 * progress-bar text view, with a vote count and an eye icon beside it. bindPost uses the poll
 * type, whether the viewer is the post's author or a superuser, and whether they have voted to
 * decide which of the count, progress and eye to show. The caller supplies the progress value and
 * the visibility to use for the eye when an option has no votes.
 */
package com.renlanix.lightitportal.adapters.holders.opened_post;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.CustomTextView;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.database.models.PollModel;
import com.renlanix.lightitportal.database.models.PostModel;
import com.renlanix.lightitportal.database.models.UserModel;
import com.vdurmont.emoji.EmojiParser;

public class QuestionnaireHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView eye;
    private CustomTextView textViewInProgressBar;
    private TextView textViewNumberOfVotes;

    public QuestionnaireHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        eye = (ImageView) itemView.findViewById(R.id.image_eye_black);
        textViewInProgressBar = (CustomTextView) itemView.findViewById(R.id.text_in_progress_bar);
        textViewNumberOfVotes = (TextView) itemView.findViewById(R.id.text_view_number_of_votes);
    }

    /**
     * progress is stored straight into the custom view's progress field and is not drawn here.
     * noVotesVisibility is applied to the eye only when the option has zero votes.
     */
    public void bindPost(int progress, PollModel pollModel, PostModel postModel, long currentUserId, int noVotesVisibility, UserModel user) {

        if (postModel.getMessage().getExtraData().getPollType() != null) {
            // A type other than the three cases matches nothing, so only the option text below is
            // updated.
            switch (postModel.getMessage().getExtraData().getPollType()) {
                case "closed":
                    // In a closed poll the count and progress are shown only to the author or a
                    // superuser who has also voted. Everyone else gets a hidden count and no
                    // progress update, and the eye is hidden for all viewers.
                    if (postModel.getMessage().getAuthor().getId() == currentUserId || user.getSuperuser()) {
                        if (postModel.getMyVote() != null) {
                            textViewNumberOfVotes.setVisibility(View.VISIBLE);
                            textViewNumberOfVotes.setText(String.valueOf(pollModel.getVotes()));
                            textViewInProgressBar.progress = progress;
                        } else {
                            textViewNumberOfVotes.setVisibility(View.GONE);
                        }
                    } else {
                        textViewNumberOfVotes.setVisibility(View.GONE);
                    }
                    eye.setVisibility(View.GONE);
                    break;
                case "private":
                    if (postModel.getMessage().getAuthor().getId() == currentUserId || user.getSuperuser()) {
                        if (postModel.getMyVote() != null) {
                            // One or more votes shows the eye, and zero falls back to the caller's
                            // choice. For example, View.INVISIBLE keeps the space while View.GONE
                            // collapses it.
                            eye.setVisibility(pollModel.getVotes() >= 1 ? View.VISIBLE : noVotesVisibility);
                        } else {
                            textViewNumberOfVotes.setVisibility(View.GONE);
                            eye.setVisibility(pollModel.getVotes() >= 1 ? View.VISIBLE : noVotesVisibility);
                        }
                    } else {
                        textViewNumberOfVotes.setVisibility(View.GONE);
                        eye.setVisibility(View.GONE);
                    }
                    // These three steps run for every viewer of a private poll, after the author
                    // check above.
                    textViewInProgressBar.progress = progress;
                    textViewNumberOfVotes.setVisibility(View.VISIBLE);
                    textViewNumberOfVotes.setText(String.valueOf(pollModel.getVotes()));
                    break;
                // In public polls, the count is always shown.
                case "public":
                    eye.setVisibility(pollModel.getVotes() >= 1 ? View.VISIBLE : noVotesVisibility);
                    textViewInProgressBar.progress = progress;
                    textViewNumberOfVotes.setVisibility(View.VISIBLE);
                    textViewNumberOfVotes.setText(String.valueOf(pollModel.getVotes()));
                    break;

            }
        } else {
            // A poll with no type is shown exactly like a public one.
            eye.setVisibility(pollModel.getVotes() >= 1 ? View.VISIBLE : noVotesVisibility);
            textViewInProgressBar.progress = progress;
            textViewNumberOfVotes.setVisibility(View.VISIBLE);
            textViewNumberOfVotes.setText(String.valueOf(pollModel.getVotes()));
        }
        textViewInProgressBar.setText(EmojiParser.parseToUnicode(pollModel.getValue()));
    }

    public void setHeight(int height) {
        textViewInProgressBar.setHeight(height);
    }

    public CustomTextView getCustomTextView() {
        return textViewInProgressBar;
    }

    @Override
    public void onClick(View v) {

    }

    public ImageView getEye() {
        return eye;
    }
}
