/*
 * Holds one trust message row with no id field. text and identifier carry explicit JSON names
 * through @SerializedName, while the other fields have none.
 */
package com.renlanix.lightitportal.database.models;

import com.google.gson.annotations.SerializedName;

/**
 * The last letter of trust sent. The table has no key; only one row is kept.
 */
public class TrustMessage {

    @SerializedName("text")
    String text;
    Long authorId;
    String chat;
    /**
     * Stored as 1 or 0 in the only NOT NULL column of the table.
     */
    boolean isRead;
    @SerializedName("identifier")
    String identifier;
    String createDate;
    String simpleCreateDate;

    public TrustMessage() {
    }

    /**
     * Argument order follows the TRUST_MESSAGE column order, which TrustMessageDao.readEntity
     * relies on when it builds an instance from a cursor row.
     */
    public TrustMessage(String text, Long authorId, String chat, boolean isRead, String identifier,
            String createDate, String simpleCreateDate) {
        this.text = text;
        this.authorId = authorId;
        this.chat = chat;
        this.isRead = isRead;
        this.identifier = identifier;
        this.createDate = createDate;
        this.simpleCreateDate = simpleCreateDate;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(Long authorId) {
        this.authorId = authorId;
    }

    public String getChat() {
        return chat;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getSimpleCreateDate() {
        return simpleCreateDate;
    }

    public void setSimpleCreateDate(String simpleCreateDate) {
        this.simpleCreateDate = simpleCreateDate;
    }

}
