/*
 * Carries three lists for poll options: the voters as author models, the vote details, and the
 * join rows linking options to those details. Each is a plain field with a getter and setter, and
 * each starts null.
 */
package com.renlanix.lightitportal.database;

import com.renlanix.lightitportal.database.models.DetailVote;
import com.renlanix.lightitportal.database.models.JoinOptionsWithDetailVote;
import com.renlanix.lightitportal.database.models.MessageAuthorModel;

import java.util.List;

/**
 * The votes of poll options, their voters and the option links, ready to be stored.
 */
public class OptionsData {

    /**
     * Voters reuse MessageAuthorModel, the same author type that the comment, post and album
     * holders use.
     */
    private List<MessageAuthorModel> messageAuthorModels;
    private List<DetailVote> detailVotes;
    /**
     * These link rows between options and DetailVote entries are held separately from detailVotes,
     * not inside them.
     */
    private List<JoinOptionsWithDetailVote> joinOptionsWithDetailVotes;

    public List<MessageAuthorModel> getMessageAuthorModels() {
        return messageAuthorModels;
    }

    public void setMessageAuthorModels(List<MessageAuthorModel> messageAuthorModels) {
        this.messageAuthorModels = messageAuthorModels;
    }

    public List<DetailVote> getDetailVotes() {
        return detailVotes;
    }

    public void setDetailVotes(List<DetailVote> detailVotes) {
        this.detailVotes = detailVotes;
    }

    public List<JoinOptionsWithDetailVote> getJoinOptionsWithDetailVotes() {
        return joinOptionsWithDetailVotes;
    }

    public void setJoinOptionsWithDetailVotes(List<JoinOptionsWithDetailVote> joinOptionsWithDetailVotes) {
        this.joinOptionsWithDetailVotes = joinOptionsWithDetailVotes;
    }
}
