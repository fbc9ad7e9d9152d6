/*
 * Callback that receives the poll option a user has chosen to vote for.
 */
package com.renlanix.lightitportal.adapters.opened_post;

import com.renlanix.lightitportal.database.models.PollModel;

public interface OnVoteListener {
    void onVote(PollModel pollModel);
}
