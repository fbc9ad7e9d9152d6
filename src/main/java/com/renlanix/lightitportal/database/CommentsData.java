/*
 * Groups comments with their authors in two lists that start empty and have no setters, so callers
 * fill them by adding to the lists the getters return.
 */
package com.renlanix.lightitportal.database;

import com.renlanix.lightitportal.database.models.CommentModel;
import com.renlanix.lightitportal.database.models.MessageAuthorModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments and their authors, ready to be stored.
 */
public class CommentsData {

    /**
     * Created eagerly, so the getters never return null and each list stays the same object for
     * the holder's lifetime.
     */
    private List<CommentModel> commentModels = new ArrayList<>();
    private List<MessageAuthorModel> messageAuthorModels = new ArrayList<>();

    public List<CommentModel> getCommentModels() {
        return commentModels;
    }

    public List<MessageAuthorModel> getMessageAuthorModels() {
        return messageAuthorModels;
    }
}
