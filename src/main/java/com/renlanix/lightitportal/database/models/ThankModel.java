/*
 * Holds one thanks entry: sender and receiver ids, a count, nullable time and period values,
 * reason text, id and icon, and a flip flag. ThankModelDao copies each field to and from a
 * THANK_MODEL column through the getters, setters and the thirteen-argument constructor.
 */
package com.renlanix.lightitportal.database.models;

/**
 * Received thanks of one reason in one period, built by ThankModelResponse.getThankModel(). Month
 * 1 marks the current period.
 */
public class ThankModel {

    /**
     * Null until inserted; ThankModelDao then sets it from the new row id.
     */
    Long id;
    /**
     * Primitive fields are never null and map to NOT NULL columns; fields that are never set hold
     * 0 or false.
     */
    long senderId;
    long receiverId;
    int count;
    /**
     * Long wrappers let a missing value stay null, so it is stored as SQL NULL rather than 0.
     */
    Long created;
    Long modified;
    Long year;
    Long month;
    String ownReason;
    String nameReason;
    long reasonId;
    String reasonIcon;
    /**
     * Stored as 1 or 0; its accessors are named getIsFlipped and setIsFlipped, which are the names
     * ThankModelDao calls.
     */
    boolean isFlipped;

    public ThankModel() {
    }

    /**
     * Arguments follow the THANK_MODEL column order, which ThankModelDao.readEntity relies on when
     * it passes cursor values by position.
     */
    public ThankModel(Long id, long senderId, long receiverId, int count, Long created, Long modified,
            Long year, Long month, String ownReason, String nameReason, long reasonId, String reasonIcon,
            boolean isFlipped) {
        this.id = id;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.count = count;
        this.created = created;
        this.modified = modified;
        this.year = year;
        this.month = month;
        this.ownReason = ownReason;
        this.nameReason = nameReason;
        this.reasonId = reasonId;
        this.reasonIcon = reasonIcon;
        this.isFlipped = isFlipped;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Long getModified() {
        return modified;
    }

    public void setModified(Long modified) {
        this.modified = modified;
    }

    public Long getYear() {
        return year;
    }

    public void setYear(Long year) {
        this.year = year;
    }

    public Long getMonth() {
        return month;
    }

    public void setMonth(Long month) {
        this.month = month;
    }

    public String getOwnReason() {
        return ownReason;
    }

    public void setOwnReason(String ownReason) {
        this.ownReason = ownReason;
    }

    public String getNameReason() {
        return nameReason;
    }

    public void setNameReason(String nameReason) {
        this.nameReason = nameReason;
    }

    public long getReasonId() {
        return reasonId;
    }

    public void setReasonId(long reasonId) {
        this.reasonId = reasonId;
    }

    public String getReasonIcon() {
        return reasonIcon;
    }

    public void setReasonIcon(String reasonIcon) {
        this.reasonIcon = reasonIcon;
    }

    public boolean getIsFlipped() {
        return isFlipped;
    }

    public void setIsFlipped(boolean isFlipped) {
        this.isFlipped = isFlipped;
    }

}
