/*
 * Holder for one row pairing a detail vote id with an option model id. Both links are primitive
 * longs and default to 0. The row's own id is a nullable Long that stays null until the database
 * assigns it.
 */
package com.renlanix.lightitportal.database.models;

/**
 * Links a poll option to one of its votes.
 */
public class JoinOptionsWithDetailVote {

    Long id;
    long detailVoteId;
    long optionModelId;

    public JoinOptionsWithDetailVote() {
    }

    public JoinOptionsWithDetailVote(Long id, long detailVoteId, long optionModelId) {
        this.id = id;
        this.detailVoteId = detailVoteId;
        this.optionModelId = optionModelId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDetailVoteId() {
        return detailVoteId;
    }

    public void setDetailVoteId(long detailVoteId) {
        this.detailVoteId = detailVoteId;
    }

    public long getOptionModelId() {
        return optionModelId;
    }

    public void setOptionModelId(long optionModelId) {
        this.optionModelId = optionModelId;
    }

}
