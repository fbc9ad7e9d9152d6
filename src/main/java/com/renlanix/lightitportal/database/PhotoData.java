package com.renlanix.lightitportal.database;

import com.renlanix.lightitportal.database.models.MessageAuthorModel;

import java.util.List;

/**
 * The owners of album photos, ready to be stored.
 */
public class PhotoData {

    private List<MessageAuthorModel> authorModels;

    public List<MessageAuthorModel> getAuthorModels() {
        return authorModels;
    }

    public void setAuthorModels(List<MessageAuthorModel> authorModels) {
        this.authorModels = authorModels;
    }
}
