/*
 * Holds one poll result option, parsed from JSON by Gson and stored in OPTION_MODEL by
 * OptionModelDao. Only id, value and votes are columns, and unlike PollModel it carries no message
 * key.
 */
package com.renlanix.lightitportal.database.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A poll option with its voters, as the poll results return it.
 */
public class OptionModel {

    @SerializedName("id")
    Long id;
    @SerializedName("value")
    String value;
    @SerializedName("votes")
    int votes;

    /** Parsed only; stored as DetailVote rows (see DBUtils.prepareDetatilVotesListBeforeAddingToDB). */
    @SerializedName("detail_votes")
    List<DetailVote> detailVote;

    public OptionModel() {
    }

    /**
     * Takes the three columns in the order OptionModelDao reads them, so detailVote stays null for
     * options loaded from the database.
     */
    public OptionModel(Long id, String value, int votes) {
        this.id = id;
        this.value = value;
        this.votes = votes;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

    public List<DetailVote> getDetailVote() {
        return detailVote;
    }

}
