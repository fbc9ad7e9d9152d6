/*
 * Holds one option of a poll or event with its vote count, parsed by Gson from "id", "value" and
 * "votes". The messageId field has no SerializedName and ties the option to the MessageModel whose
 * poll list it belongs to.
 */
package com.renlanix.lightitportal.database.models;

import com.google.gson.annotations.SerializedName;

/**
 * One option of a poll or event, with its vote count; stored under its message.
 */
public class PollModel {

    @SerializedName("id")
    Long id;
    @SerializedName("value")
    String value;
    @SerializedName("votes")
    int votes;
    /**
     * Primitive, so it is 0 until set.
     */
    long messageId;

    public PollModel() {
    }

    public PollModel(Long id, String value, int votes, long messageId) {
        this.id = id;
        this.value = value;
        this.votes = votes;
        this.messageId = messageId;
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

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

}
